/*
 * Lets the user pick one person from a list fetched for a work order and submit that choice.
 * initView wires an empty list into the adapter shown by the refresh view, and initDate requests
 * the candidates using the "orderId" extra. Both service replies come back through mHandler and
 * are told apart by msg.what. The choice is held in employeeID and employeeName, which the adapter
 * callback sets and which default to the first entry of the list. The toolbar's right button sends
 * the update, and on success the chosen id and name are returned to the caller as the activity
 * result.
 */
package com.velbevan.shhb.view.activity.mine.workorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.adapter.AdapterYuanGong;
import com.velbevan.shhb.api.WorkOrderSerevice;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.WorkOrderRenEntity;
import com.velbevan.shhb.interfaces.OnYuanGongListener;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.custom.refreshview.CustomRefreshView;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class YuanGongActivity extends BaseActivity {

    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;

    @ViewInject(R.id.mCustomRefreshView)
    CustomRefreshView mCustomRefreshView;

    AdapterYuanGong adapterYuanGong;
    ArrayList<WorkOrderRenEntity.ListBean> listBeans;
    private String employeeID = "";
    /**
     * Message what-code for the list reply; it must differ from TAGWORKUPDATE because mHandler
     * dispatches on it.
     */
    private final int TAGEMPOYEE = 0x01;
    private String employeeName = "";
    private final int TAGWORKUPDATE = 0x02;

    public static void startYuanGongActivity(Activity context) {
        Intent intent = new Intent(context, YuanGongActivity.class);
        context.startActivity(intent);
        AnimationUtils.animPage(context, 0);
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_yuan_gong;
    }

    @Override
    protected void initView() {
        listBeans = new ArrayList<>();
        // The adapter and this activity start with the same listBeans instance, which
        // getDeviceList later appends to.
        adapterYuanGong = new AdapterYuanGong(this, listBeans);

        mYtoolsBar.setTitle("指派任务");
        mYtoolsBar.getrightContent().setVisibility(View.VISIBLE);
        mYtoolsBar.getrightContent().setText("确定");
        mYtoolsBar.getrightContent().setTextSize(15);
        // Refresh and load-more are both off, so the list is loaded only once, from initDate.
        mCustomRefreshView.setRefreshEnable(false);
        mCustomRefreshView.setBackgroundColor(getResources().getColor(R.color.colorbackground));
        mCustomRefreshView.setLoadMoreEnable(false);
        mCustomRefreshView.setAdapter(adapterYuanGong);
    }

    @Override
    protected void initDate() {
        loadingProgress.show();
        // The reply reaches getDeviceList through mHandler under TAGEMPOYEE.
        WorkOrderSerevice.workorderZhiPaiRen(this, TAGEMPOYEE, getIntent().getStringExtra("orderId"), 1, mHandler);
    }

    @Override
    protected void initListeter() {
        // Row taps overwrite the selection, replacing the default that getDeviceList takes from
        // the first entry.
        adapterYuanGong.setOnYuanGongListener(new OnYuanGongListener() {
            @Override
            public void setOnYuangongListener(int pos, String name, String empolyeeID1) {
                employeeName = name;
                employeeID = empolyeeID1;
            }
        });
        mYtoolsBar.getrightContent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty id means nothing is chosen, which happens before the list loads or when
                // it is empty, so a toast asks for a choice instead of calling the service.
                if (!TextUtils.isEmpty(employeeID)) {
                    loadingProgress.show();
                    WorkOrderSerevice.workorderupdate(YuanGongActivity.this, TAGWORKUPDATE, getIntent().getStringExtra("orderId"), UserHelper.getUserId(), employeeID, getIntent().getStringExtra("eventId"), mHandler);
                } else {
                    Toast.makeText(YuanGongActivity.this, "请选择指派人", Toast.LENGTH_SHORT).show();
                }

            }
        });

        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow reports RESULT_OK with no data, so the caller gets no employee
                // extras on this path.
                YuanGongActivity.this.setResult(RESULT_OK, null);
                YuanGongActivity.this.finish();
            }
        });
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each branch then switches on msg.arg1, where 1 is success and 2 is failure; any
            // other value does nothing.
            switch (msg.what) {
                case TAGEMPOYEE:
                    getDeviceList(msg);
                    break;
                case TAGWORKUPDATE:
                    workorderupdata(msg);

                    break;

            }
        }
    };

    /**
     * 更新工单
     */
    private void workorderupdata(Message msg) {
        // On 1, the chosen id and name go back under the keys "empolyeeID" and "empolyeeName",
        // spelled exactly so, and the screen closes. On 2, msg.obj is shown, and the "" + prefix
        // turns a null into the text "null".
        switch (msg.arg1) {
            case 1:
                Toast.makeText(YuanGongActivity.this, "分配成功", Toast.LENGTH_SHORT).show();
                Intent employeeIntent = new Intent();
                employeeIntent.putExtra("empolyeeID", employeeID);
                employeeIntent.putExtra("empolyeeName", employeeName);
                setResult(RESULT_OK, employeeIntent);
                YuanGongActivity.this.finish();
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
            case 2:
                Toast.makeText(YuanGongActivity.this, "" + msg.obj, Toast.LENGTH_SHORT).show();
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
        }

    }

    /**
     * 组装list
     */
    private void getDeviceList(Message msg) {

        switch (msg.arg1) {
            case 1:
                WorkOrderRenEntity bean = (WorkOrderRenEntity) msg.obj;
                // A null list and an empty list both show the empty view. Entries from a non-empty
                // list are appended, and entry 0 becomes the default, so with three entries
                // confirm works without a tap.
                if (bean.getList() != null) {
                    if (bean.getList().size() == 0) {
                        mCustomRefreshView.setEmptyView("暂无更多员工信息");
                    }
                    for (int i = 0; i < bean.getList().size(); i++) {
                        listBeans.add(bean.getList().get(i));
                    }
                    if (listBeans.size() > 0) {
                        employeeID = listBeans.get(0).getId();
                        employeeName = listBeans.get(0).getName();
                    }
                    adapterYuanGong.update2(this, listBeans);
                } else {
                    mCustomRefreshView.setEmptyView("暂无更多员工信息");
                }
                // complete() runs for every list outcome, including an empty one, so the refresh
                // view leaves its loading state.
                mCustomRefreshView.complete();
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }

                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                // On failure the error view is shown, and no entries are added.
                mCustomRefreshView.setErrorView();
                mCustomRefreshView.complete();
                break;
        }

    }
}
