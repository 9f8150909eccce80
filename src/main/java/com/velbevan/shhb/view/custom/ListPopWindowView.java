/*
 * Shows a collapsible panel that lists AddressEntity names in a vertical RecyclerView, with a
 * close image that toggles the panel. The constructor inflates the layout and attaches an adapter
 * that has no data yet. setData later hands the same list to both this view and the adapter.
 * setOnListPopWindowisShow flips the panel between hidden and shown. Row taps, opening and closing
 * are reported through the optional IListPopWindowListener, which is null-checked at each use.
 */
package com.velbevan.shhb.view.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.AddressEntity;

import java.util.ArrayList;

public class ListPopWindowView extends LinearLayout {
    View view;
    Context context;
    RecyclerView mRecyclerView;
    RelativeLayout rlContent;
    ImageView imgClose;
    AdpaterListPopWindow adpaterListPopWindow;
    /**
     * Stays null until setData; row clicks read their entry from this field, so it must be the
     * same list the adapter shows.
     */
    ArrayList<AddressEntity> list = null;
    public IListPopWindowListener listPopWindowListener;


    public ListPopWindowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.listpopwindowview, this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        rlContent = (RelativeLayout) view.findViewById(R.id.rlContent);
        imgClose = (ImageView) view.findViewById(R.id.imgClose);
        initData();
    }


    public void setListPopWindowListener(IListPopWindowListener listPopWindowListener) {
        this.listPopWindowListener = listPopWindowListener;
    }

    //初始化
    private void initData() {
        // list is still null here, so the adapter starts with zero rows until setData supplies
        // data.
        adpaterListPopWindow = new AdpaterListPopWindow(context, list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(adpaterListPopWindow);
        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close image runs the same toggle that callers use, so it hides a visible
                // panel and reopens one that is gone.
                setOnListPopWindowisShow();
            }
        });
    }

    /**
     * Returns this so a caller can chain setData with the show toggle.
     */
    public ListPopWindowView setData(ArrayList<AddressEntity> list) {
        this.list = list;
        // updata swaps the adapter's list and calls notifyDataSetChanged, which rebinds every row.
        adpaterListPopWindow.updata(context, list);
        return this;
    }

    //显示弹窗与隐藏
    public ListPopWindowView setOnListPopWindowisShow() {
        // Any state other than GONE, including INVISIBLE, counts as shown, so the first call on a
        // visible panel hides it.
        if (rlContent.getVisibility() != View.GONE) {
            rlContent.setVisibility(View.GONE);
            if (listPopWindowListener != null) {
                listPopWindowListener.setDissListPopWindowListener();
            }
        } else {
            // The fade-in is attached only when showing; hiding takes effect at once with no
            // animation.
            rlContent.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
            rlContent.setVisibility(View.VISIBLE);
            if (listPopWindowListener != null) {
                listPopWindowListener.setShowListPopWindowListener();
            }

        }
        return this;
    }

    class AdpaterListPopWindow extends RecyclerView.Adapter<AdpaterListPopWindow.ViewHolder> {

        Context context;
        ArrayList<AddressEntity> addressEntities;

        public AdpaterListPopWindow(Context context, ArrayList<AddressEntity> addressEntities) {
            this.context = context;
            this.addressEntities = addressEntities;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.adderssview, viewgroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int i) {
            viewHolder.tvAddress.setText(addressEntities.get(i).getName());
            viewHolder.rlContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listPopWindowListener != null) {
                        // The entry comes from the outer list field, not addressEntities, and i is
                        // the position captured when the row was bound.
                        listPopWindowListener.setListPopWindowListener(list.get(i), i);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list yields no rows, so onBindViewHolder is never reached before data
            // arrives.
            return addressEntities == null ? 0 : addressEntities.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout rlContent;
            TextView tvAddress;

            public ViewHolder(View v) {
                super(v);
                rlContent = (RelativeLayout) v.findViewById(R.id.rlContent);
                tvAddress = (TextView) v.findViewById(R.id.tvAddress);
            }
        }

        public void updata(Context context, ArrayList<AddressEntity> addressEntities) {
            this.context = context;
            this.addressEntities = addressEntities;
            notifyDataSetChanged();
        }
    }

    /**
     * Callbacks for the panel: one when it opens, one with the chosen entry and its position, and
     * one when it closes.
     */
    public interface IListPopWindowListener {

        public void setShowListPopWindowListener();  //展开弹窗回调

        public void setListPopWindowListener(AddressEntity name, int i); //选择列表回调

        public void setDissListPopWindowListener(); //收起弹窗回调
    }
}
