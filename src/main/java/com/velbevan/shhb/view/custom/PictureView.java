/*
 * Shows up to three entries in a three-column grid. Each entry is either a file path, which is
 * decoded and displayed, or the marker string camera, which shows an add-picture button. The
 * constructor inflates the layout and attaches an adapter with no list. updataListData later hands
 * the adapter a list and refreshes it. Taps on the camera button, on a picture, and on a picture's
 * close image are reported through the optional IPictureListener, the last two with their
 * position.
 */
package com.velbevan.shhb.view.custom;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velbevan.shhb.R;

import java.util.ArrayList;

public class PictureView extends RelativeLayout {
    RecyclerView mRecyclerView;
    AdapterPicture adapterPicture = null;
    /**
     * Still null when initView builds the adapter, so the grid starts empty until updataListData
     * is called.
     */
    ArrayList<String> stringArrayList = null;
    Context context;
    View view;
    public IPictureListener iPictureListener;

    public PictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.pictureview, this);
        initView();
    }

    public void setiPictureListener(IPictureListener iPictureListener) {
        this.iPictureListener = iPictureListener;
    }

    private void initView() {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        // Three columns, matching the cap of three items in getItemCount, so the grid shows at
        // most one row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        adapterPicture = new AdapterPicture(context, stringArrayList);
        mRecyclerView.setAdapter(adapterPicture);
    }

    public void updataListData(ArrayList<String> stringArrayList) {
        adapterPicture.updata(context, stringArrayList);
    }

    class AdapterPicture extends RecyclerView.Adapter<AdapterPicture.ViewHolder> {

        Context context;
        ArrayList<String> list;

        public AdapterPicture(Context context, ArrayList<String> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.pictureimg, viewgroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int i) {
            // The literal camera is a marker, not a path; a null entry would make equals throw
            // here.
            if (list.get(i).equals("camera")) {
                viewHolder.imgCamera.setVisibility(View.VISIBLE);
                viewHolder.imgPicture.setVisibility(View.GONE);
                viewHolder.imgPicture.setBackgroundResource(R.mipmap.ic_addpic);
                viewHolder.imgClose.setVisibility(View.GONE);
                viewHolder.imgCamera.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (iPictureListener != null) {
                            iPictureListener.setCameraListener();
                        }
                    }
                });
            } else {
                viewHolder.imgCamera.setVisibility(View.GONE);
                viewHolder.imgPicture.setVisibility(View.VISIBLE);
                // decodeFile reads the whole file at each bind and returns null when the path
                // cannot be decoded, which leaves the image empty.
                viewHolder.imgPicture.setImageBitmap(BitmapFactory.decodeFile(list.get(i)));
                viewHolder.imgClose.setVisibility(View.VISIBLE);
                viewHolder.imgPicture.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (iPictureListener != null) {
                            // i is the adapter position at bind time, so the listener receives an
                            // index into the list passed to updataListData.
                            iPictureListener.setPictureListener(i);
                        }
                    }
                });

                viewHolder.imgClose.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (iPictureListener != null) {
                            iPictureListener.setPictureDeteleListener(i);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Caps the count at three: a list of 5 entries shows its first 3, and a null list
            // shows 0.
            if (list == null) {
                return 0;
            } else {
                if (list.size() <= 3) {
                    return list.size();
                } else {
                    return 3;
                }
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            ImageView imgPicture, imgClose, imgCamera;

            public ViewHolder(View v) {
                super(v);
                imgPicture = (ImageView) v.findViewById(R.id.imgPicture);
                imgClose = (ImageView) v.findViewById(R.id.imgClose);
                imgCamera = (ImageView) v.findViewById(R.id.imgCamera);
            }
        }

        public void updata(Context context, ArrayList<String> list) {
            this.context = context;
            this.list = list;
            notifyDataSetChanged();
        }

        /**
         * Empties the list in place, which is the caller's list from updataListData. It does not
         * notify the adapter, so the grid changes only after the next refresh.
         */
        public void clear() {
            if (list != null) {
                list.clear();
            }
        }
    }

    /**
     * Camera taps, picture taps with their position, and delete taps with their position.
     */
    public interface IPictureListener {

        public void setCameraListener();

        public void setPictureListener(int i);

        public void setPictureDeteleListener(int i);
    }

}
