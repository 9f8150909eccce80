/*
 * Feeds a list-style widget with one text row per fault entity, showing that entity's name. Views
 * are reused through convertView: the text view is looked up once and kept in a holder stored as
 * the view's tag.
 */
package com.velbevan.shhb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.bean.FloatingboxEntity;

import java.util.ArrayList;

/**
 * 设备故障
 */
public class Adapterdevicestate extends BaseAdapter {
    Activity activity;
    ArrayList<FloatingboxEntity> list;

    public Adapterdevicestate(Activity activity, ArrayList<FloatingboxEntity> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, rather than the entity at that
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh inflate looks up the text view; a reused view gets its holder back from the
        // tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the row is not attached here and the widget adds it
            // itself.
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapterdevicestate, null);
            viewHolder.tvstate = (TextView) convertView.findViewById(R.id.tvstate);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder. tvstate.setText(list.get(position).getName());

        return convertView;
    }

    class ViewHolder {
        TextView tvstate;
    }
}
