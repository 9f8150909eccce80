/*
 * Shows the result of a recovery submission. startSuccessActivity passes a total and a record id
 * as intent extras, and initView shows the total. initDate asks RecoverySerivce for that record's
 * detail lines, and the reply comes back through mHandler to getDetail, which fills the list. Both
 * the back arrow and the confirm button only close the screen.
 */
package com.velbevan.shhb.view.activity.mine.recovery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.adapter.AdapterMingxi;
import com.velbevan.shhb.api.RecoverySerivce;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.RecoveryDetailEntity;
import com.velbevan.shhb.view.custom.YListView;
import com.velbevan.shhb.view.custom.YtoolsBar;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class RecoverySuccessActivity extends BaseActivity {

    @Override
    protected int getContentId() {
        return R.layout.activity_success2;
    }

    /**
     * Message what code that routes the detail reply in mHandler; it must be the tag passed to
     * getRecoveryDetail in initDate.
     */
    private final int TAGDETAIL = 1;
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.tvYibi)
    TextView tvYibi;
    @ViewInject(R.id.btnCommit)
    Button btnCommit;
    @ViewInject(R.id.mYListView)
    YListView mYListView;
    AdapterMingxi adapterMingxi;

    /**
     * The keys "totalPrice" and "id" must match the ones initView reads. ShoppingRecoveryActivity
     * passes its point string, for example "12.50", and the server's reply as the id.
     */
    public static void startSuccessActivity(Activity activity, String totalPrice, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("totalPrice", totalPrice);
        bundle.putString("id", id);
        activity.startActivity(new Intent(activity, RecoverySuccessActivity.class).putExtras(bundle));
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initView() {
        mYtoolsBar.setTitle("回收");
        btnCommit.setText("确定");
        // Kept in a field because initDate sends it as the record id of the detail request.
        id = getIntent().getStringExtra("id");
        tvYibi.setText(getIntent().getStringExtra("totalPrice"));
        // Starts with an empty list so the adapter built in initDate has rows to bind before any
        // reply arrives.
        listBean = new ArrayList<>();
    }

    String id;
    ArrayList<RecoveryDetailEntity.RecycleDetailListBean> listBean;

    @Override
    protected void initDate() {
        // The adapter is created only after the request is issued; getDetail relies on
        // adapterMingxi being set by the time the reply is handled.
        RecoverySerivce.getRecoveryDetail(this, TAGDETAIL, id, mHandler);
        adapterMingxi = new AdapterMingxi(this, listBean);
        mYListView.setAdapter(adapterMingxi);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * replies are handled on the UI thread and may touch views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGDETAIL:
                    getDetail(msg);
                    break;
            }
        }
    };

    // arg1: 1 = success, 2 = error
    private void getDetail(Message msg) {
        switch (msg.arg1) {
            case 1:
                RecoveryDetailEntity recoveryDetailEntity = (RecoveryDetailEntity) msg.obj;
                // An empty detail list leaves the adapter showing its initial empty list.
                if (recoveryDetailEntity.getRecycleDetailList().size() > 0) {
                    adapterMingxi.updata(this, recoveryDetailEntity.getRecycleDetailList());
                }
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                Toast.makeText(this, msg.obj + "", Toast.LENGTH_SHORT).show();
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
        // Confirming does nothing beyond closing this screen.
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
