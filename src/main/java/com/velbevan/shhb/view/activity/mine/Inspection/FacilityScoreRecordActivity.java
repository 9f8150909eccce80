/*
 * Shows the current user's facility score records as a paged list. initDate requests page 1,
 * pull-to-refresh clears the list and restarts at page 1, and load-more asks for the next page
 * while 20 records per page fall short of total. Every reply lands on mHandler, and getRecord
 * appends its items to listBeans and hands them to the adapter. pageNum and total are shared
 * between the listeners and getRecord to decide when paging ends.
 */
package com.velbevan.shhb.view.activity.mine.Inspection;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.adapter.AdapterXunjianRecord;
import com.velbevan.shhb.api.InspectionService;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.InspectionRecordBean;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.custom.refreshview.CustomRefreshView;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class FacilityScoreRecordActivity extends BaseActivity {
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.tvAddressTransportation)
    TextView tvAddressTransportation;
    @ViewInject(R.id.mCustomRefreshView)
    CustomRefreshView mCustomRefreshView;

    private final int TAGRECORD = 1;
    /**
     * Record count from the last successful reply; 0 until the first one arrives.
     */
    private int total = 0;
    /**
     * Page last requested, starting at 1; getRecord steps it back when a request fails.
     */
    private int pageNum = 1;

    ArrayList<InspectionRecordBean.ListBean> listBeans;
    AdapterXunjianRecord adapterXunjianRecord;

    public static void startFacilityScoreRecordActivity(Activity fromActivity) {
        fromActivity.startActivity(new Intent(fromActivity, FacilityScoreRecordActivity.class));
        AnimationUtils.animPage(fromActivity, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_facility_score_record;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initView() {
        mYtoolsBar.setTitle("评分记录");
        tvAddressTransportation.setText(UserHelper.getQuartyName());

        adapterXunjianRecord= new AdapterXunjianRecord(this,listBeans);
        mCustomRefreshView.setAdapter(adapterXunjianRecord);
    }

    @Override
    protected void initDate() {
        listBeans = new ArrayList<>();
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }
        InspectionService.shishiPinfen(this, TAGRECORD, UserHelper.getUserId(), pageNum, mHandler);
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
                // Cleared before the request so the fresh first page is not appended to old rows.
                listBeans.clear();
                pageNum = 1;
                InspectionService.shishiPinfen(FacilityScoreRecordActivity.this, TAGRECORD, UserHelper.getUserId(), pageNum, mHandler);
            }

            @Override
            public void onLoadMore() {
                // With total 45: page 1 gives 20 < 45 so page 2 is asked, page 2 gives 40 < 45 so
                // page 3, and page 3 gives 60, which ends with onNoMore.
                if (pageNum * 20 < total) {
                    pageNum++;
                    InspectionService.shishiPinfen(FacilityScoreRecordActivity.this, TAGRECORD, UserHelper.getUserId(), pageNum, mHandler);
                } else {
                    mCustomRefreshView.onNoMore();
                }
            }
        });
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGRECORD:
                    //评分record
                    getRecord(msg);
                    break;
            }
        }
    };

    private void getRecord(Message msg) {
        switch (msg.arg1) {
            case 1:
                InspectionRecordBean bean = (InspectionRecordBean) msg.obj;
                // total is refreshed from every successful page, so later load-more checks use the
                // newest count.
                total = Integer.valueOf(bean.getTotal());
                if (bean.getList().size() > 0) {
                    for (int i = 0; i < bean.getList().size(); i++) {
                        listBeans.add(bean.getList().get(i));
                    }
                    adapterXunjianRecord.updata(this,listBeans);
                    // Ends paging once the pages cover more than total, e.g. page 3 with total 45
                    // gives 60 > 45. When total is an exact multiple, such as 40 on page 2, this
                    // does not fire and the next load-more check ends paging instead.
                    if (pageNum * 20 > total) {
                        mCustomRefreshView.onNoMore();
                    }
                } else {
                    // An empty page, on any page number, sets the empty-view text instead of
                    // adding rows.
                    mCustomRefreshView.setEmptyView("暂无更多数据");
                }
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                // Called on both branches so the refresh or load-more indicator stops.
                mCustomRefreshView.complete();
                break;
            case 2:
                Toast.makeText(this, msg.obj + "", Toast.LENGTH_SHORT).show();
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                mCustomRefreshView.setEmptyView(msg.obj + "");
                // Undoes the pageNum++ from load-more so a retry asks for the same page; page 1 is
                // never lowered.
                if (pageNum > 1) {
                    pageNum--;
                }
                mCustomRefreshView.complete();
                break;
        }
    }
}
