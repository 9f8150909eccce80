/*
 * Shows the gifts of one activity with their total and remaining counts, and sends a tapped gift
 * on to InputActivity so a release can be recorded. The launcher stores the activity id in a
 * static field before it starts the Intent. Each onResume and each pull-to-refresh asks
 * ActiveService for the list. The reply comes back through mHandler, and showData fills both
 * counters and replaces the adapter's rows.
 */
package com.velbevan.shhb.view.activity.main.active;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.adapter.AdapterGiftRelease;
import com.velbevan.shhb.api.ActiveService;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.ActiveGiftListEntity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.custom.refreshview.CustomRefreshView;

import java.io.Serializable;

import org.xutils.view.annotation.ViewInject;

/**
 * 礼品发放
 */

public class GiftReleaseActivity extends BaseActivity implements AdapterGiftRelease.onGiftClick {
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.tvAllNum)
    TextView tvAllNum;
    @ViewInject(R.id.tvLessNum)
    TextView tvLessNum;
    @ViewInject(R.id.mCustomRefreshView)
    CustomRefreshView mCustomRefreshView;
    AdapterGiftRelease adapterGiftRelease;
    /**
     * Static, so it is shared by every instance and outlives the screen. The one-argument launcher
     * leaves whatever value an earlier launch stored.
     */
    static long activityId;
    /**
     * Holds the last successful reply. giftClick reads its rows by adapter position, so it must
     * hold the same list the adapter shows.
     */
    private ActiveGiftListEntity giftListEntity;
    private final int GATACTIVEGIFTLIST = 1;

    public static void startGiftReleaseActivity(Activity mActivity) {
        mActivity.startActivity(new Intent(mActivity, GiftReleaseActivity.class));
        AnimationUtils.animPage(mActivity, 0);
    }

    public static void startGiftReleaseActivity(Activity mActivity, Bundle bundle) {
        // Stored before startActivity so the new instance can read it. It is not put into the
        // Intent.
        activityId = bundle.getLong("activityId");
        mActivity.startActivity(new Intent(mActivity, GiftReleaseActivity.class));
        AnimationUtils.animPage(mActivity, 0);
    }

    @Override
    protected void initView() {
        mYtoolsBar.setTitle("礼品发放");
    }

    @Override
    protected void initDate() {
        adapterGiftRelease = new AdapterGiftRelease(this, this);
        mCustomRefreshView.setAdapter(adapterGiftRelease);
        // Paging is disabled because the whole list comes in one request, which is why onLoadMore
        // is empty.
        mCustomRefreshView.setRefreshing(false);
        mCustomRefreshView.setLoadMoreEnable(false);
    }

    @Override
    protected void initListeter() {
        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCustomRefreshView.setOnLoadListener(new CustomRefreshView.OnLoadListener() {
            @Override
            public void onRefresh() {
                getGiftList(activityId);
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * 获取赠送礼品列表
     */
    private void getGiftList(long activityId) {
        ActiveService.getActiveGiftList(this, GATACTIVEGIFTLIST, activityId, mHandler);
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == GATACTIVEGIFTLIST) {
                showData(msg);
            }
        }
    };

    private void showData(Message msg) {
        // arg1 1 means success with the entity in obj, and 2 means failure. Any other value is
        // ignored.
        switch (msg.arg1) {
            case 1:
                // A success with a null obj leaves the counters, the list and the refresh
                // indicator as they were.
                if (msg.obj != null) {
                    mCustomRefreshView.complete();
                    giftListEntity = (ActiveGiftListEntity) msg.obj;
                    tvAllNum.setText(giftListEntity.getTotalGift() + "");
                    tvLessNum.setText(giftListEntity.getResidueGift() + "");
                    // Clearing before adding makes each reply replace the rows rather than append
                    // to them.
                    adapterGiftRelease.clear();
                    adapterGiftRelease.add(giftListEntity.getGiftResidueCount());
                }
                break;
            case 2:
                mCustomRefreshView.onError();
                Toast.makeText(getApplicationContext(), "礼品列表请求失败！", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void giftClick(View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putLong("activityId", activityId);
        // The row travels as Serializable in the Bundle, and InputActivity's launcher reads it
        // back from there.
        bundle.putSerializable("activeGift", (Serializable) giftListEntity.getGiftResidueCount().get(position));
        InputActivity.startInputActivity(this, bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here, rather than once at creation, reloads the remaining count after
        // InputActivity finishes a release.
        getGiftList(activityId);
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_gift_release;
    }
}
