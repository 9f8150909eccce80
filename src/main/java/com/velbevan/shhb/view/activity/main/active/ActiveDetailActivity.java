/*
 * Loads one activity by id and shows its name, description, staff, gift counts, remarks and up to
 * three images. The id arrives through a static field set by the start method, and initDate sends
 * the detail request. The reply comes back through mHandler to showActiveDetail, which either
 * fills the views or shows a dialog whose button closes the screen. Tapping an image opens a
 * full-screen viewer over all image URLs at that image's index, and the right toolbar button opens
 * the release-record screen for the same id.
 */
package com.velbevan.shhb.view.activity.main.active;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velbevan.shhb.R;
import com.velbevan.shhb.api.ActiveService;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.ActiveDetailEntity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.TextUtils;
import com.velbevan.shhb.view.custom.DialogCustomUtils;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.custom.showbigimg.ShowBigImageActivity;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class ActiveDetailActivity extends BaseActivity {
    /**
     * Shared by all instances and never put into the Intent; the start method that takes a Bundle
     * sets it before launching, while the plain start method leaves whatever an earlier call
     * stored (0 at first).
     */
    static long activityId = 0;

    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;

    @ViewInject(R.id.tvActiveName)
    TextView tvActiveName;
    @ViewInject(R.id.tvActiveContent)
    TextView tvActiveContent;
    @ViewInject(R.id.tvActiveEmployee)
    TextView tvActiveEmployee;
    @ViewInject(R.id.tvGiftTotal)
    TextView tvGiftTotal;
    @ViewInject(R.id.tvGiftResidue)
    TextView tvGiftResidue;
    @ViewInject(R.id.ivImgShow01)
    ImageView ivImgShow01;
    @ViewInject(R.id.ivImgShow02)
    ImageView ivImgShow02;
    @ViewInject(R.id.ivImgShow03)
    ImageView ivImgShow03;
    @ViewInject(R.id.tvActiveComment)
    TextView tvActiveComment;

    /**
     * Image URLs from the last detail reply; null until a reply with images arrives, and passed
     * whole to the big-image viewer.
     */
    private String[] images;

    /**
     * Message.what value that routes the detail reply in mHandler.
     */
    private final int TAGACTIVEDETAIL = 1;

    public static void startActiveDetailActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ActiveDetailActivity.class));
        AnimationUtils.animPage(activity, 0);
    }
    public static void startActiveDetailActivity(Activity activity,Bundle bundle) {
        // Read before startActivity, so the new screen's initDate sees this id.
        activityId = bundle.getLong("activityId");
        activity.startActivity(new Intent(activity, ActiveDetailActivity.class));
        AnimationUtils.animPage(activity, 0);
    }
    @Override
    protected void initView() {
        mYtoolsBar.setTitle("活动详情");
        mYtoolsBar.setRightText("发放记录");
    }

    @Override
    protected void initDate() {
        getActiveDetail(activityId);
    }

    @Override
    protected void initListeter() {
        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mYtoolsBar.getrightContent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The id is forwarded in a Bundle, the same way this screen itself is started.
                bundle.putLong("activityId", activityId);
                ReleaseRecordctivity.startReleaseRecordctivity(ActiveDetailActivity.this, bundle);
            }
        });

    }

    /***
     * 接口：活动详情
     */
    private void getActiveDetail(long detailId) {
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }
        ActiveService.getActiveDetail(this, TAGACTIVEDETAIL, detailId, mHandler);
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGACTIVEDETAIL:
                    showActiveDetail(msg);
                    break;
            }
        }
    };

    private void showActiveDetail(Message msg) {
        switch (msg.arg1) {
            case 1:
                //成功
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                // A success reply with no entity leaves the views untouched.
                if (msg.obj != null) {
                    fillData((ActiveDetailEntity) msg.obj);
                }
                break;
            case 2:
                //失败
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                // Failure replies carry their message in obj; joining it with "" turns a null into
                // the text "null" instead of throwing.
                dialog.showDialog("温馨提示", msg.obj + "", "", "确定", true);
                // Touching outside dismisses the dialog without closing the screen; only the
                // positive button finishes it.
                dialog.setCanceledOnTouchOutside(true);
                dialog.setiDialogOnclick(new DialogCustomUtils.IDialogOnclick() {
                    @Override
                    public void setPositiveButton() {
                        finish();
                    }

                    @Override
                    public void setNegativeButton() {

                    }
                });
                break;
            default:
                break;
        }
    }

    private void fillData(ActiveDetailEntity entity) {
        tvActiveName.setText(TextUtils.getStringText(entity.getActivityName()));
        tvActiveContent.setText(TextUtils.getStringText(entity.getActivityDescribe()));
        tvActiveEmployee.setText(TextUtils.getStringText(entity.getActivityEmployees()));
        // The counts are joined with "" so setText receives text rather than an int, which it
        // would read as a resource id.
        tvGiftTotal.setText(entity.getTotalGift() + "");
        tvGiftResidue.setText(entity.getResidueGift() + "");
        tvActiveComment.setText(TextUtils.getStringText(entity.getRemarks()));

        // Images arrive as one comma-separated string, e.g. "a,b" splits into two URLs and fills
        // the first two views.
        if(!android.text.TextUtils.isEmpty(entity.getImages())){
            images = entity.getImages().split(",");
            // The views are shown only for counts of 1 to 3; any other count leaves all three as
            // the layout set them.
            if (images.length == 1) {
                ivImgShow01.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(images[0]).into(ivImgShow01);
            }
            if (images.length == 2) {
                ivImgShow01.setVisibility(View.VISIBLE);
                ivImgShow02.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(images[0]).into(ivImgShow01);
                Glide.with(getApplicationContext()).load(images[1]).into(ivImgShow02);
            }
            if (images.length == 3) {
                ivImgShow01.setVisibility(View.VISIBLE);
                ivImgShow02.setVisibility(View.VISIBLE);
                ivImgShow03.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(images[0]).into(ivImgShow01);
                Glide.with(getApplicationContext()).load(images[1]).into(ivImgShow02);
                Glide.with(getApplicationContext()).load(images[2]).into(ivImgShow03);
            }
        }

    }

    /**
     * Bound through xUtils event injection; the index passed matches the view's position in
     * images.
     */
    @Event({R.id.ivImgShow01, R.id.ivImgShow02, R.id.ivImgShow03})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivImgShow01:
                ShowBigImageActivity.ImgShow(this,images,0);
                break;
            case R.id.ivImgShow02:
                ShowBigImageActivity.ImgShow(this,images,1);
                break;
            case R.id.ivImgShow03:
                ShowBigImageActivity.ImgShow(this,images,2);
                break;
        }

    }

    @Override
    protected int getContentId() {
        return R.layout.activity_active_detail;
    }

    @Override
    protected int statusColor() {
        return 0;
    }
}
