/*
 * Records the release of one gift. It shows the gift name and the current time, takes a phone,
 * name and quantity, and after a confirm dialog sends them to ActiveService. The activity id and
 * the chosen gift come through static fields that the Bundle launcher fills before starting the
 * Intent, and initView reads activeGift. The reply comes back through mHandler to showResult,
 * which closes the screen on success and shows the server's message on failure.
 */
package com.velbevan.shhb.view.activity.main.active;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.api.ActiveService;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.ActiveGiftListEntity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.Utils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.custom.DialogCustomUtils;
import com.velbevan.shhb.view.custom.YtoolsBar;

import java.util.Date;

import org.xutils.view.annotation.ViewInject;

/**
 * 录入信息
 */

public class InputActivity extends BaseActivity {
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.tvTime)
    TextView tvTime;
    @ViewInject(R.id.tvGiftName)
    TextView tvGiftName;
    @ViewInject(R.id.etPhone)
    EditText etPhone;
    @ViewInject(R.id.etName)
    EditText etName;
    @ViewInject(R.id.etNum)
    EditText etNum;
    @ViewInject(R.id.btnCommit)
    Button btnCommit;
    /**
     * Both fields are static and filled only by the Bundle launcher. The no-argument launcher
     * reuses whatever values a previous launch left.
     */
    private static long activityId;
    private static ActiveGiftListEntity.GiftResidueCountBean activeGift;
    private final int TAGACTIVEGIFTCOMMIT = 1;

    public static void startInputActivity(Activity mActivity) {
        mActivity.startActivity(new Intent(mActivity, InputActivity.class));
        AnimationUtils.animPage(mActivity, 0);
    }

    public static void startInputActivity(Activity mActivity, Bundle bundle) {
        activityId = bundle.getLong("activityId");
        activeGift = (ActiveGiftListEntity.GiftResidueCountBean) bundle.getSerializable("activeGift");
        mActivity.startActivity(new Intent(mActivity, InputActivity.class));
        AnimationUtils.animPage(mActivity, 0);
    }

    @Override
    protected void initView() {
        mYtoolsBar.setTitle("录入信息");
        btnCommit.setText("确定");
        // Appending an empty string turns a null name into the text "null" instead of passing null
        // to setText.
        tvGiftName.setText(activeGift.getGiftName() + "");
        // The time is taken once, when the screen is built. activeGiftCommit sends this displayed
        // text, so the recorded time is when the screen opened, not when the button was pressed.
        tvTime.setText(Utils.getTime(new Date(System.currentTimeMillis()), "yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initListeter() {
        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt embeds the quantity as typed. The request is sent only from the
                // positive button, and cancelling does nothing.
                dialog.showDialog("确定发放" + etNum.getText().toString() + "件" + activeGift.getGiftName(), "", "取消", "确定", false);
                dialog.setiDialogOnclick(new DialogCustomUtils.IDialogOnclick() {
                    @Override
                    public void setPositiveButton() {
                        activeGiftCommit();
                    }

                    @Override
                    public void setNegativeButton() {

                    }
                });

            }
        });
    }

    private void activeGiftCommit() {
        // The check keeps a repeat call from showing an already visible progress dialog.
        // showResult dismisses it on either outcome.
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }
        // The ids are sent as strings. Name, phone and quantity go as the raw field text, with no
        // checks made here.
        ActiveService.activeGiftCommit(this, TAGACTIVEGIFTCOMMIT, UserHelper.getUserId(), activeGift.getGiftName(), "" + activityId,
                etName.getText().toString(), etPhone.getText().toString(), "" + activeGift.getId(), etNum.getText().toString(), tvTime.getText().toString(), mHandler);
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TAGACTIVEGIFTCOMMIT) {
                showResult(msg);
            }
        }
    };


    private void showResult(Message msg) {
        // 1 is success and 2 is failure with the message in obj. Any other value leaves the
        // progress dialog showing.
        switch (msg.arg1) {
            case 1:
                Toast.makeText(getApplicationContext(), "礼品发放成功！", Toast.LENGTH_SHORT).show();
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                // Finishing returns to the previous screen. When that is GiftReleaseActivity, its
                // onResume refetches the remaining counts.
                finish();
                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                // obj is appended to an empty string, so a null message shows as "null".
                Toast.makeText(getApplicationContext(), msg.obj + "", Toast.LENGTH_SHORT).show();
                break;
        }
    }


    @Override
    protected int getContentId() {
        return R.layout.activity_input;
    }

    @Override
    protected int statusColor() {
        return 0;
    }
}
