/*
 * Shows recycle-garbage entries as rows, each with an image loaded by Glide, a name, and a price
 * built from points and unit. Clicking a row passes that row's entry to the listener set through
 * setSc, if one has been set.
 */
package com.velbevan.shhb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.ShoppingEntity;

import java.util.ArrayList;

public class AdapterRecycleView extends RecyclerView.Adapter<AdapterRecycleView.ViewHolder>{
    private Context context;
    private ArrayList<ShoppingEntity.RecycleGarbageListBean> list;
    private SetOnClickListener sc;
    public AdapterRecycleView(Context context, ArrayList<ShoppingEntity.RecycleGarbageListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_electronic_type,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Glide.with(context).load(list.get(position).getPic()).into(holder.img);
        holder.type.setText(list.get(position).getGarbage()+"");
        // Price text is the points, the currency word and the unit; points 5 and unit "kg" give
        // "5环保币/kg".
        holder.price.setText(list.get(position).getPoint()+"环保币/"+list.get(position).getUnit());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until setSc has supplied a listener.
                if(sc!=null){
                    // The position is captured when the row is bound, so the click reports the
                    // entry that was shown at bind time.
                    sc.OnClickListener(list.get(position));
                }
            }
        });
    }

    public void setSc(SetOnClickListener sc) {
        this.sc = sc;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView img;
        private TextView type;
        private TextView price;

        public ViewHolder(View itemView) {
            super(itemView);
            img= (ImageView) itemView.findViewById(R.id.img);
            type=itemView.findViewById(R.id.type);
            price=itemView.findViewById(R.id.price);
        }
    }
    /**
     * The callback receives the clicked entry itself, not its index.
     */
    public interface  SetOnClickListener {
        void OnClickListener (ShoppingEntity.RecycleGarbageListBean recycleGarbageListBean);
    }

}
