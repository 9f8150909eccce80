/*
 * Shows a recycling receipt built from the Intent extras the caller sets, and prints it. initView
 * titles the bar and initDate fills in the receipt text and an optional photo. The print button
 * renders the receipt layout into a bitmap at its on-screen size, and PrintHelper hands that
 * bitmap to the system print dialog.
 */
package com.velbevan.shhb.view.activity.mine.electronicscale;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.print.PrintHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velbevan.shhb.R;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.view.custom.YtoolsBar;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 回收小票：显示调用方传入的回收信息，并打印
 */
public class PrintActivity extends BaseActivity {
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.llReceipt)
    LinearLayout llReceipt;
    @ViewInject(R.id.tvReceipt)
    TextView tvReceipt;
    @ViewInject(R.id.imgReceipt)
    ImageView imgReceipt;

    @Override
    protected int getContentId() {
        return R.layout.activity_print;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initView() {
        mYtoolsBar.setTitle("回收小票");
    }

    @Override
    protected void initDate() {
        Intent intent = getIntent();
        // score is read first because it is the one optional line: when the extra is absent, the
        // whole 积分 line is left out rather than printed.
        String score = intent.getStringExtra("score");
        tvReceipt.setText("户主：" + intent.getStringExtra("name")
                + "\n电话：" + intent.getStringExtra("phone")
                + "\n地址：" + intent.getStringExtra("address")
                + "\n回收类型：" + intent.getStringExtra("type")
                + "\n重量：" + intent.getStringExtra("weight") + "kg"
                + "\n单价：" + intent.getStringExtra("point") + "环保币/kg"
                + (score == null ? "" : "\n积分：" + score)
                + "\n回收时间：" + intent.getStringExtra("time")
                + "\n管理员：" + intent.getStringExtra("manager"));
        // The image extra may hold several comma-separated addresses, and only the first is
        // loaded.
        String image = intent.getStringExtra("image");
        // When the extra is null or empty, the ImageView keeps whatever visibility the layout
        // gives it.
        if (!TextUtils.isEmpty(image)) {
            imgReceipt.setVisibility(View.VISIBLE);
            Glide.with(this).load(image.split(",")[0]).into(imgReceipt);
        }
    }

    @Override
    protected void initListeter() {
    }

    /**
     * xUtils routes clicks on the back arrow and on the print button here.
     */
    @Event({R.id.img_left, R.id.btnPrint})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.btnPrint:
                // The receipt as shown on screen is printed as one picture.
                Bitmap bitmap = Bitmap.createBitmap(llReceipt.getWidth(), llReceipt.getHeight(), Bitmap.Config.ARGB_8888);
                // llReceipt paints itself and its children into the bitmap at their current
                // positions, so the print matches what the user sees, photo included.
                llReceipt.draw(new Canvas(bitmap));
                new PrintHelper(this).printBitmap("回收小票", bitmap);
                break;
        }
    }
}
