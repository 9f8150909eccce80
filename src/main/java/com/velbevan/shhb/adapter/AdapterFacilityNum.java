/*
 * Shows one row per facility check item with a count that the user lowers or raises by tapping
 * minus and plus cells. Each tap reads the number currently shown, changes it, writes it back into
 * the item's count and then passes the whole list and the row's position to the listener, if one
 * is set. The upper bound comes from updata, so the activity supplies both the list and the cap
 * through that method.
 */
package com.velbevan.shhb.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.FacilityPointEntity;

import java.util.ArrayList;

public class AdapterFacilityNum extends RecyclerView.Adapter<AdapterFacilityNum.Viewholder> {
    Activity activity;
    ArrayList<FacilityPointEntity.ListBean> listBeans;
    /**
     * Upper bound for every row's count. It stays 0 until updata passes a cap, so until then a tap
     * on plus sets the count to 0.
     */
    int nums = 0;

    public AdapterFacilityNum(Activity activity, ArrayList<FacilityPointEntity.ListBean> listBeans) {
        this.activity = activity;
        this.listBeans = listBeans;
    }

    public IFacilityListener iFacilityListener;

    public void setiFacilityListener(IFacilityListener iFacilityListener) {
        this.iFacilityListener = iFacilityListener;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(activity).inflate(R.layout.adapterfacilitynum, parent, false);
        return new Viewholder(root);
    }

    @Override
    public void onBindViewHolder(final Viewholder holder, final int position) {
        holder.tvName.setText(listBeans.get(position).getCheckName());
        // The count is shown as text, and both click handlers parse this text back to an int, so
        // the label holds the working value between taps.
        holder.tvNum.setText(listBeans.get(position).getCount() + "");
        holder.tvNum.setTag(position);//设置tag
        holder.tvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Integer.parseInt(holder.tvNum.getTag().toString()) == position) {
                    // Counts never go below zero: at 0, a tap on minus changes nothing and the
                    // listener is not called.
                    if (Integer.parseInt(holder.tvNum.getText().toString()) == 0) {

                        return;
                    }
                    holder.tvNum.setText(Integer.parseInt(holder.tvNum.getText().toString()) - 1 + "");
                    listBeans.get(position).setCount(Integer.parseInt(holder.tvNum.getText().toString()));
                    if (iFacilityListener != null)
                        iFacilityListener.setIFacilityLIstener(listBeans, position);
                }
            }
        });
        holder.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Integer.parseInt(holder.tvNum.getTag().toString()) == position) {
                    // Example with nums = 3: a shown 2 becomes 3, while a shown 3 would become 4
                    // and is clamped back to 3. The listener is still called when the count is
                    // unchanged.
                    int number = Integer.parseInt(holder.tvNum.getText().toString()) + 1;
                    if (number > nums) {
                        number = nums;
                    }
                    holder.tvNum.setText(number + "");
                    listBeans.get(position).setCount(Integer.parseInt(holder.tvNum.getText().toString()));
                    if (iFacilityListener != null)
                        iFacilityListener.setIFacilityLIstener(listBeans, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return listBeans == null ? 0 : listBeans.size();
    }

    /**
     * Keeps the caller's list reference, so later count edits land in the caller's list. Also sets
     * the cap used by plus and redraws every row.
     */
    public void updata(Activity activity, ArrayList<FacilityPointEntity.ListBean> listBeans, int nums) {
        this.activity = activity;
        this.listBeans = listBeans;
        this.nums = nums;
        notifyDataSetChanged();
    }

    class Viewholder extends RecyclerView.ViewHolder {
        TextView tvName, tvReduce, tvNum, tvAdd;

        public Viewholder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvReduce = (TextView) itemView.findViewById(R.id.tvReduce);
            tvNum = (TextView) itemView.findViewById(R.id.tvNum);
            tvAdd = (TextView) itemView.findViewById(R.id.tvAdd);
        }
    }

    public interface IFacilityListener {
        void setIFacilityLIstener(ArrayList<FacilityPointEntity.ListBean> listBeans, int postion);
    }
}
