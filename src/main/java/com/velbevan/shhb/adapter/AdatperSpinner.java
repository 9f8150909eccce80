/*
 * Feeds a dropdown of fixed strings, drawing each row from popwindowaddress with a check icon and
 * a text colour that mark one selected index. setupdatestate moves the mark and redraws the list,
 * and index 0 is marked until it is first called.
 */
package com.velbevan.shhb.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevan.shhb.R;

import org.xutils.common.util.LogUtil;

public class AdatperSpinner extends BaseAdapter {

    Context context;
    String[] strs;

    public AdatperSpinner(@NonNull Context context, String[] strs) {

        this.context = context;
        this.strs = strs;
    }


    @Override
    public int getCount() {
        LogUtil.d("strs" + strs.length);
        return strs.length;
    }

    /**
     * Returns the position itself as a boxed Integer, not the string at that position, so callers
     * must index strs themselves.
     */
    @Override
    public Object getItem(int i) {
        return i;

    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    int state = 0;

    @NonNull
    @Override
    public View getView(int i, @Nullable View view, @NonNull ViewGroup viewGroup) {

        ViewHolder holder;
        // A recycled row is reused through its tag, so the views are looked up only once per
        // inflated row.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.popwindowaddress, viewGroup, false);

            holder.ivState = (ImageView) view.findViewById(R.id.ivState);
            holder.tvInfo = (TextView) view.findViewById(R.id.tvInfo);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Both branches set icon and colour, so a recycled row never keeps the previous row's
        // mark; with state 2, row 2 gets ic_gouxun and color306ba9 and every other row gets
        // ic_gouxuank.
        if (state == i) {

            holder.ivState.setImageResource(R.drawable.ic_gouxun);
            holder.tvInfo.setTextColor(context.getResources().getColor(R.color.color306ba9));

            holder.tvInfo.setText(strs[i]);

        } else {

            holder.tvInfo.setTextColor(context.getResources().getColor(R.color.colorTitleColor));
            holder.ivState.setImageResource(R.drawable.ic_gouxuank);

            holder.tvInfo.setText(strs[i]);

        }

        return view;
    }

    /**
     * Any int is accepted; a value outside 0 to length-1 leaves no row marked.
     */
    public void setupdatestate(int state) {
        this.state = state;
        notifyDataSetChanged();
    }

    class ViewHolder {

        ImageView ivState;
        TextView tvInfo;

    }
}
