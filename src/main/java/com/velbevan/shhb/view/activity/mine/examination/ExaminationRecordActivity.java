/*
 * Shows the current user's past exam results, 20 per page. initDate does nothing, so requests come
 * only from the refresh view's OnLoadListener: refresh resets to page 1, and load-more advances
 * while pageNum*20 is below total. Replies arrive on mHandler as TAGEXAMRECORD. arg1 1 carries an
 * ExamRecordEntity whose rows are appended or replace the list. Any other arg1 shows a failure
 * toast and rolls pageNum back.
 */
package com.velbevan.shhb.view.activity.mine.examination;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.adapter.AdapterExamRecord;
import com.velbevan.shhb.api.ExamService;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.ExamRecordEntity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.custom.refreshview.CustomRefreshView;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class ExaminationRecordActivity extends BaseActivity {
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.mCustomRefreshView)
    CustomRefreshView mCustomRefreshView;
    AdapterExamRecord adapterExamination = null;
    /**
     * Rows accumulated across pages and cleared only on a page 1 reply.
     */
    ArrayList<ExamRecordEntity.ListBean> listBeans;
    int total = 0;
    /**
     * The page last requested. It returns to 1 on refresh and drops by one after a failure beyond
     * page 1.
     */
    private int pageNum = 1;
    private final int TAGEXAMRECORD = 1;

    @Override
    protected int getContentId() {
        return R.layout.activity_examination_record;
    }

    @Override
    protected void initDate() {
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    public static void startExaminationRecordActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ExaminationRecordActivity.class));
        AnimationUtils.animPage(activity, 0);
    }

    @Override
    protected void initView() {
        mYtoolsBar.setTitle("考试记录");
        adapterExamination = new AdapterExamRecord(this, listBeans);
        mCustomRefreshView.setBackgroundColor(getResources().getColor(R.color.colorbackground));
        listBeans = new ArrayList<>();
        mCustomRefreshView.setAdapter(adapterExamination);
    }

    @Override
    protected void initListeter() {
        mCustomRefreshView.setOnLoadListener(new CustomRefreshView.OnLoadListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                ExamService.getExamRecord(ExaminationRecordActivity.this, TAGEXAMRECORD, UserHelper.getUserId()
                        , pageNum, mHandler);
            }

            @Override
            public void onLoadMore() {
                // With total 30: pageNum 1 gives 20<30, so page 2 is fetched. Then 40≥30 leads to
                // onNoMore.
                if (pageNum * 20 < total) {
                    pageNum++;
                    ExamService.getExamRecord(ExaminationRecordActivity.this, TAGEXAMRECORD, UserHelper.getUserId()
                            , pageNum, mHandler);
                } else
                    mCustomRefreshView.onNoMore();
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

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGEXAMRECORD:
                    getExamRecordList(msg);
                    break;
            }
        }
    };

    private void getExamRecordList(Message msg) {
        switch (msg.arg1) {
            case 1:
                ExamRecordEntity listEntity = (ExamRecordEntity) msg.obj;

                // Only a null list shows the empty message. A non-null empty list on page 1 just
                // clears the rows, without a message.
                if (listEntity.getList() != null) {
                    // total changes only when a list arrives, so a null-list reply keeps the
                    // previous paging limit.
                    total = listEntity.getTotal();
                    if (pageNum == 1)
                        listBeans.clear();
                    // The no-more check runs before the rows are appended and depends only on
                    // pageNum and the new total. For example, total 20 with pageNum 1 already
                    // marks the end.
                    if (pageNum * 20 >= total)
                        mCustomRefreshView.onNoMore();
                    for (int i = 0; i < listEntity.getList().size(); i++) {
                        listBeans.add(listEntity.getList().get(i));
                    }
                    adapterExamination.updata(this, listBeans);
                } else {
                    mCustomRefreshView.setEmptyView("暂无考试记录");
                }
                // complete ends the refresh or load-more indicator in both branches. Failures with
                // arg1 other than 1 show a message and also end the indicator.
                mCustomRefreshView.complete();
                break;
            default:
                // Every arg1 other than 1 counts as a failure and shows a fixed message rather
                // than the server's text.
                Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
                // Rolling back lets the next load-more retry the same page. Page 1 is never
                // decremented.
                if (pageNum>1){
                    pageNum-=1;
                }
                mCustomRefreshView.complete();
                break;
        }
    }
}
