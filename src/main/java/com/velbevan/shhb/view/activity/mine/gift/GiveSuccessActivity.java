/*
 * Shows a confirmation screen after a gift action, with a link to the gift record list. The
 * launcher puts an int under "isOnLine", and initView reads it into type. The record link then
 * passes type to GiftRecordActivity, so the record screen opens with the value the caller
 * supplied.
 */
package com.velbevan.shhb.view.activity.mine.gift;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.view.custom.YtoolsBar;

import org.xutils.view.annotation.ViewInject;

public class GiveSuccessActivity extends BaseActivity {
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.tvGiftRecord)
    TextView tvGiftRecord;

    /**
     * Stays 0 when the intent carries no "isOnLine" extra.
     */
    int type = 0;

    @Override
    protected int getContentId() {
        return R.layout.activity_give_success;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent.hasExtra("isOnLine")) {
            type = intent.getIntExtra("isOnLine", 0);
        }
        mYtoolsBar.setTitle("赠送成功");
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

        tvGiftRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the value read in initView unchanged.
                GiftRecordActivity.startGiftRecordActivity(GiveSuccessActivity.this, type);

            }
        });
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    //启动界面
    public static void startGiveSuccessActivity(Activity activity, int isOnLine) {
        Intent intent = new Intent(activity, GiveSuccessActivity.class);
        // The key must match the one initView checks and reads.
        intent.putExtra("isOnLine", isOnLine);
        activity.startActivity(intent);
        AnimationUtils.animPage(activity, 0);
    }
}
