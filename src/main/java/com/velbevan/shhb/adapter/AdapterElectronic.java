/*
 * Pages a fixed set of prebuilt views, with title.get(i) as the page title of list.get(i). The
 * page count comes from title alone, so both lists must be the same length and in matching order.
 */
package com.velbevan.shhb.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class AdapterElectronic extends PagerAdapter {
    private ArrayList<String> title;
    private ArrayList<View> list;

    public AdapterElectronic(ArrayList<String> title, ArrayList<View> list) {
        this.title = title;
        this.list = list;
    }

    @Override
    public int getCount() {
        return title.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = list.get(position);
        // A view can have only one parent, so the pager relies on destroyItem having removed this
        // view before it is added again.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by position, which is the same view that instantiateItem added for that
        // position.
        container.removeView(list.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title.get(position);
    }
}
