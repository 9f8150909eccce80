/*
 * Lists the signed-in user's distribution records page by page in a pull-to-refresh list. The
 * refresh and load-more callbacks request a page from WorkOrderSerevice, and getWorkOrder appends
 * each reply to listBeans, the same list the adapter was built with, then updates the adapter. The
 * code assumes 20 records per page, and the total from the latest reply decides whether another
 * page is fetched. initDate is empty, so requests start only from those callbacks.
 */
package com.velbevan.shhb.view.activity.mine.workorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velbevan.shhb.R;
import com.velbevan.shhb.adapter.AdapterWorkOrder;
import com.velbevan.shhb.api.WorkOrderSerevice;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.WorkOrderEntity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.custom.refreshview.CustomRefreshView;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class WorkOrderRecodActivity extends BaseActivity{
    private final int TAGWORKORDER = 1;
    /**
     * Record count from the latest reply; it stays 0 until the first reply, so a load-more before
     * then goes straight to onNoMore.
     */
    private int total = 0 ;
    private int pageNum = 1 ;
    @ViewInject(R.id.mCustomRefreshView)
    CustomRefreshView mCustomRefreshView ;
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar ;
    AdapterWorkOrder adapterWorkOrder ;
    ArrayList<WorkOrderEntity.ListBean> listBeans = null ;
    public static void startOrderRecordActivity(Activity activity){
        activity.startActivity(new Intent(activity , WorkOrderRecodActivity.class));
        AnimationUtils.animPage(activity , 0);
    }

    @Override
    protected void initView() {
        mYtoolsBar.setTitle("分配记录");
        listBeans = new ArrayList<>();
        // The mode value 2 is passed both here and on every later update call.
        adapterWorkOrder = new AdapterWorkOrder(this , listBeans , 2);
        mCustomRefreshView.setBackgroundColor(getResources().getColor(R.color.colorbackground));
        mCustomRefreshView.setAdapter(adapterWorkOrder);
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected int getContentId(){ return R.layout.activity_work_order_recod ; }

    @Override
    protected void initListeter() {
        mCustomRefreshView.setOnLoadListener(new CustomRefreshView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and clears listBeans before sending the request, so
                // the old rows are dropped even if the request then fails.
                pageNum = 1 ;
                listBeans.clear();
                WorkOrderSerevice.workorderRecordList(WorkOrderRecodActivity.this , TAGWORKORDER , UserHelper.getUserId() , pageNum , mHandler);
            }

            @Override
            public void onLoadMore() {
                // For example, with total 45: page 1 gives 20 <= 45, so page 2 is fetched; then 40
                // <= 45 fetches page 3; then 60 > 45 calls onNoMore.
                if(pageNum*20 <= total){
                    pageNum ++ ;
                    WorkOrderSerevice.workorderRecordList(WorkOrderRecodActivity.this , TAGWORKORDER , UserHelper.getUserId() , pageNum , mHandler);
                }else {
                    mCustomRefreshView.onNoMore();
                }
            }
        });
        // Turns on the refresh indicator once the load listener is in place.
        mCustomRefreshView.setRefreshing(true);
        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case TAGWORKORDER:
                    getWorkOrder(msg);
                    break;
            }
        }
    };

    private void getWorkOrder(Message msg) {
        switch (msg.arg1){
            case 1:
                // A total of 0 shows the empty view and appends nothing; otherwise every record of
                // the page is appended, and no-more is flagged once pageNum times 20 exceeds
                // total.
                WorkOrderEntity workOrderEntity = (WorkOrderEntity) msg.obj ;
                total = workOrderEntity.getTotal();
                if(workOrderEntity.getTotal() != 0 ){
                    for (int i = 0 ; i < workOrderEntity.getList().size() ; i++){
                        listBeans.add(workOrderEntity.getList().get(i));
                    }
                    if(pageNum*20 > total){
                        mCustomRefreshView.onNoMore();
                    }
                    adapterWorkOrder.update(this , listBeans , 2);
                }else {
                    mCustomRefreshView.setEmptyView("暂无更多数据");
                }
                loadingProgress.dismiss();
                mCustomRefreshView.complete();
                break;
            // complete() is called in the failure branch too, like the success branch.
            case 2:
                mCustomRefreshView.setEmptyView("暂无更多数据");
                loadingProgress.dismiss();
                mCustomRefreshView.complete();
                break;
        }
    }
}
