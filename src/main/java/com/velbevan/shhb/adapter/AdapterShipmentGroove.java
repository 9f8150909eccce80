package com.velbevan.shhb.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.Shipment2Entity;
import com.velbevan.shhb.utils.PopwindowAndDialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the slots of one floor as checkboxes numbered from 1. Tapping an empty slot, shown as "+",
 * sends the slot id to the listener. Tapping a filled slot opens a three-option dialog and records
 * that slot's id, bag type and commodity id in fields. OnitemClick later reads those fields and
 * sends them to the listener with the chosen option. Checked positions are kept in a list so each
 * box gets its checked state back when rebound.
 */
public class AdapterShipmentGroove extends RecyclerView.Adapter<AdapterShipmentGroove.ViewHolder> implements PopwindowAndDialogUtils.setOnitemClick {
    private Context context;
    private List<Shipment2Entity.ListBean> list;
    public SetOnClickListener sc;

    private Dialog dialog;
    /**
     * Positions of checked boxes, kept free of duplicates by the checked-change listener and read
     * back on every bind.
     */
    private List<Integer> positions = new ArrayList<>();

    /**
     * These three fields describe the filled slot tapped last; OnitemClick sends whatever they
     * hold when a dialog option is picked.
     */
    private String currentGrooveId = "";
    private String goodType = "";
    private String goodId = "";



    public interface SetOnClickListener {
        void setOnClick(String id);
        void dialogReturn(String groovId, String id, String type, int position);
    }

    public void setSc(SetOnClickListener sc) {
        this.sc = sc;
    }

    public AdapterShipmentGroove(List<Shipment2Entity.ListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        String[] type = new String[]{"下架", "补货", "取消"};
        // A dialog is built for each new view holder and the field keeps the newest; every slot
        // shows that one dialog, with this adapter receiving its item clicks.
        dialog = PopwindowAndDialogUtils.getChooseStringDialog(context, type, this);
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_shipment_groove, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvNum.setText(String.valueOf(position + 1));
        // A count of 0 shows "+", which the click handler below uses to tell empty slots from
        // filled ones.
        if (list.get(position).getHadNum() == 0) {
            holder.cbName.setText("+");
        } else {
            if (list.get(position).getCommodityName() != null) {
                // Filled slots show name and count; name "Water" with count 3 gives "Water(3)",
                // and a null name shows just "3".
                holder.cbName.setText(list.get(position).getCommodityName() + "(" + list.get(position).getHadNum() + ")");
            } else {
                holder.cbName.setText(list.get(position).getHadNum() + "");
            }
        }
        holder.cbName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch is chosen from the text on screen, so it follows what the last bind
                // wrote.
                if (holder.cbName.getText().toString().equals("+")) {
                    if (sc != null) {
                        sc.setOnClick(list.get(position).getId());
                    }
                } else {
                    dialog.show();
                    // The tap has already toggled the box; unchecking it here also removes the
                    // position from the checked list through the listener below.
                    holder.cbName.setChecked(false);
                    currentGrooveId = list.get(position).getId();
                    goodType = String.valueOf(list.get(position).getBagType());
                    goodId = String.valueOf(list.get(position).getCommodityId());
                }
            }
        });
        holder.cbName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!positions.contains(position)) {
                        positions.add(position);
                    }
                } else {
                    if (positions.contains(position)) {
                        // Looks up the index first, because remove with an int removes by index,
                        // not by value.
                        int index = positions.indexOf(position);
                        positions.remove(index);
                    }
                }
            }
        });
        // Runs after the new listener is attached, so restoring the state goes through add/remove,
        // and the duplicate checks there make that harmless.
        holder.cbName.setChecked(positions.contains(position));
    }


    /**
     * Here position is the dialog's option index, following the order of the option array; all
     * three options are relayed, the last one included.
     */
    @Override
    public void OnitemClick(AdapterView<?> parent, View view, int position, long id) {
        if (sc != null) {
            sc.dialogReturn(currentGrooveId, goodId, goodType, position);
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvNum;
        private CheckBox cbName;

        public ViewHolder(View itemView) {
            super(itemView);
            cbName = (CheckBox) itemView.findViewById(R.id.cbName);
            tvNum = (TextView) itemView.findViewById(R.id.tvNum);

        }
    }
}
