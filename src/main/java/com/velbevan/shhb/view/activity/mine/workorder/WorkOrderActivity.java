/*
 * Lists work orders page by page, 20 per page, in two tabs chosen with a radio group: orderstate 1
 * for waiting orders and 2 for finished ones. Every load goes through
 * WorkOrderSerevice.workorderList, which replies to mHandler. onResume, pull-to-refresh and a tab
 * change each set pageNum back to 1, clear listBeans and install a fresh Handler, so replies still
 * in flight for the older handler fail the identity check in handleMessage and are dropped.
 * getWorkOrder appends each page to the shared list, records total for the load-more check and
 * closes the progress dialog.
 */
package com.velbevan.shhb.view.activity.mine.workorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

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

public class WorkOrderActivity extends BaseActivity {
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;

    @ViewInject(R.id.rgGroup)
    RadioGroup radioGroup;
    @ViewInject(R.id.rbwait)
    RadioButton rbwait;
    @ViewInject(R.id.rbfinish)
    RadioButton rbfinish;
    @ViewInject(R.id.mCustomRefreshView)
    CustomRefreshView mCustomRefreshView;
    @ViewInject(R.id.rlwait)
    RelativeLayout rlwait;
    @ViewInject(R.id.rlfinish)
    RelativeLayout rlfinish;
    AdapterWorkOrder adapterWorkOrder;

    /**
     * The same list instance is handed to the adapter, so clearing or appending here changes what
     * the adapter shows.
     */
    ArrayList<WorkOrderEntity.ListBean> listBeans = null;

    private final int TAGWORKORDER = 1;
    /**
     * Total order count from the latest successful reply, used by onLoadMore to decide whether
     * another page exists.
     */
    private int total = 0;
    /**
     * One-based page index, incremented by load-more and rolled back when a page fails.
     */
    private int pageNum = 1;
    private int orderstate = 1;

    public static void startWorkOrderActivity(Activity activity){
        Intent intent = new Intent(activity, WorkOrderActivity.class);
        activity.startActivity(intent);
        AnimationUtils.animPage(activity,0);
    }
    @Override
    protected int getContentId() {
        return R.layout.activity_work_order;
    }

    @Override
    protected void initView() {
        mYtoolsBar.setTitle("工单");
        // The right toolbar text is hidden unless made visible here; tapping it opens the
        // assignment record screen.
        mYtoolsBar.getrightContent().setVisibility(View.VISIBLE);
        mYtoolsBar.getrightContent().setText("分配记录");
        listBeans = new ArrayList<>();
        adapterWorkOrder = new AdapterWorkOrder(this,listBeans,1);
        mCustomRefreshView.setBackgroundColor(getResources().getColor(R.color.colorbackground));
        mCustomRefreshView.setAdapter(adapterWorkOrder);
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (loadingProgress != null) {
            loadingProgress.show();
        }
        // Every resume, including the return from another screen, reloads the current tab from
        // page 1.
        if (listBeans!=null)
        listBeans.clear();
        pageNum = 1;
        // A new handler makes replies to any earlier request stale before this request is sent.
        mHandler = newHandler();
        WorkOrderSerevice.workorderList(this, TAGWORKORDER, UserHelper.getUserId(), orderstate, pageNum, mHandler);
    }

