/*
 * A screen with two pages for putting a list of shipments onto shelves. It reads the shipments
 * (extra "SHIPMENT_MSG") and an optional garbageType from the starting intent, then gives both to
 * two fragments through one shared argument Bundle. It shows the fragments in a ViewPager and
 * keeps that pager in step with a two-button RadioGroup in both directions. A static helper starts
 * the screen, and another turns a Date into whole seconds.
 */
package com.velbevan.shhb.view.activity.main.equipmentshipment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.velbevan.shhb.R;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.base.BaseLazyloadFragment;
import com.velbevan.shhb.bean.ShipmentEntity;
import com.velbevan.shhb.view.activity.main.equipmentshipment.fragment.CompleteMachinePutAwayFragment;
import com.velbevan.shhb.view.activity.main.equipmentshipment.fragment.CompletePathWayFragment;
import com.velbevan.shhb.view.custom.YtoolsBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class BatchShipmentActivity extends BaseActivity {

    @ViewInject(R.id.ytbar)
    YtoolsBar ytbar;
    @ViewInject(R.id.vpPutAway)
    ViewPager vpPutAway;
    @ViewInject(R.id.rgGroup)
    RadioGroup rgGroup;

    /**
     * Holds the two page fragments in pager order; index 0 pairs with rb1 and index 1 with rb2.
     */
    private List<BaseLazyloadFragment> fragments;
    private List<ShipmentEntity> shipments;
    private String garbageType;

    /**
     * Only "SHIPMENT_MSG" is set here, so a screen opened this way reads garbageType as null. The
     * cast needs the list's runtime class to be Serializable, as ArrayList is.
     */
    public static void startBatchShipmentActivity(Activity context,List<ShipmentEntity> shipments){
        Intent intent = new Intent(context,BatchShipmentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SHIPMENT_MSG",(Serializable)shipments);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_batch_shipment;
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initView() {
        ytbar.setTitle("批量上架");
        rgGroup.check(R.id.rb1);
        fragments = new ArrayList<>();
        // If the extra is absent, shipments stays null and the fragments get a null "SHIPMENT_MSG"
        // argument.
        if (getIntent().hasExtra("SHIPMENT_MSG")){
            shipments = (List<ShipmentEntity>) getIntent().getSerializableExtra("SHIPMENT_MSG");
        }
        if (getIntent().hasExtra("garbageType")){
            garbageType = getIntent().getStringExtra("garbageType");
        }
        CompleteMachinePutAwayFragment completeMachinePutAwayFrag = new CompleteMachinePutAwayFragment();
        CompletePathWayFragment completePathWayFrag = new CompletePathWayFragment();
        // Both fragments get this same Bundle instance as their arguments.
        Bundle bundle = new Bundle();
        bundle.putSerializable("SHIPMENT_MSG", (Serializable) shipments);
        bundle.putString("garbageType",garbageType);
        completeMachinePutAwayFrag.setArguments(bundle);
        completePathWayFrag.setArguments(bundle);
        fragments.add(completeMachinePutAwayFrag);
        fragments.add(completePathWayFrag);
        vpPutAway.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), fragments, this));
        // The limit equals the page count (2), so neither page is torn down when the user swaps to
        // the other.
        vpPutAway.setOffscreenPageLimit(fragments.size());
    }

    @Override
    protected void initListeter() {
        ytbar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Picking a radio button moves the pager. The page listener below checks the matching
        // button. Checking a button that is already checked, or moving to the current page,
        // changes nothing, so the two listeners do not keep calling each other.
        rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb1:
                        vpPutAway.setCurrentItem(0);
                        break;
                    case R.id.rb2:
                        vpPutAway.setCurrentItem(1);
                        break;
                }
            }
        });
        vpPutAway.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        rgGroup.check(R.id.rb1);
                        break;
                    case 1:
                        rgGroup.check(R.id.rb2);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 将时间转换为时间戳
     */
    public static int getSecondTimestamp(Date date) {
        // Returns 0 for a null date.
        if (null == date) {
            return 0;
        }
        // Cuts the last three digits off the decimal millisecond string, which is integer division
        // by 1000. Example: 1500000000123 ms gives "1500000000123", then "1500000000", then
        // 1500000000 s.
        String timestamp = String.valueOf(date.getTime());
        int length = timestamp.length();
        // Three or fewer characters, meaning under 1000 ms or a short negative value such as "-5",
        // gives 0. Integer.valueOf throws NumberFormatException when the seconds do not fit in an
        // int.
        if (length > 3) {
            return Integer.valueOf(timestamp.substring(0, length - 3));
        } else {
            return 0;
        }
    }

    /**
     * Serves the fragment instances held in the list and does not create new ones. getCount
     * returns 0 for a null list.
     */
    class MyViewPagerAdapter extends FragmentPagerAdapter {
        List<BaseLazyloadFragment> data;
        Context mContext;

        public MyViewPagerAdapter(FragmentManager fm, List<BaseLazyloadFragment> data, Context context) {
            super(fm);
            this.data = data;
            this.mContext = context;
        }

        @Override
        public Fragment getItem(int position) {
            return data.get(position);
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }
    }
}
