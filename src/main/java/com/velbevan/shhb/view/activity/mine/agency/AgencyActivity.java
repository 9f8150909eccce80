/*
 * Shows the user's to-do items in three tabs and loads them page by page through AgencyService.
 * Every reply comes back through MyHandler, which uses the message tag to pick the method that
 * handles it. Tab changes, pull-to-refresh and load-more request pages using the shared pageNum
 * and type fields, and getAgency merges each page into listBeans, the list the adapter shows.
 * Tapping most items first marks them through updatastatus, with state recording which kind was
 * tapped, and updataStatus then opens the matching screen; for facility inspections it first
 * fetches details that getFacilityDetail turns into a score screen. Recovery items also show
 * packetDialog, whose click fetches the recovery detail that getorderDetail turns into a recovery
 * screen or a toast.
 */
package com.velbevan.shhb.view.activity.mine.agency;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.velbevan.shhb.R;
import com.velbevan.shhb.adapter.AdapterAgency2;
import com.velbevan.shhb.api.AgencyService;
import com.velbevan.shhb.api.InspectionService;
import com.velbevan.shhb.api.RecoverySerivce;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.AgencyEntity;
import com.velbevan.shhb.bean.RecoveryDetailEntity;
import com.velbevan.shhb.bean.RecoveryEntity;
import com.velbevan.shhb.bean.ResidentEntity;
import com.velbevan.shhb.bean.SheshiBean;
import com.velbevan.shhb.bean.TabEntity;
import com.velbevan.shhb.bean.WaitDeviceEntity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.PopwindowAndDialogUtils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.ItemDecoration.TopItemDecoration;
import com.velbevan.shhb.view.activity.main.project.ProjectActivity;
import com.velbevan.shhb.view.activity.mine.Inspection.FacilityScoreActivity;
import com.velbevan.shhb.view.activity.mine.Inspection.InspectionTypeActivity;
import com.velbevan.shhb.view.activity.mine.examination.ExaminationActivity;
import com.velbevan.shhb.view.activity.mine.propaganda.PropagandaRegisterActivity;
import com.velbevan.shhb.view.activity.mine.recovery.ShoppingRecoveryActivity;
import com.velbevan.shhb.view.activity.mine.workorder.WorkOrderDetailActivity;
import com.velbevan.shhb.view.custom.DialogCustomUtils;
import com.velbevan.shhb.view.custom.refreshview.CustomRefreshView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

