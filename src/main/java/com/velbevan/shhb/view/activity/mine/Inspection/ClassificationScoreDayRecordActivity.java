/*
 * Lists one user's scoring records for a single date. The date arrives in the "datetime" extra, is
 * shown in tvDate, and is sent with UserHelper.getUserId() to
 * InspectionService.classTypeRecordList. The request is made in onResume, so it runs on first
 * show, each time the screen returns to the foreground, and whenever a new date is picked. Replies
 * reach mHandler as what TAGRECORD and go to gettypeRecordList, which sets the total count and
 * replaces the adapter rows.
 */
package com.velbevan.shhb.view.activity.mine.Inspection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.adapter.AdapterClassificationscorerecord;
import com.velbevan.shhb.api.InspectionService;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.ClassRecordListEntity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.PopwindowAndDialogUtils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.custom.YtoolsBar;

import java.util.ArrayList;
import java.util.HashSet;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 分类评分记录
 */

public class ClassificationScoreDayRecordActivity extends BaseActivity {

    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;

    @ViewInject(R.id.tvDate)
    TextView tvDate;
    @ViewInject(R.id.tvShowTimes)
    TextView tvShowTimes;
    @ViewInject(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Message what code that ties classTypeRecordList replies to gettypeRecordList.
     */
    private final int TAGRECORD = 1;

    /**
     * The date currently queried; the date picker replaces it, so later reloads in onResume use
     * the picked date.
     */
    String date;
    ArrayList<ClassRecordListEntity.ListBean> listBeans;
    AdapterClassificationscorerecord adapterClassificationscorerecord;

    /**
     * @param activity 当前活动页面
     * @param bundle   传入进去的参数
     */
    public static void startClassificationScoreDayRecordActivity(Activity activity, Bundle bundle) {
        activity.startActivity(new Intent(activity, ClassificationScoreDayRecordActivity.class)
                .putExtras(bundle));
        AnimationUtils.animPage(activity, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_classification_score_day_record;
    }

    @Override
    protected void initView() {
        mYtoolsBar.setTitle("分类评分记录");
    }

    @Override
    protected void initDate() {
        // getExtras() is used directly, so the screen must be started with a bundle holding
        // "datetime", as startClassificationScoreDayRecordActivity does.
        date = getIntent().getExtras().getString("datetime");
        tvDate.setText(date);
        // The adapter starts from listBeans; its rows are replaced through updata once a reply
        // arrives.
        adapterClassificationscorerecord = new AdapterClassificationscorerecord(this, listBeans);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapterClassificationscorerecord);


    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }


        // Runs on every resume, not only once, so coming back to this screen refetches the list
        // for date.
        InspectionService.classTypeRecordList(this, TAGRECORD, UserHelper.getUserId(), date, mHandler);

    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case TAGRECORD:
                    gettypeRecordList(msg);
                    break;
            }
        }
    };

    /**
     * arg1 1 carries a ClassRecordListEntity in msg.obj. arg1 2 means failure and only closes the
     * loading dialog, leaving the previous rows and total on screen.
     */
    private void gettypeRecordList(Message msg) {
        switch (msg.arg1) {
            case 1:
                ClassRecordListEntity mClassRecordListEntity = (ClassRecordListEntity) msg.obj;
                new HashSet<>();
                mClassRecordListEntity.getList();
                // The total comes from the reply's count field, not from the size of the list.
                tvShowTimes.setText("" + mClassRecordListEntity.getTotal());
                // With a null list the rows are cleared, and the total is still updated.
                if (mClassRecordListEntity.getList() != null) {
                    adapterClassificationscorerecord.updata(this, mClassRecordListEntity.getList());
                } else {
                    adapterClassificationscorerecord.updata(this, new ArrayList<ClassRecordListEntity.ListBean>());
                }
                if (loadingProgress.isShowing()) loadingProgress.dismiss();
                break;
            case 2:
                if (loadingProgress.isShowing()) loadingProgress.dismiss();
                break;
        }
    }

    @Override
    protected void initListeter() {
        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // tvDate and the "yyyy-MM-dd" pattern go to the picker; the chosen time is stored
                // in date before the request, so later resumes keep querying it.
                PopwindowAndDialogUtils.getDatePicker(ClassificationScoreDayRecordActivity.this, tvDate, "yyyy-MM-dd", new PopwindowAndDialogUtils.ITimeListener() {
                    @Override
                    public void setITimeListener(String time) {
                        if (loadingProgress != null)
                            loadingProgress.show();
                        date = time;
                        InspectionService.classTypeRecordList(ClassificationScoreDayRecordActivity.this, TAGRECORD, UserHelper.getUserId(), date, mHandler);

                    }
                });
            }
        });
    }


    /**
     * Like the toolbar's left-arrow listener in initListeter, a click on img_left closes the
     * screen.
     */
    @Event(value = {R.id.img_left})
    private void onClick(View view) {

        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }

    @Override
    protected int statusColor() {
        return 0;
    }
}
