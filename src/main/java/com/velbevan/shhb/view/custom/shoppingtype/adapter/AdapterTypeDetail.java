/*
 * Adapter for the item column: each row shows an item's image, name and point price, plus an
 * EditText for a quantity. The shared hashMap restores typed quantities when rows are rebound. A
 * single CustomTextWatcher serves all rows. It is attached only to the EditText that has focus,
 * and its position field is retargeted to that row, so only the focused field reports edits.
 * Non-empty text goes to setEditTextListener and empty text goes to setRemoveListener.
 */
package com.velbevan.shhb.view.custom.shoppingtype.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.ShoppingEntity;
import com.velbevan.shhb.utils.TextUtils;
import com.velbevan.shhb.utils.Utils;
import com.velbevan.shhb.view.custom.shoppingtype.Interface.ITypeDetailListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.x;

public class AdapterTypeDetail extends RecyclerView.Adapter<AdapterTypeDetail.ViewHolder> {
    Context context;
    ArrayList<ShoppingEntity.RecycleGarbageListBean> list;
    /**
     * Same map instance that the owning view edits. When it is null, no quantities are restored.
     */
    HashMap<ShoppingEntity.RecycleGarbageListBean, String> hashMap = null;
    public ITypeDetailListener iTypeDetailListener;
    /**
     * Created on the first bind and then reused by every row.
     */
    CustomTextWatcher customTextWatcher = null;

    public void setiTypeDetailListener(ITypeDetailListener iTypeDetailListener) {
        this.iTypeDetailListener = iTypeDetailListener;
    }

    public AdapterTypeDetail(Context context, ArrayList<ShoppingEntity.RecycleGarbageListBean> list, HashMap<ShoppingEntity.RecycleGarbageListBean, String> hashMap) {
        this.context = context;
        this.list = list;
        this.hashMap = hashMap;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adaptertypedetail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Image loading goes through the xUtils image binder, using the item's pic value.
        x.image().bind(holder.imgPic, list.get(position).getPic());
        holder.tvName.setText(TextUtils.getStringText(list.get(position).getGarbage()));
        holder.tvPrice.setText(list.get(position).getPoint() + "环保币/" + list.get(position).getUnit());
        if (customTextWatcher == null) {
            customTextWatcher = new CustomTextWatcher(position, holder.etNum);
        }
        // Detaching before clearing means that blanking a recycled row does not fire a removal for
        // the item it showed before.
        holder.etNum.removeTextChangedListener(customTextWatcher);
        holder.etNum.setText("");
        holder.etNum.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        //设置点击过的数据保留
        if (hashMap != null && hashMap.containsKey(list.get(position))) {
            holder.etNum.removeTextChangedListener(customTextWatcher);
            holder.etNum.setText(hashMap.get(list.get(position)));
        }

        holder.etNum.setTag(list.get(position));//把数据放在etNum的tag里面，方便后面使用
        // A row that is rebound while focused keeps reporting edits, now for its new position.
        if (holder.etNum.hasFocus()) {
            customTextWatcher.position = position;
            holder.etNum.addTextChangedListener(customTextWatcher);
        }
        // Every focus change detaches the watcher. Gaining focus reattaches it with this row's
        // position, so a field that loses focus stops reporting.
        holder.etNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                holder.etNum.removeTextChangedListener(customTextWatcher);
                if (hasFocus) {
                    customTextWatcher.position = position;
                    holder.etNum.addTextChangedListener(customTextWatcher);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Replaces both the items and the map, then redraws. With a null map, every row shows blank.
     */
    public void updata(Context context, ArrayList<ShoppingEntity.RecycleGarbageListBean> list, HashMap<ShoppingEntity.RecycleGarbageListBean, String> hashMap) {
        this.context = context;
        this.list = list;
        this.hashMap = hashMap;
        refresh();
    }

    /**
     * Called when the view swaps or clears its map, so that visible rows reflect the change.
     */
    public void updataHashMap(HashMap<ShoppingEntity.RecycleGarbageListBean, String> hashMap) {
        this.hashMap = hashMap;
        refresh();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgPic;
        TextView tvName;
        TextView tvPrice;
        EditText etNum;

        public ViewHolder(View itemView) {
            super(itemView);
            imgPic = (ImageView) itemView.findViewById(R.id.imgPic);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            etNum = (EditText) itemView.findViewById(R.id.etNum);
        }
    }

    /**
     * Looks up the reported bean in list by position alone, so position must point at the focused
     * row before its text changes.
     */
    class CustomTextWatcher implements TextWatcher {
        EditText editText;
        int position = 0;

        public CustomTextWatcher(int i, EditText et) {
            this.editText = et;
            this.position = i;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            try {
                // Empty text means the quantity was cleared, so the item is reported for removal
                // rather than as zero.
                if (android.text.TextUtils.isEmpty(s)) {
                    if (iTypeDetailListener != null) {
                        iTypeDetailListener.setRemoveListener(position, list.get(position));
                    }
                } else {
                    if (iTypeDetailListener != null) {
                        // Utils.getNumA produces the BigDecimal that is passed on with the item.
                        iTypeDetailListener.setEditTextListener(position, list.get(position), Utils.getNumA("" + s.toString()));
                    }
                }
            } catch (IndexOutOfBoundsException ex) {
                // When position falls outside the current list, the index error is shown as a
                // short toast instead of propagating.
                Toast.makeText(context, "ex:" + ex.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }
    }

}
