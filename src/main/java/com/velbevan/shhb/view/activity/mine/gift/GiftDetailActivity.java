/*
 * Shows the gift and recipient picked on the list screen and, on confirm, submits the exchange.
 * The Bundle starter copies the gift, the recipient entity, its phone and its id into static
 * fields before launching, and initView and commitGiftExchange read them from there, so that
 * starter must run first. The request goes out through GiftService with mHandler, which routes the
 * TAGCOMMITGIFTEXCHANGE reply to showResult, and that closes the screen on either outcome.
 */
package com.velbevan.shhb.view.activity.mine.gift;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.api.GiftService;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.GiftListEntity;
import com.velbevan.shhb.bean.ScanOrInputUserEntity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.custom.YtoolsBar;

import org.xutils.view.annotation.ViewInject;

/**
 * 功    能：礼品兑换详情
 */
public class GiftDetailActivity extends BaseActivity {

    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.tvName)
    TextView tvName;
    @ViewInject(R.id.tvYibi)
    TextView tvYibi;
    @ViewInject(R.id.tvUser)
    TextView tvUser;
    @ViewInject(R.id.btnCommit)
    Button btnCommit;
    /**
     * Static, so values set by a starter before the activity exists are still there when initView
     * runs; the plain starter leaves whatever an earlier Bundle launch stored.
     */
    static GiftListEntity.ListBean giftBean;
    static String account = "";
    static String userid = "";
    static ScanOrInputUserEntity userBean;
    private final int TAGCOMMITGIFTEXCHANGE = 1;

    public static void startGiftDetailActivity(Activity mAct) {
        Intent intent = new Intent(mAct, GiftDetailActivity.class);
        mAct.startActivity(intent);
        AnimationUtils.animPage(mAct, 0);
    }

    /**
     * Reads the "gift" and "ScanOrInputUserEntity" entries as Serializable; the user entry must be
     * present, since its phone and id are read at once.
     */
    public static void startGiftDetailActivity(Activity mAct, Bundle bundle) {
        giftBean = (GiftListEntity.ListBean) bundle.getSerializable("gift");
        userBean = (ScanOrInputUserEntity) bundle.getSerializable("ScanOrInputUserEntity");
        // The condition itself assigns the phone to account, so account holds the entity's phone
        // whether or not it is empty; userid gets the entity's id the same way below.
        if (!TextUtils.isEmpty(account = userBean.getUserPhone())) {
            account = userBean.getUserPhone();
        }
        if (!TextUtils.isEmpty(userid = userBean.getUserId())) {
            userid = userBean.getUserId();
        }
        Intent intent = new Intent(mAct, GiftDetailActivity.class);
        mAct.startActivity(intent);
        AnimationUtils.animPage(mAct, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_gift_detail;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initView() {
        mYtoolsBar.setTitle("确认赠送");
        tvName.setText(giftBean.getPresentName());
        tvYibi.setText(giftBean.getAmount() + "");
        tvUser.setText(account);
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
                commitGiftExchange(account, userid);
            }
        });
    }

    /**
     * Sends the recipient phone and id, the current user's id, the gift id as text, the user's
     * last login area code and name, and the recipient's QR code; the reply comes back to mHandler
     * under TAGCOMMITGIFTEXCHANGE.
     */
    private void commitGiftExchange(String phone, String touid) {
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }
        GiftService.CommitGiftExchange(this, TAGCOMMITGIFTEXCHANGE, phone, UserHelper.getUserId(), touid, giftBean.getId() + "", UserHelper.getUserInfo().getLastLoginArea(), UserHelper.getUserInfo().getLastAreaName(), userBean.getQrCode(), mHandler);
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGCOMMITGIFTEXCHANGE:
                    showResult(msg);
                    break;
            }
        }
    };

    /**
     * arg1 of 1 means the exchange went through: a toast, the success screen started with 1, and
     * this screen closed. arg1 of 2 hides the progress, shows a failure toast and also closes the
     * screen; any other value does nothing.
     */
    private void showResult(Message msg) {
        switch (msg.arg1) {
            case 1:
                Toast.makeText(getApplicationContext(), "礼品兑换成功！", Toast.LENGTH_SHORT).show();
                GiveSuccessActivity.startGiveSuccessActivity(GiftDetailActivity.this, 1);
                finish();
                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                Toast.makeText(getApplicationContext(), "赠送礼品失败！", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }
}
