/*
 * Lists the release records of one activity in pages of 20, fetched from ActiveService and
 * appended to the adapter. The Bundle launcher stores the activity id in a static field and also
 * puts it into the Intent, and initView reads it back from the Intent. onResume and
 * pull-to-refresh both reset to page 1, clear the rows and request the first page. Load-more asks
 * for the next page while the pages so far hold fewer rows than the server total. Replies arrive
 * through mHandler, and showList stores the total, marks the end of the list and appends the page.
 */
package com.velbevan.shhb.view.activity.main.active;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.adapter.AdapterReleaseRecord;
import com.velbevan.shhb.api.ActiveService;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.ActiveGiftSendListEntity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.custom.refreshview.CustomRefreshView;

import org.xutils.view.annotation.ViewInject;

/**
 * 发放记录
 */

public class ReleaseRecordctivity extends BaseActivity {
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.mCustomRefreshView)
    CustomRefreshView mCustomRefreshView;
    /**
     * Read from the launching Intent when the screen is created.
     */
    private static long activityId;
    AdapterReleaseRecord adapterReleaseRecord;
    private final int TAGACTIVITYGIFTSENDLIST = 1;
    /**
     * The 1-based number of the last requested page. Both paging checks multiply it by the page
     * size of 20.
     */
    int pageNum = 1;
    /**
     * Row count from the last successful reply. It stays 0 until then, so 20 < 0 fails and
     * load-more requests nothing before the first page arrives.
     */
    private int total;

    public static void startReleaseRecordctivity(Activity mActivity) {
        mActivity.startActivity(new Intent(mActivity, ReleaseRecordctivity.class));
        AnimationUtils.animPage(mActivity, 0);
    }

    public static void startReleaseRecordctivity(Activity mActivity, Bundle bundle) {
        activityId = bundle.getLong("activityId");
        mActivity.startActivity(new Intent(mActivity, ReleaseRecordctivity.class).putExtra("activityId", activityId));
        AnimationUtils.animPage(mActivity, 0);
    }

    @Override
    protected void initView() {
        // When the extra is absent, the default 0 overwrites the static value, so the no-argument
        // launcher ends up with id 0.
        activityId = getIntent().getLongExtra("activityId", 0);
        mYtoolsBar.setTitle("发放记录");
    }

    @Override
    protected void initDate() {
        adapterReleaseRecord = new AdapterReleaseRecord(this);
        mCustomRefreshView.setBackgroundColor(getResources().getColor(R.color.colorbackground));
        mCustomRefreshView.setAdapter(adapterReleaseRecord);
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
                pageNum = 1;
                adapterReleaseRecord.clear();
                getActiveGiftSendList(activityId, pageNum);
            }

            @Override
            public void onLoadMore() {
                // Example with total 45: page 1 gives 20 < 45, so page 2 loads. Page 2 gives 40 <
                // 45, so page 3 loads. Page 3 gives 60, which stops further requests.
                if (pageNum * 20 < total) {
                    pageNum++;
                    getActiveGiftSendList(activityId, pageNum);
                }
            }
        });
    }

    private void getActiveGiftSendList(long activityId, int pageNum) {
        // Here pageNum is the parameter, which shadows the field and carries the same value at
        // both call sites.
        ActiveService.activeGiftSendList(this, TAGACTIVITYGIFTSENDLIST, "" + activityId, pageNum, mHandler);
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TAGACTIVITYGIFTSENDLIST) {
                showList(msg);
            }
        }
    };

    private void showList(Message msg) {
        switch (msg.arg1) {
            case 1:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                mCustomRefreshView.complete();
                if (msg.obj != null) {
                    ActiveGiftSendListEntity sendList = (ActiveGiftSendListEntity) msg.obj;
                    total = sendList.getTotal();
                    // Same arithmetic as onLoadMore. With total 45, the third page reaches 60 >=
                    // 45, and the view is told no more rows exist. An empty result with total 0
                    // reaches this on page 1.
                    if (pageNum * 20 >= total) {
                        mCustomRefreshView.onNoMore();
                    }
                    // Rows are appended to what the adapter already holds, so each page extends
                    // the list.
                    adapterReleaseRecord.add(sendList.getList());
                }
                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                mCustomRefreshView.onError();
                Toast.makeText(this, "获取发放记录失败！", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only this path shows the progress dialog. showList dismisses it on both outcomes.
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }
        // Starts again from page 1, so returning to the screen shows no duplicated first page.
        pageNum = 1;
        adapterReleaseRecord.clear();
        getActiveGiftSendList(activityId, pageNum);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_release_recordctivity;
    }

    @Override
    protected int statusColor() {
        return 0;
    }
}