    @Override
    protected void initListeter() {

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rbwait:
                        setline(0);
                        break;
                    case R.id.rbfinish:
                        setline(1);
                        break;
                }
            }
        });


        mYtoolsBar.getrightContent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WorkOrderRecodActivity.startOrderRecordActivity(WorkOrderActivity.this);
            }
        });

        mCustomRefreshView.setOnLoadListener(new CustomRefreshView.OnLoadListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                listBeans.clear();
                adapterWorkOrder.notifyDataSetChanged();
                mHandler = newHandler();
                WorkOrderSerevice.workorderList(WorkOrderActivity.this, TAGWORKORDER, UserHelper.getUserId(), orderstate, pageNum,mHandler);
            }

            @Override
            public void onLoadMore() {
                // Example: with total 35, page 1 gives 20 > 35, which is false, so page 2 is
                // requested; then 40 > 35 stops loading.
                if (pageNum * 20 > total) {
                    mCustomRefreshView.stopLoadingMore();
                } else {
                    pageNum++;
                    // Keeps the current handler, so the next page's reply is still accepted.
                    WorkOrderSerevice.workorderList(WorkOrderActivity.this, TAGWORKORDER, UserHelper.getUserId(), orderstate, pageNum,mHandler);
                }
            }
        });

        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Ensures a handler exists before the first load; onResume, refresh and setline replace it.
     */
    Handler mHandler = newHandler();

    private Handler newHandler() {
        return new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The identity check drops any reply whose handler has since been replaced, such
                // as a page from the other tab.
                if (msg.what ==TAGWORKORDER && this == mHandler){
                    getWorkOrder(msg);
                }
            }
        };
    }

    private void getWorkOrder(Message msg) {
        switch (msg.arg1) {
            case 1:
                // On success, obj carries the parsed page; its items are appended rather than
                // replacing the list.
                WorkOrderEntity workOrderEntity = (WorkOrderEntity) msg.obj;
                total = workOrderEntity.getTotal();
                // A total of 0 shows the empty view and the emptied list. When pageNum * 20
                // reaches total, for example page 2 with total 35, the view is marked as having no
                // more pages.
                if (workOrderEntity.getTotal() != 0) {
                    if (pageNum * 20 >= total) {
                        mCustomRefreshView.onNoMore();
                    }
                    for (int i = 0; i < workOrderEntity.getList().size(); i++) {
                        listBeans.add(workOrderEntity.getList().get(i));
                    }
                    adapterWorkOrder.update(this,listBeans,1);
                }else {
                    adapterWorkOrder.update(this,listBeans,1);
                    mCustomRefreshView.setEmptyView("没有数据了");
                }
                loadingProgress.dismiss();
                mCustomRefreshView.complete();
                break;
            case 2:
                mCustomRefreshView.setErrorView();
                mCustomRefreshView.complete();
                loadingProgress.dismiss();
                // Undoes the load-more increment so that the next load-more asks for the same page
                // again; page 1 stays at 1.
                if (pageNum>1){
                    pageNum-=1;
                }
                break;
        }

    }

    /**
     * 改变按钮状态
     *
     * @param isline 1：完成   0：未完成
     */
    private void setline(int isline) {
        // A new handler first, so that replies still in flight for the previous tab are ignored
        // once the tab changes.
        loadingProgress.show();
        mHandler = newHandler();
        switch (isline) {
            case 1:
                listBeans.clear();
                pageNum = 1;
                // Finished tab: state 2, with its colours swapped to highlight the finished
                // button.
                orderstate = 2;
                rbwait.setTextColor(getResources().getColor(R.color.colorTitleColor));
                rbfinish.setTextColor(getResources().getColor(R.color.color06cfa6));
                rlwait.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                rlfinish.setBackgroundColor(getResources().getColor(R.color.color06cfa6));
                WorkOrderSerevice.workorderList(this, TAGWORKORDER, UserHelper.getUserId(), orderstate, pageNum, mHandler);
                break;
            case 0:
                // Waiting tab: state 1, the reverse colouring, then a reload from page 1.
                orderstate = 1;
                rbwait.setTextColor(getResources().getColor(R.color.color06cfa6));
                rbfinish.setTextColor(getResources().getColor(R.color.colorTitleColor));
                rlwait.setBackgroundColor(getResources().getColor(R.color.color06cfa6));
                rlfinish.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                listBeans.clear();
                pageNum = 1;
                WorkOrderSerevice.workorderList(this, TAGWORKORDER, UserHelper.getUserId(), orderstate, pageNum, mHandler);
                break;

        }
    }
}
