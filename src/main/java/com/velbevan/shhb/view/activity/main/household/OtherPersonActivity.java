/*
 * Lists the other persons of one household in a CustomRefreshView with pull-to-refresh and
 * load-more turned off. Callers put residentId into the intent through startOtherPersonActivity,
 * and initView reads it back. initDate, which needs that id, shows the progress dialog and asks
 * HouseHoldService.otherPerson for the data. The reply reaches mHandler as what TAGOTHERPERSON:
 * arg1 1 hands the OtherEntity's list to the adapter, arg1 2 shows obj as a toast, and both
 * dismiss the dialog.
 */
package com.velbevan.shhb.view.activity.main.household;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.adapter.AdapterOtherPerson;
import com.velbevan.shhb.api.HouseHoldService;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.OtherEntity;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.custom.refreshview.CustomRefreshView;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * Desc:其他成员信息
 */
public class OtherPersonActivity extends BaseActivity {
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.mCustomRefreshView)
    CustomRefreshView mCustomRefreshViewj;
    AdapterOtherPerson adapterOtherPerson = null;

    /**
     * Starts empty and is handed to the adapter; replies reach the adapter through updata, and
     * this list is not refilled here.
     */
    ArrayList<OtherEntity.ListBean> listBeans;

    private final int TAGOTHERPERSON = 1;//查询户内其他成员


    public static void startOtherPersonActivity(Activity activity, String residentId) {
        Intent intent = new Intent(activity, OtherPersonActivity.class);
        intent.putExtra("residentId", residentId);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_other_person;
    }

    @Override
    protected void initView() {
        mYtoolsBar.setTitle("其他成员");
        listBeans = new ArrayList<>();
        adapterOtherPerson = new AdapterOtherPerson(this, listBeans);
        mCustomRefreshViewj.setRefreshEnable(false);
        mCustomRefreshViewj.setLoadMoreEnable(false);
        mCustomRefreshViewj.setAdapter(adapterOtherPerson);
        // getStringExtra returns null when the extra is missing, so the "" default on the field
        // does not survive this line.
        residentId = getIntent().getStringExtra("residentId");

    }

    @Override
    protected void initDate() {
        //其他成员查询
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }
        // The result comes back asynchronously to mHandler, not as a return value.
        HouseHoldService.otherPerson(this, TAGOTHERPERSON, residentId, mHandler);
    }

    private String residentId = "";

    @Override
    protected void initListeter() {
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
                case TAGOTHERPERSON: {
                    switch (msg.arg1) {
                        case 1: {
                            //获取其他人数据
                            OtherEntity obj = (OtherEntity) msg.obj;
                            adapterOtherPerson.updata(OtherPersonActivity.this, obj.getList());
                            if (loadingProgress.isShowing()) {
                                loadingProgress.dismiss();
                            }

                            break;
                        }
                        case 2: {
                            //获取数据失败
                            Toast.makeText(OtherPersonActivity.this, msg.obj + "", Toast.LENGTH_SHORT).show();
                            if (loadingProgress.isShowing()) {
                                loadingProgress.dismiss();
                            }
                            break;
                        }
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected int statusColor() {
        return 0;
    }

}