public class AgencyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each request is given one of these tags, and MyHandler dispatches replies by comparing
     * msg.what against them, so the values must stay distinct.
     */
    private static final int TAGAGENCY = 1;
    private static final int TAGRESIDENTINFO = 2;
    private static final int TAGRECOVERYINFO = 3;
    private static final int TAGUPDATA = 4;
    private static final int TAGFACILITY = 5;
    /**
     * A tab's index becomes type, which is sent to the server as the list filter, so the order of
     * these titles matters.
     */
    private String[] mTitles = {"未读", "已读", "已解决"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    @ViewInject(R.id.goback)
    ImageView goback;

    AdapterAgency2 adapterAgency;
    /**
     * The list shared with adapterAgency. It is cleared and refilled in place and then passed to
     * update, rather than being replaced.
     */
    ArrayList<AgencyEntity.ListBean> listBeans = null;

    @ViewInject(R.id.tablayout)
    CommonTabLayout tabLayout;
    @ViewInject(R.id.mCustomRefreshView)
    CustomRefreshView mCustomRefreshView;
    @ViewInject((R.id.tv1))
    TextView tv_title;

    /**
     * Holds the last recovery detail received in getorderDetail.
     */
    RecoveryDetailEntity recoveryDetailEntity;
    /**
     * Created once in initView with this activity passed in, and reused for every recovery item;
     * its click ends up in onClick below.
     */
    private Dialog packetDialog;
    /**
     * Receives the replies to every service call made by this screen.
     */
    Handler mHandler = new MyHandler(this);

    public static void startAgencyActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AgencyActivity.class));
        AnimationUtils.animPage(activity, 0);
    }

    @Override
    protected void initView() {
        tv_title.setText("待办事项");
        for (int i = 0; i < mTitles.length; i++) {
            // Each tab uses the same icon in both of its icon slots.
            mTabEntities.add(new TabEntity(mTitles[i], R.mipmap.icon_todo, R.mipmap.icon_todo));
        }
        tabLayout.setTabData(mTabEntities);
        packetDialog = PopwindowAndDialogUtils.redPacketDialog(this, "", this);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_agency;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initDate() {
        listBeans = new ArrayList<>();
        adapterAgency = new AdapterAgency2(this, listBeans);
        mCustomRefreshView.setAdapter(adapterAgency);
        mCustomRefreshView.getRecyclerView().addItemDecoration(new TopItemDecoration(1));
        mCustomRefreshView.setBackgroundColor(getResources().getColor(R.color.colorbackground));

        // Requests the first page of the current type. type starts at 0 (the first tab), and the
        // reply is handled in getAgency.
        pageNum = 1;
        AgencyService.getAgencyList(this, TAGAGENCY, UserHelper.getUserId(), pageNum, type, mHandler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the highlighted tab in step with type when the screen is shown again.
        tabLayout.setCurrentTab(type);
    }

    /**
     * Paging state: pageNum is the last page requested, and total is the server's item count from
     * the last successful reply. The checks in onLoadMore and getAgency treat a page as 20 items.
     */
    private int pageNum = 1;
    private long total = 0;
    private int type = 0;
    /**
     * state records which listener below handled the tap (0 to 4), so updataStatus knows what to
     * open when the mark-read reply arrives. eventId and AgencyId hold that item's ids for the
     * same reason, because the reply carries only a status.
     */
    private int state = 0;
    private String eventId = "";
    private String AgencyId = "";

    @Override
    protected void initListeter() {
        mCustomRefreshView.setOnLoadListener(new CustomRefreshView.OnLoadListener() {
            @Override
            public void onRefresh() {
                LogUtil.d("onRefresh");
                // Going back to page 1 makes getAgency clear the list before adding the reply, so
                // the refresh replaces the old items instead of appending to them.
                pageNum = 1;
                AgencyService.getAgencyList(AgencyActivity.this, TAGAGENCY, UserHelper.getUserId(), pageNum, type, mHandler);
            }

            @Override
            public void onLoadMore() {
                LogUtil.d("onLoadMore");
                // For example, with total 45 and pageNum 2, 40 < 45, so page 3 is requested. At
                // pageNum 3, 60 is not below 45, so the view is told there is no more.
                if (pageNum * 20 < total) {
                    pageNum++;
                    AgencyService.getAgencyList(AgencyActivity.this, TAGAGENCY, UserHelper.getUserId(), pageNum, type, mHandler);
                } else {
                    mCustomRefreshView.onNoMore();
                }
            }
        });
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A new tab starts from its first page. listBeans is cleared first so items from
                // the old tab do not mix in.
                loadingProgress.show();
                type = position;
                pageNum = 1;
                listBeans.clear();
                adapterAgency.update(AgencyActivity.this, listBeans);
                AgencyService.getAgencyList(AgencyActivity.this, TAGAGENCY, UserHelper.getUserId(), pageNum, type, mHandler);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        adapterAgency.setiAgencyInterface(new AdapterAgency2.IAgencyInterface() {
            @Override
            public void setIAgencyPropagandaListener(int position, String agencyId, String eventId, int workerId) {
                // The fields are set before the request because updataStatus reads them only once
                // the reply arrives.
                state = 0;
                AgencyActivity.this.eventId = eventId;
                AgencyId = agencyId;

                // The request is sent only if no load is showing, so a tap while a load is pending
                // does nothing at all.
                if (!loadingProgress.isShowing()) {
                    loadingProgress.show();
                    AgencyService.updatastatus(AgencyActivity.this, TAGUPDATA, AgencyId, "1", mHandler);
                }
            }

            @Override
            public void setIAgencyWorkOrderListener(int position, String agencyId, String eventId, int workerId) {
                state = 1;
                AgencyId = agencyId;
                AgencyActivity.this.eventId = eventId;
                if (!loadingProgress.isShowing()) {
                    loadingProgress.show();
                    AgencyService.updatastatus(AgencyActivity.this, TAGUPDATA, AgencyId, "1", mHandler);
                }
            }

            @Override
            public void setIAgencyXuanjianDafenListener(int position, String agencyId, String eventId, int workerId) {
                state = 2;
                AgencyActivity.this.eventId = eventId;
                AgencyId = agencyId;
                if (!loadingProgress.isShowing()) {
                    loadingProgress.show();
                }
                // Unlike the first two listeners, this request is sent even when the progress
                // dialog is already showing.
                AgencyService.updatastatus(AgencyActivity.this, TAGUPDATA, AgencyId, "1", mHandler);
            }

            @Override
            public void setIAgencyDeviceXunjianListener(int position, String agencyId, String eventId, int workerId) {
                state = 3;
                AgencyActivity.this.eventId = eventId;
                AgencyId = agencyId;
                if (!loadingProgress.isShowing()) {
                    loadingProgress.show();
                }
                AgencyService.updatastatus(AgencyActivity.this, TAGUPDATA, AgencyId, "1", mHandler);
            }

            @Override
            public void setIAgencyRecoveryListener(int position, String agencyId, String eventId, int workerId) {
                state = 4;
                AgencyActivity.this.eventId = eventId;
                AgencyId = agencyId;
                if (!loadingProgress.isShowing()) {
                    loadingProgress.show();
                }
                AgencyService.updatastatus(AgencyActivity.this, TAGUPDATA, AgencyId, "1", mHandler);
                // The dialog is shown at once without waiting for the status reply. updataStatus
                // has no case for state 4, so the next step comes from the dialog click handled in
                // onClick.
                packetDialog.show();
            }

            @Override
            public void setIExamListener(int position, String agencyId, String eventId, int workerId) {
                // Exam items open their screen directly and send no status update.
                ExaminationActivity.startExaminationActivity(AgencyActivity.this, agencyId);
                loadingProgress.dismiss();
            }

            @Override
            public void setProjectListener(int position, String agencyId, String eventId, int workerId) {
                // Project items also skip the status update; position and the ids are not used.
                ProjectActivity.startProjectActivity(AgencyActivity.this);
                loadingProgress.dismiss();
            }

        });
    }

    @Override
    public void onClick(View v) {
        // Uses the eventId stored by the last recovery tap. The reply goes to getorderDetail under
        // TAGRECOVERYINFO.
        RecoverySerivce.getRecoveryDetail(AgencyActivity.this, TAGRECOVERYINFO, eventId, mHandler);
        packetDialog.dismiss();
    }

    /**
     * A static class with a WeakReference, so a queued reply does not hold the activity strongly.
     * Replies that arrive after the activity is gone or finishing are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<AgencyActivity> mActivity;

        private MyHandler(AgencyActivity activity) {
            mActivity = new WeakReference<AgencyActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AgencyActivity activity = mActivity.get();
            if (null != activity) {
                if (activity.isFinishing()) {
                    return;
                }
                // Tags that match no case are ignored.
                switch (msg.what) {
                    case TAGAGENCY:
                        activity.getAgency(msg);
                        break;
                    case TAGRESIDENTINFO:
                        activity.getResident(msg);
                        break;
                    case TAGRECOVERYINFO:
                        activity.getorderDetail(msg);
                        break;
                    case TAGUPDATA:
                        activity.updataStatus(msg);
                        break;
                    case TAGFACILITY:
                        activity.getFacilityDetail(msg);
                        break;
                }
            }
        }
    }

    /**
     * arg1 1 means success and 2 means failure, in which case obj carries the message text. total
     * is the server's count of the tab's to-dos.
     */
    private void getAgency(Message msg) {
        switch (msg.arg1) {
            case 1:
                if (msg.obj != null) {
                    AgencyEntity agencyEntity = (AgencyEntity) msg.obj;
                    // total is kept for onLoadMore's next check.
                    total = agencyEntity.getTotal();
                    // A zero total clears the list and shows the empty view, even if a later page
                    // was requested.
                    if (total != 0) {
                        // Page 1 replaces the list, and later pages are appended to it.
                        if (pageNum == 1) {
                            listBeans.clear();
                        }
                        // For example, at pageNum 3 with total 45, 60 >= 45, so load-more is
                        // switched off and this last page is still added below.
                        if (pageNum * 20 >= total) {
                            mCustomRefreshView.onNoMore();
                        }
                        // getList() must not be null whenever total is nonzero.
                        for (int i = 0; i < agencyEntity.getList().size(); i++) {
                            listBeans.add(agencyEntity.getList().get(i));
                        }
                        adapterAgency.update(this, listBeans);
                        mCustomRefreshView.complete();
                    } else {
                        listBeans.clear();
                        adapterAgency.update(this, listBeans);
                        mCustomRefreshView.setEmptyView("没有数据了");
                        mCustomRefreshView.complete();
                    }
                } else {
                    // A reply with no entity leaves the current items in place and only shows the
                    // empty view.
                    mCustomRefreshView.setEmptyView("没有数据了");
                    mCustomRefreshView.complete();
                }
                loadingProgress.dismiss();
                break;
            case 2:
                loadingProgress.dismiss();
                // Undoes the increment made by onLoadMore, so the next load-more asks for the
                // failed page again. For example, if page 3 fails, pageNum goes back to 2 and the
                // next load-more requests 3; page 1 is never reduced.
                if (pageNum>1){
                    pageNum-=1;
                }
                if (msg.obj != null) {
                    // The failure text is shown through the list's empty view.
                    mCustomRefreshView.setEmptyView(msg.obj + "");
                }
                mCustomRefreshView.complete();
                break;
        }
    }

    private void updataStatus(Message msg) {
        switch (msg.arg1) {
            case 1:
                loadingProgress.dismiss();
                // Switches on the kind recorded by the listener that handled the tap. States
                // without a case only get the progress dialog dismissed above.
                switch (state) {
                    case 0:
                        PropagandaRegisterActivity.startPropagandaRegisterActivity(this, eventId, AgencyId);
                        break;
                    case 1:
                        WorkOrderDetailActivity.startWorkOrderDetailActivity(this, eventId, AgencyId);
                        break;
                    case 2:
                        InspectionTypeActivity.startInspectionActivity(this, AgencyId);
                        break;
                    case 3:
                        // A facility inspection needs its event's details before the score screen
                        // can open. The reply returns under TAGFACILITY to getFacilityDetail, and
                        // without an eventId a notice dialog is shown instead.
                        if (!TextUtils.isEmpty(eventId)) {
                            if (!loadingProgress.isShowing()) {
                                loadingProgress.show();
                            }
                            InspectionService.daibanDetail(this, TAGFACILITY, eventId, mHandler);
                        } else {
                            dialog.showDialog("温馨提示", "未查到该代办的EventId", "", "确定", true);
                            // Both callbacks are empty, so the dialog only informs the user.
                            dialog.setiDialogOnclick(new DialogCustomUtils.IDialogOnclick() {
                                @Override
                                public void setPositiveButton() {

                                }

                                @Override
                                public void setNegativeButton() {

                                }
                            });
                        }
                        break;
                }
                break;
            // On failure no screen opens, and the error text appears in the list's empty view.
            case 2:
                loadingProgress.dismiss();
                if (msg.obj != null) {
                    mCustomRefreshView.setEmptyView(msg.obj + "");
                }
                mCustomRefreshView.complete();
                break;
        }
    }

    private void getResident(Message msg) {
        switch (msg.arg1) {
            case 1:
                ResidentEntity residentEntity = (ResidentEntity) msg.obj;
                break;
            case 2:
                // Shows the failure text and hides the progress dialog if it is still up.
                Toast.makeText(this, msg.obj + "", Toast.LENGTH_SHORT).show();
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
        }
    }

    private void getorderDetail(Message msg) {
        switch (msg.arg1) {
            case 1:
                if (msg.obj != null) {
                    recoveryDetailEntity = (RecoveryDetailEntity) msg.obj;
                    // publishStatue is parsed as an integer, and Integer.parseInt throws on text
                    // that is not a number. Values below 3 open the recovery screen, 5 shows an
                    // order-cancelled toast, and any other value (3, 4 or above 5) shows a toast
                    // saying another worker took the order.
                    if (Integer.parseInt(recoveryDetailEntity.getPublishStatue()) < 3) {
                        // Builds the list item that ShoppingRecoveryActivity is started with by
                        // copying the detail's fields, and passes the to-do's AgencyId along with
                        // it.
                        RecoveryEntity.ListBean listBean = new RecoveryEntity.ListBean();
                        listBean.setId(recoveryDetailEntity.getId());
                        listBean.setCommcode(recoveryDetailEntity.getCommcode());
                        listBean.setRecycleName(recoveryDetailEntity.getRecycleName());
                        listBean.setAddress(recoveryDetailEntity.getAddress());
                        listBean.setMobile(recoveryDetailEntity.getMobile());
                        listBean.setUserId(Long.valueOf(recoveryDetailEntity.getUserId()));
                        ShoppingRecoveryActivity.startShoppingRecoveryActivity(this, listBean, AgencyId);
                    } else if (Integer.parseInt(recoveryDetailEntity.getPublishStatue()) == 5) {
                        Toast.makeText(AgencyActivity.this, "订单被用户取消", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AgencyActivity.this, "该订单被其他工作人员回收", Toast.LENGTH_SHORT).show();
                    }
                    if (loadingProgress.isShowing()) {
                        loadingProgress.dismiss();
                    }
                } else {
                    // A success reply with no detail is reported in a dialog instead of a toast.
                    dialog.showDialog("温馨提示", "查不到该回收信息", "", "确定", true);
                    if (loadingProgress.isShowing()) {
                        loadingProgress.dismiss();
                    }
                    dialog.setiDialogOnclick(new DialogCustomUtils.IDialogOnclick() {
                        @Override
                        public void setPositiveButton() {

                        }

                        @Override
                        public void setNegativeButton() {

                        }
                    });
                }
                // Makes sure the progress dialog is hidden whichever branch ran above.
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                // On failure the server's text is shown in a dialog whose callbacks are empty.
                dialog.showDialog("温馨提示", msg.obj + "", "", "确定", true);
                dialog.setiDialogOnclick(new DialogCustomUtils.IDialogOnclick() {
                    @Override
                    public void setPositiveButton() {

                    }

                    @Override
                    public void setNegativeButton() {

                    }
                });
                break;
        }
    }

    private void getFacilityDetail(Message msg) {
        switch (msg.arg1) {
            case 1:
                // Converts the facility reply into the bean the score screen is started with.
                // eventId from the tapped to-do and the area name go into the same Bundle.
                WaitDeviceEntity waitDeviceEntity = (WaitDeviceEntity) msg.obj;
                SheshiBean.InspectCheckEntitiesBean inspectCheckEntitiesBean = new SheshiBean.InspectCheckEntitiesBean();
                inspectCheckEntitiesBean.setAmenityNum(Integer.valueOf(waitDeviceEntity.getAmenityNum()));
                inspectCheckEntitiesBean.setAmenityareaId(waitDeviceEntity.getAmenityareaId() + "");
                inspectCheckEntitiesBean.setAmenityareaCode(waitDeviceEntity.getAmenityCode());
                Bundle bundle = new Bundle();
                bundle.putString("eventId", eventId);
                bundle.putString("pointName", waitDeviceEntity.getAmenityareaName());
                bundle.putSerializable("inspectCheckEntitiesBean", inspectCheckEntitiesBean);
                FacilityScoreActivity.startFacilityScoreActivity(this, bundle);
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
            case 2:
                // On failure the text is shown as a toast and no screen opens.
                Toast.makeText(this, msg.obj + "", Toast.LENGTH_SHORT).show();
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
        }
    }

}
