/*
 * Overlays a selectable list of FloatingboxEntity rows on a container that is shown or hidden on
 * demand. setdata hands the list and the selected index to the inner adapter, which marks the
 * selected row with a tick icon and highlight colour. Tapping the container's background hides it.
 * Tapping a row also hides it, then passes the row's position and entity to the ICustomFloatingbox
 * listener. Each visibility change notifies the same listener.
 */
package com.velbevan.shhb.view.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.FloatingboxEntity;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;

/**
 * 功能：自定义悬浮梦精选所属框
 */
public class CustomFloatingbox extends RelativeLayout {
    RecyclerView mRecyclerView;
    RelativeLayout rlCon;
    AdapterFloatingBox adapterFloatingBox;
    public ICustomFloatingbox iCustomFloatingbox;
    Context context;

    public void setiCustomFloatingbox(ICustomFloatingbox iCustomFloatingbox) {
        this.iCustomFloatingbox = iCustomFloatingbox;
    }

    /**
     * Two-argument constructor used when the view is declared in XML; the layout is inflated with
     * this view as root, so findViewById can reach its children.
     */
    public CustomFloatingbox(Context context,AttributeSet attrs) {
        super(context,attrs);
        this.context=context;
        LayoutInflater.from(context).inflate(R.layout.customfloatingbox,this);
        initView();
        initListener();
    }

    private void initView(){
        rlCon=(RelativeLayout)findViewById(R.id.rlCon);
        mRecyclerView=(RecyclerView)findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter starts without a list and reports zero rows until setdata supplies one.
        adapterFloatingBox=new AdapterFloatingBox(context,null);
        mRecyclerView.setAdapter(adapterFloatingBox);
    }

    /**
     * state is the index of the highlighted row; for example, state 2 with five entities marks the
     * third row. The adapter keeps the caller's list object, not a copy.
     */
    public CustomFloatingbox setdata(ArrayList<FloatingboxEntity> list,int state){
        adapterFloatingBox.updata(context,list,state);
        return this;
    }

    private void initListener(){
        rlCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            setOnFloatingBoxisShow();
            }
        });
    }

    /**
     * 悬浮梦精选所属框是否显示
     */
    public CustomFloatingbox setOnFloatingBoxisShow(){
        // Any state other than GONE, including INVISIBLE, is treated as shown and gets hidden;
        // only GONE leads to the fade-in.
        if(rlCon.getVisibility()!=View.GONE){
            rlCon.setVisibility(View.GONE);
            if(iCustomFloatingbox!=null){
                iCustomFloatingbox.setFloatingboxDissmissListner();
            }
        }else{
            rlCon.setAnimation(AnimationUtils.loadAnimation(context,R.anim.fade_in));
            rlCon.setVisibility(View.VISIBLE);
            if(iCustomFloatingbox!=null){
                iCustomFloatingbox.setFloatingboxShowListener();
            }
        }
        return this;
    }

    /*清理弄数据*/
    public CustomFloatingbox clearData(){
        // Empties the list object that was passed to setdata, so the caller's list is emptied too.
        adapterFloatingBox.clear();
        return this;
    }

    class AdapterFloatingBox extends RecyclerView.Adapter<AdapterFloatingBox.ViewHolder>{

        public AdapterFloatingBox(Context context,ArrayList<FloatingboxEntity>list){
            this.context=context;
            this.list=list;
        }

        Context context;
        ArrayList<FloatingboxEntity>list;
        /**
         * Before setdata is called, index 0 counts as selected.
         */
        int state=0;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(context).inflate(R.layout.adapterfloatingbox,null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AdapterFloatingBox.ViewHolder holder, final int position) {
            // Rows whose position equals state get the tick icon and the 06cfa6 colour; all other
            // rows get the empty box and the title colour.
            if(state==position){
                // 被选中
                holder.ivState.setImageResource(R.drawable.ic_gouxuan);
                holder.btnInfo.setTextColor(context.getResources().getColor(R.color.color06cfa6));
                holder.btnInfo.setText(list.get(position).getName());
            }else {
                holder.btnInfo.setTextColor(context.getResources().getColor(R.color.colorTitleColor));
                holder.ivState.setImageResource(R.drawable.ic_gouxuank);
                holder.btnInfo.setText(list.get(position).getName());
            }

            LogUtil.d("Name:"+list.get(position).getName()+"----Code:"+list.get(position).getCode());
            // The listener is replaced on every bind and captures that bind's position. Because
            // the box is visible when a row is tapped, the toggle hides it before the listener is
            // called.
            holder.btnInfo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    setOnFloatingBoxisShow();//隐藏view
                    if(iCustomFloatingbox!=null){
                        iCustomFloatingbox.setFloatingboxOnclickListener(position,list.get(position));
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows, so the constructor's null list renders nothing.
            return list==null?0:list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            RelativeLayout rlContent;
            ImageView ivState;
            Button btnInfo;
            public ViewHolder(View itemView) {
                super(itemView);
                rlContent=(RelativeLayout)itemView.findViewById(R.id.rlContent);
                ivState=(ImageView)itemView.findViewById(R.id.ivState);
                btnInfo=(Button)itemView.findViewById(R.id.btnInfo);
            }
        }

        /*更新数据*/
        public void updata(Context context, ArrayList<FloatingboxEntity> list, int state){
            this.context=context;
            this.list=list;
            this.state=state;
            notifyDataSetChanged();
        }

        /**
         * Skipped when no list was ever set; otherwise it clears the shared list in place and
         * refreshes.
         */
        public void clear(){
            if(list!=null){
                list.clear();
                notifyDataSetChanged();
            }
        }


    }

    /**
     * Callbacks for a row tap (its index and entity) and for the box becoming shown or hidden.
     */
    public interface ICustomFloatingbox{
        public void setFloatingboxOnclickListener(int state,FloatingboxEntity entity);//设置点击监听
        public void setFloatingboxShowListener();//设置显示监听
        public void setFloatingboxDissmissListner();//设置隐藏监听
    }

}
