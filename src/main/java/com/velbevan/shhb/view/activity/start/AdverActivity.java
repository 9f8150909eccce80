/*
 * Shows four guide images in a banner and reveals the enter button only while the last page is
 * current; tapping the button opens MainActivity. initDate stores "tofirst" as true, and
 * LauchActivity reads that flag to open MainActivity directly on later launches. The xUtils @Event
 * annotation routes the button click to onclick.
 */
package com.velbevan.shhb.view.activity.start;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.velbevan.shhb.R;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.sp.PreferencesHelper;
import com.velbevan.shhb.view.activity.main.MainActivity;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class AdverActivity extends BaseActivity {
    @ViewInject(R.id.mBGABanner)
    private BGABanner mBGABanner;

    @ViewInject(R.id.imgJion)
    private ImageButton imgJion;

    public static void startAdverActivity(Activity context) {
        Intent intent = new Intent(context, AdverActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int statusColor() {
        return -1;
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_adver;
    }

    @Override
    protected void initView() {
        mBGABanner.setData(R.mipmap.ic_yidao1, R.mipmap.ic_yidao2, R.mipmap.ic_yidao3, R.mipmap.ic_yidao4);
        mBGABanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page being scrolled from, so the button appears once the fourth
                // image (index 3) is current. It hides again as soon as a drag back makes position
                // 2.
                if (position == 3) {
                    imgJion.setVisibility(View.VISIBLE);
                } else {
                    imgJion.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void initDate() {
        // The flag is saved as soon as the guide opens, before the button is ever tapped.
        PreferencesHelper.saveBoolean("tofirst", true);
    }

    @Override
    protected void initListeter() {

    }

    /**
     * xUtils binds this method to the click; the switch handles only this one id.
     */
    @Event(R.id.imgJion)
    private void onclick(View v) {
        switch (v.getId()) {
            case R.id.imgJion:
                MainActivity.startMainActivity(this);
                AnimationUtils.animPage(this, 1);
                break;
        }
    }
}
