/*
 * Lists the signed-in user's cleanup score records in a pull-to-refresh list, 20 per page. A
 * refresh resets pageNum to 1, and a load-more asks for the next page while pageNum*20 is below
 * the last known total. Both call InspectionService with the user id, and the result reaches
 * getTransPortationRecord through mHandler. Rows build up in listBeans, which the adapter shares,
 * and a page-1 answer replaces them.
 */
package com.velbevan.shhb.view.activity.mine.Inspection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.adapter.AdapterQinyunRecord;
import com.velbevan.shhb.api.InspectionService;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.QinyunEntity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.custom.refreshview.CustomRefreshView;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * @Description :我的巡检--我的评分--清运评分记录
 */
public class TransportationScoreRecordActivity extends BaseActivity {
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.mCustomRefreshView)
    CustomRefreshView mCustomRefreshView;
    @ViewInject(R.id.tvAddressTransportation)
    TextView tvAddressTransportation;

    private final int TAGTRANSPORTATION = 1;

    /**
     * total is the record count from the latest success response; pageNum is the page last
     * requested, starting at 1.
     */
    private int total = 0;
    private int pageNum = 1;

    /**
     * Backing list shared with the adapter; rows are appended here and then the adapter is told to
     * update.
     */
    ArrayList<QinyunEntity.ListBean> listBeans = null;
    AdapterQinyunRecord adapterXunjianRecord;//清运记录适配器

    /**
     * Opens the record screen from the caller and runs the page animation on the caller.
     */
    public static void startTransportationScoreRecordActivity(Activity activity, Bundle bundle) {
        activity.startActivity(new Intent(activity, TransportationScoreRecordActivity.class));
        AnimationUtils.animPage(activity, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_transportation_score_record;
    }

    @Override
    protected void initView() {
        mYtoolsBar.setTitle("评分记录");


    }

    @Override
    protected void initDate() {
        listBeans = new ArrayList<>();
        adapterXunjianRecord = new AdapterQinyunRecord(this, listBeans);
        mCustomRefreshView.setAdapter(adapterXunjianRecord);
        mCustomRefreshView.setRefreshing(false);
        tvAddressTransportation.setText(UserHelper.getQuartyName());
    }

    @Override
    protected void initListeter() {
        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mCustomRefreshView.setOnLoadListener(new CustomRefreshView.OnLoadListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                InspectionService.QingyunPinfen(TransportationScoreRecordActivity.this, TAGTRANSPORTATION, UserHelper.getUserId(), pageNum, mHandler);
            }

            @Override
            public void onLoadMore() {
                // The page size is 20. With total 45, page 2 covers up to 40, so page 3 is
                // requested. On page 3, 60 is not below 45, so the list reports no more.
                if (pageNum * 20 < total) {
                    pageNum++;
                    InspectionService.QingyunPinfen(TransportationScoreRecordActivity.this, TAGTRANSPORTATION, UserHelper.getUserId(), pageNum, mHandler);
                } else {
                    mCustomRefreshView.onNoMore();
                }
            }
        });

        // Switches the list to its refreshing state once the load listener is in place.
        mCustomRefreshView.setRefreshing(true);
    }

    @Override
    protected int statusColor() {
        return 0;
    }


    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TAGTRANSPORTATION) {
                getTransPortationRecord(msg);
            }
        }
    };


    private void getTransPortationRecord(Message msg) {
        switch (msg.arg1) {
            case 1:
                QinyunEntity qinyunEntity = (QinyunEntity) msg.obj;
                total = Integer.valueOf(qinyunEntity.getTotal());
                // A first-page answer replaces the rows, and later pages append to them.
                if (pageNum == 1) {
                    listBeans.clear();
                }

                if (qinyunEntity.getList().size() > 0) {//判断条目是否大于0条
                    for (int i = 0; i<qinyunEntity.getList().size(); i++) {
                        listBeans.add(qinyunEntity.getList().get(i));
                    }
                    adapterXunjianRecord.updata(this, listBeans);
                    // Also marks the end when the page just loaded passes the total, e.g. page 3
                    // with total 45 gives 60 > 45. With a total of exactly 40 on page 2 the check
                    // is false, and the next onLoadMore reports the end instead.
                    if ((pageNum * 20) > total) {
                        mCustomRefreshView.onNoMore();
                    }
                } else {
                    // An empty page shows the empty-view text instead of adding rows.
                    mCustomRefreshView.setEmptyView("暂无更多数据");
                }

                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                //刷新结束
                mCustomRefreshView.complete();
                break;
            case 2:
                // Failure: obj is shown as a toast and as the list's empty-view text, and the
                // refresh indicator is stopped.
                Toast.makeText(this, "" + msg.obj, Toast.LENGTH_SHORT).show();

                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }

                // The page that failed to load is requested again by the next onLoadMore.
                if (pageNum > 1) {
                    pageNum--;
                }
                mCustomRefreshView.setEmptyView("" + msg.obj);
                //刷新结束
                mCustomRefreshView.complete();
                break;

        }
    }

}
