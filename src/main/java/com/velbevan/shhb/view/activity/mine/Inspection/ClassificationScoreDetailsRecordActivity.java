/*
 * Shows one garbage-classification score record. The record id comes from the launching Intent's
 * extras, and each onResume shows the loading dialog and asks InspectionService for that record.
 * The reply arrives through mHandler on the main thread, where getDetial fills the barcode, score,
 * remarks and area texts. It also loads comma-separated image URLs into the three fixed image
 * views with Glide and turns the comma-separated tags into label views inside the flex container.
 * Tapping an image opens the enlarged viewer over the same URL array, which only a successful
 * reply fills.
 */
package com.velbevan.shhb.view.activity.mine.Inspection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velbevan.shhb.R;
import com.velbevan.shhb.api.InspectionService;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.ClassRecordDetailEntity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.TextUtils;
import com.velbevan.shhb.view.custom.FelxBoxLayout;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.custom.showbigimg.ShowBigImageActivity;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class ClassificationScoreDetailsRecordActivity extends BaseActivity {
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;

    @ViewInject(R.id.tvNumber)
    TextView tvNumber;

    @ViewInject(R.id.tvScoreDetails)
    TextView tvScoreDetails;

    @ViewInject(R.id.tvCommentShow)
    TextView tvCommentShow;

    @ViewInject(R.id.rlContents)
    FelxBoxLayout rlContents;

    @ViewInject(R.id.ivImgShow01)
    ImageView ivImgShow01;
    @ViewInject(R.id.ivImgShow02)
    ImageView ivImgShow02;
    @ViewInject(R.id.ivImgShow03)
    ImageView ivImgShow03;

    @ViewInject(R.id.tvAddress)
    TextView tvAddress;

    /**
     * Record id read from the "id" extra; Bundle.getLong returns 0 when the key is absent, and
     * that value is still sent with the request.
     */
    Long id;
    /**
     * Request tag passed to InspectionService and compared with msg.what, so replies to this
     * request are told apart from other messages.
     */
    private final int TAGDETIAL = 1;
    View view = null;
    private String[] imgs;

    /**
     * Callers must pass a Bundle holding a long under "id". The page animation is applied to the
     * calling activity right after startActivity.
     */
    public static void startClassificationScoreDetailsRecordActivity(Activity mActivity, Bundle mBundle) {
        mActivity.startActivity(new Intent(mActivity, ClassificationScoreDetailsRecordActivity.class).putExtras(mBundle));
        AnimationUtils.animPage(mActivity, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_classification_score_details;
    }

    @Override
    protected void initView() {
        mYtoolsBar.setTitle("分类评分详情");
    }

    @Override
    protected void initDate() {
        Bundle mBundle = getIntent().getExtras();
        // The extras are dereferenced without a null check, so the activity must be launched with
        // a Bundle.
        id = mBundle.getLong("id");
    }

    @Override
    protected void initListeter() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than initDate reloads the record each time the screen
        // returns to the front, for example after the image viewer closes. The guard keeps the
        // dialog from being shown twice.
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }
        InspectionService.inspectiongarbageclassification(this, TAGDETIAL, id, mHandler);
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    /**
     * The Handler is created on the main thread, so handleMessage runs there and may touch views
     * directly; only messages whose what equals TAGDETIAL are handled.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TAGDETIAL) {
                getDetial(msg);
            }
        }
    };

    // arg1: 1 = success, 2 = failure
    private void getDetial(Message msg) {
        switch (msg.arg1) {
            case 1:
                // Old tag labels are removed first, so a reload on a later onResume does not
                // append duplicate labels.
                rlContents.removeAllViews();
                ClassRecordDetailEntity mClassRecordDetailEntity = (ClassRecordDetailEntity) msg.obj;
                tvNumber.setText("编号：" + TextUtils.getStringText(mClassRecordDetailEntity.getBarcode()));
                tvScoreDetails.setText(TextUtils.getStringText(mClassRecordDetailEntity.getScore()));
                tvCommentShow.setText(TextUtils.getStringText(mClassRecordDetailEntity.getRemarks()));
                // String concatenation turns a null area name into the text "null" instead of
                // throwing.
                tvAddress.setText(mClassRecordDetailEntity.getAreaName() + "");

                String imgsDetails = mClassRecordDetailEntity.getImage();
                if (imgsDetails != null) {
                    // Example: "a.jpg,b.jpg" splits into two entries, so only the two-image branch
                    // runs and the first two views are shown and loaded. Only arrays of length one
                    // to three reach any image view.
                    imgs = imgsDetails.split(",");
                    if (imgs.length == 1) {
                        ivImgShow01.setVisibility(View.VISIBLE);
                        Glide.with(ClassificationScoreDetailsRecordActivity.this).load(imgs[0]).into(ivImgShow01);
                    }

                    if (imgs.length == 2) {
                        ivImgShow01.setVisibility(View.VISIBLE);
                        ivImgShow02.setVisibility(View.VISIBLE);
                        Glide.with(ClassificationScoreDetailsRecordActivity.this).load(imgs[0]).into(ivImgShow01);
                        Glide.with(ClassificationScoreDetailsRecordActivity.this).load(imgs[1]).into(ivImgShow02);
                    }
                    if (imgs.length == 3) {
                        ivImgShow01.setVisibility(View.VISIBLE);
                        ivImgShow02.setVisibility(View.VISIBLE);
                        ivImgShow03.setVisibility(View.VISIBLE);
                        Glide.with(ClassificationScoreDetailsRecordActivity.this).load(imgs[0]).into(ivImgShow01);
                        Glide.with(ClassificationScoreDetailsRecordActivity.this).load(imgs[1]).into(ivImgShow02);
                        Glide.with(ClassificationScoreDetailsRecordActivity.this).load(imgs[2]).into(ivImgShow03);
                    }
                }
                // A null or empty tags string hides the tag container; otherwise, for example,
                // "clean,sorted" yields two labels.
                if (mClassRecordDetailEntity.getTags() != null && !mClassRecordDetailEntity.getTags().equals("")) {
                    String[] mTagsSum = mClassRecordDetailEntity.getTags().split(",");
                    addTextView(mTagsSum);
                } else {
                    rlContents.setVisibility(View.GONE);
                }
                // The dialog is dismissed on both success and failure, so the one shown in
                // onResume never stays up.
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;

        }
    }

    /**
     * Clicks are bound through the xUtils Event annotation. Each image passes its own index into
     * imgs, so the viewer opens on the tapped picture.
     */
    @Event({R.id.img_left, R.id.ivImgShow01, R.id.ivImgShow02, R.id.ivImgShow03})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                this.finish();
                break;
            case R.id.ivImgShow01:
                ShowBigImageActivity.ImgShow(ClassificationScoreDetailsRecordActivity.this, imgs, 0);
                break;
            case R.id.ivImgShow02:
                ShowBigImageActivity.ImgShow(ClassificationScoreDetailsRecordActivity.this, imgs, 1);
                break;
            case R.id.ivImgShow03:
                ShowBigImageActivity.ImgShow(ClassificationScoreDetailsRecordActivity.this, imgs, 2);
                break;

        }
    }

    private void addTextView(String[] mTagsSum) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels, 20 on the left and 10 on the right with no vertical gap; this one
        // params object is shared by every label.
        params.setMargins(20, 0, 10, 0);
        if (mTagsSum != null) {
            for (int i = 0; i < mTagsSum.length; i++) {
                // Each tag becomes a centred 14sp label drawn over the ic_pingjia background and
                // is appended to the flex container in array order.
                TextView tvNation = new TextView(ClassificationScoreDetailsRecordActivity.this);
                tvNation.setGravity(Gravity.CENTER);
                tvNation.setTextSize(14);
                tvNation.setTextColor(getResources().getColor(R.color.colorTitleColor));
                tvNation.setBackgroundResource(R.mipmap.ic_pingjia);
                tvNation.setText(mTagsSum[i] + "");
                tvNation.setLayoutParams(params);
                rlContents.addView(tvNation);
            }
        }
    }
}
