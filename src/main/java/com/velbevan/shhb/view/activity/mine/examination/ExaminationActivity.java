/*
 * Lists the exams available to the current user, 20 per page, and opens ExamSubjectActivity for
 * the tapped exam, forwarding the AgencyId from the launching Intent. Each onResume clears the
 * list and requests pageNum through ExamService. Pull-to-refresh resets to page 1, and load-more
 * advances while pageNum*20 is below total. Replies arrive on mHandler as TAGEXAM: arg1 1 carries
 * an ExamListEntity, and arg1 2 carries error text.
 */
package com.velbevan.shhb.view.activity.mine.examination;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.velbevan.shhb.R;
import com.velbevan.shhb.adapter.AdapterExamination;
import com.velbevan.shhb.api.ExamService;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.ExamListEntity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.custom.refreshview.CustomRefreshView;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class ExaminationActivity extends BaseActivity {
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;

    @ViewInject(R.id.mCustomRefreshView)
    CustomRefreshView mCustomRefreshView;
    AdapterExamination adapterExamination;
    /**
     * Rows accumulated across pages. The list is cleared on page 1 replies and on every onResume.
     */
    ArrayList<ExamListEntity.ListBean> listBeans;
    /**
     * Item count reported by the server, used only for the 20-per-page checks.
     */
    int total = 0;
    /**
     * The page last requested. It is decremented after a failed request beyond page 1.
     */
    private int pageNum = 1;
    private final int TAGEXAM = 1;
    String AgencyId = "";

    @Override
    protected int getContentId() {
        return R.layout.activity_examination;
    }

    @Override
    protected int statusColor() {
        return 0;
    }


    public static void startExaminationActivity(Activity activity, String AgencyId) {
        activity.startActivity(new Intent(activity, ExaminationActivity.class)
                .putExtra("AgencyId", AgencyId)
        );
        AnimationUtils.animPage(activity, 0);
    }

    public static void startExaminationActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ExaminationActivity.class));
        AnimationUtils.animPage(activity, 0);
    }

    @Override
    protected void initView() {
        mYtoolsBar.setTitle("考试");
        mYtoolsBar.getrightContent().setVisibility(View.VISIBLE);
        mYtoolsBar.getrightContent().setText("考试记录");
        mYtoolsBar.getrightContent().setTextSize(14);
        adapterExamination = new AdapterExamination(this, listBeans);
        mCustomRefreshView.setBackgroundColor(getResources().getColor(R.color.colorbackground));
        mCustomRefreshView.setRefreshing(false);
        mCustomRefreshView.setLoadMoreEnable(false);
        listBeans = new ArrayList<>();
        mCustomRefreshView.setAdapter(adapterExamination);
    }

    @Override
    protected void initDate() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("AgencyId"))) {
            AgencyId = getIntent().getStringExtra("AgencyId");
        } else {
            AgencyId = "";
        }

    }

    @Override
    protected void initListeter() {
        adapterExamination.setiExamSubJectListener(new AdapterExamination.IExamSubJectListener() {
            @Override
            public void setIExamSubJectListener(ExamListEntity.ListBean listBean) {
                // The exam's id, type, standard score and time limit become the Intent extras
                // ExamSubjectActivity reads.
                com.velbevan.shhb.view.activity.mine.examination.ExamSubjectActivity.startExamSubjectActivity(ExaminationActivity.this, listBean.getId()
                        , listBean.getTypeId()
                        , listBean.getStandardScore(), listBean.getSubjectTime(), AgencyId);
            }
        });

        mCustomRefreshView.setOnLoadListener(new CustomRefreshView.OnLoadListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                ExamService.getExamTypeList(ExaminationActivity.this, TAGEXAM, UserHelper.getUserId(), pageNum, mHandler);
            }

            @Override
            public void onLoadMore() {
                // With 20 rows per page and total 45: pageNum 2 gives 40<45, so page 3 is loaded.
                // Then 3*20=60≥45, so the next attempt shows no more.
                if (pageNum * 20 < total) {
                    pageNum++;
                    ExamService.getExamTypeList(ExaminationActivity.this, TAGEXAM, UserHelper.getUserId(), pageNum, mHandler);
                } else {
                    mCustomRefreshView.onNoMore();
                }
            }
        });

        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mYtoolsBar.getrightContent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExaminationRecordActivity.startExaminationRecordActivity(ExaminationActivity.this);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing and refetching on every resume reloads the list when the user comes back, for
        // example from a finished exam. The request uses pageNum as it stands.
        if (listBeans != null) {
            listBeans.clear();
            adapterExamination.notifyDataSetChanged();
        }
        ExamService.getExamTypeList(this, TAGEXAM, UserHelper.getUserId(), pageNum, mHandler);
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGEXAM:
                    getExamTypeList(msg);
                    break;
            }
        }
    };

    private void getExamTypeList(Message msg) {
        switch (msg.arg1) {
            case 1:
                ExamListEntity listEntity = (ExamListEntity) msg.obj;
                total = listEntity.getTotal();
                // An empty page shows the empty message and leaves the existing rows and pageNum
                // untouched.
                if (listEntity.getList().size() > 0) {

                    // Page 1 replaces the rows; later pages append to them.
                    if (pageNum == 1)
                        listBeans.clear();
                    for (int i = 0; i < listEntity.getList().size(); i++) {
                        listBeans.add(listEntity.getList().get(i));
                    }
                    // Uses the same threshold as onLoadMore. For example, total 20 with pageNum 1
                    // gives 20≥20, so no further load is offered.
                    if (pageNum * 20 >= total)
                        mCustomRefreshView.onNoMore();
                    adapterExamination.uptata(this, listBeans);
                    mCustomRefreshView.complete();
                } else {
                    mCustomRefreshView.setEmptyView("暂无考试信息");
                    mCustomRefreshView.complete();
                }

                break;
            case 2:
                mCustomRefreshView.setEmptyView(com.velbevan.shhb.utils.TextUtils.getStringText(msg.obj + ""));
                // Rolling back means the next load-more asks for the failed page again. Page 1 is
                // never decremented.
                if (pageNum>1){
                    pageNum-=1;
                }
                mCustomRefreshView.complete();
                break;
        }
    }
}
