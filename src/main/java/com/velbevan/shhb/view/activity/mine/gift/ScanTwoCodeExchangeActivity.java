/*
 * Shows an order's goods and user details so the user can confirm the exchange, then sends the
 * confirmation to the server. The launcher stores the order entity from its bundle in the static
 * info field, and initView copies the entity's fields into the views and keeps its order code. The
 * confirm button calls GiftService.affirmUserOrder with the current user id and that code. The
 * reply comes back through mHandler to showResult, which either opens GiveSuccessActivity and
 * closes this screen or shows a failure toast.
 */
package com.velbevan.shhb.view.activity.mine.gift;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velbevan.shhb.R;
import com.velbevan.shhb.api.GiftService;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.OnLineOrderDetailsEntity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.custom.YtoolsBar;

import org.xutils.view.annotation.ViewInject;

public class ScanTwoCodeExchangeActivity extends BaseActivity {
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.ivGoodsImg)
    ImageView ivGoodsImg;
    @ViewInject(R.id.tvGoodsName)
    TextView tvGoodsName;
    @ViewInject(R.id.tvGoodsOrderCode)
    TextView tvGoodsOrderCode;
    @ViewInject(R.id.tvUserName)
    TextView tvUserName;
    @ViewInject(R.id.tvUserAccount)
    TextView tvUserAccount;
    @ViewInject(R.id.btnAffirm)
    Button btnAffirm;

    /**
     * Static, so it outlives any one instance and holds whatever the last launch stored; it is
     * null if the bundle had no entity under "onLineOrderDetailsEntity".
     */
    static OnLineOrderDetailsEntity info;
    /**
     * Stays empty unless initView finds info, in which case a confirm sends an empty order code.
     */
    String orderCode = "";

    /**
     * Request tag passed to the service and matched against msg.what in mHandler.
     */
    private final int TAGAFFIRMEXCHANGEGIFT = 1;

    @Override
    protected int getContentId() {
        return R.layout.activity_scan_two_code_exchange;
    }

    @Override
    protected void initView() {
        mYtoolsBar.setTitle("兑换");


        // With no entity, the views keep their layout defaults.
        if (info != null) {
            tvGoodsName.setText(info.getName());
            Glide.with(this).load(info.getImage()).into(ivGoodsImg);
            tvGoodsOrderCode.setText(info.getOrderCode());
            tvUserName.setText(info.getTrueName());
            tvUserAccount.setText(info.getUserPhone());
            orderCode = info.getOrderCode();
        }
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initListeter() {
        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnAffirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GiftService.affirmUserOrder(ScanTwoCodeExchangeActivity.this.getParent(), TAGAFFIRMEXCHANGEGIFT, UserHelper.getUserInfo().getId(), orderCode, mHandler);
            }
        });
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    //启动界面
    public static void startScanTwoCodeExchangeActivity(Activity activity, Bundle bundle) {
        activity.startActivity(new Intent(activity, ScanTwoCodeExchangeActivity.class));
        // The entity reaches the new screen through the static field rather than the intent, and
        // initView reads it there.
        info = (OnLineOrderDetailsEntity) bundle.getSerializable("onLineOrderDetailsEntity");
        AnimationUtils.animPage(activity, 0);

    }


    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == TAGAFFIRMEXCHANGEGIFT is handled; arg1 then tells success from failure.
            switch (msg.what) {
                case TAGAFFIRMEXCHANGEGIFT:
                    showResult(msg);
                    break;
            }
        }
    };

    //处理请求结果
    private void showResult(Message message) {
        // arg1 of 1 means success and 2 means failure; any other value does nothing.
        switch (message.arg1) {
            case 1:
                Toast.makeText(getApplicationContext(), "礼品兑换成功！", Toast.LENGTH_SHORT).show();
                // Passes 0 as the isOnLine value, so the success screen's record link opens
                // GiftRecordActivity with type 0.
                GiveSuccessActivity.startGiveSuccessActivity(this, 0);
                finish();
                break;
            case 2:
                // Only the failure branch dismisses the progress dialog, because the success
                // branch closes the screen instead.
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                Toast.makeText(getApplicationContext(), "赠送礼品失败！", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
