/*
 * Binds a list of image paths to photo tiles in a RecyclerView, where a null entry stands for the
 * "add photo" tile. Real entries load a Glide thumbnail and get a delete button. The null tile
 * shows an "n/4" counter and asks the host for more photos through OnCloseClick. Deleting edits
 * the caller's list in place, puts back a null placeholder if none is left, then redraws every
 * tile. The host must register its listener with addCloseListener before tiles are clicked,
 * because the click handlers call it directly.
 */
package com.velbevan.shhb.view.activity.mine.propaganda.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velbevan.shhb.R;

import java.util.ArrayList;

public class PropagandaRecyclerAdapter extends RecyclerView.Adapter<PropagandaRecyclerAdapter.MyViewHolder>{
    Context mContext;
    /**
     * The caller's list itself, not a copy, so removals and the re-added placeholder made here are
     * seen by whoever passed it in.
     */
    ArrayList<String> imglist;
    SpaceItemDecoration mSpaceItemDecoration;
    OnCloseClick click;

    public void addCloseListener(OnCloseClick click) {
        this.click = click;
    }

    public PropagandaRecyclerAdapter(Context mContext, ArrayList<String> imglist) {
        this.mContext = mContext;
        this.imglist = imglist;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_photo, parent,
                false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // A null entry is the "add photo" placeholder
        if (imglist.get(position) ==null) {
            holder.tvShowNum.setVisibility(View.VISIBLE);
            // Counts every entry except the single placeholder, so two photos plus the null entry
            // (size 3) display "2/4".
            holder.tvShowNum.setText((imglist.size()-1)+"/4");
            holder.ivPhoto.setImageBitmap(null);
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_add_photo);
            holder.ivPhoto.setImageBitmap(bitmap );

            // Holders are recycled, so a tile that last showed a photo must lose its delete icon
            // and listener here, just as the photo branch below clears rlPhoto's listener.
            holder.ivDelete.setImageDrawable(null);
            holder.ivDelete.setOnClickListener(null);
            holder.rlPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(imglist.size()>0){
                        // The host is asked for photos only while a placeholder is still in the
                        // list.
                        if(imglist.contains(null)){
                            click.getPhotos();
                        }
                    }else{
                        if(imglist.size()>4){
                            Toast.makeText(mContext,"最多只拍摄4张",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } else {
            Glide.with(mContext)
                    .load(imglist.get(position)).thumbnail(0.2f)
                    .into(holder.ivPhoto);
            holder.tvShowNum.setVisibility(View.GONE);
            holder.rlPhoto.setOnClickListener(null);
            holder.ivDelete.setImageResource(R.mipmap.ic_photo_delete);
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position was captured when this tile was bound; the notifyDataSetChanged
                    // call at the end rebinds all tiles so each listener gets its current index.
                    imglist.remove(position);
                    if(imglist.contains(null)){

                    }else {
                        // Example: a full list [a,b,c,d] with no placeholder loses b and becomes
                        // [a,c,d], then gains null to give [a,c,d,null], which brings back the add
                        // tile.
                        imglist.add(null);
                    }
                    if(imglist.size()<1){
                        imglist.clear();
                        click.changView();
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return imglist.size();
    }

    /**
     * Each call builds a fresh decoration and overwrites the stored one.
     */
    public SpaceItemDecoration getSpaceItemDecoration(int space) {
        mSpaceItemDecoration = new SpaceItemDecoration(space);
        return mSpaceItemDecoration;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView ivPhoto,ivDelete;
        TextView tvShowNum;
        RelativeLayout rlPhoto;
        public MyViewHolder(View itemView) {
            super(itemView);
            ivPhoto= (ImageView) itemView.findViewById(R.id.ivPhoto);
            ivDelete= (ImageView) itemView.findViewById(R.id.ivDelete);
            tvShowNum= (TextView) itemView.findViewById(R.id.tvShowNum);
            rlPhoto= (RelativeLayout) itemView.findViewById(R.id.rlPhoto);
        }
    }
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Items at positions 0, 1 and 2 get right-hand spacing; the fourth item and later get
            // no offset.
            if (parent.getChildPosition(view) < 3){
                outRect.right = space;
            }
        }
    }
    /**
     * The adapter calls getPhotos when the placeholder is tapped and changView when the list is
     * emptied; onClose is not called in this class.
     */
    public interface OnCloseClick{
        void onClose(String str);
        void getPhotos();
        void changView();
    }
}
