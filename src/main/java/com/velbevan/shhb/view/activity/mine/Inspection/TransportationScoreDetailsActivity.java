/*
 * Shows the details of one cleanup inspection score. The list entry passed in the launch Intent
 * supplies the area name and the second id, and each onResume asks InspectionService for the
 * detail, whose answer comes back to mHandler. getFacilityDetail fills the address, site, score
 * and remark texts, binds up to three comma-separated photo URLs to the three image views and adds
 * one row per deduction item. Tapping a photo opens ShowBigImageActivity at that index of the
 * shared strings array, while a failure answer shows the message in a dialog that closes the
 * screen.
 */
package com.velbevan.shhb.view.activity.mine.Inspection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.api.InspectionService;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.InspectionQinyunEntity;
import com.velbevan.shhb.bean.SheshiBean;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.TextUtils;
import com.velbevan.shhb.view.custom.DialogCustomUtils;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.custom.showbigimg.ShowBigImageActivity;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @Description :我的巡检--我的评分--清运评分详情
 */

public class TransportationScoreDetailsActivity extends BaseActivity {

    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.tvAddress)
    TextView tvAddress;//清运地点
    @ViewInject(R.id.tvSite)
    TextView tvSite;//清运站点
    @ViewInject(R.id.tvPinfen)
    TextView tvPinfen;//评分
    @ViewInject(R.id.tvScoreDetails)
    TextView tvScoreDetails;//评分详情
    @ViewInject(R.id.tvCommentShow)
    TextView tvCommentShow;//点评
    @ViewInject(R.id.llScores)
    LinearLayout llScores;//扣分布局

    @ViewInject(R.id.ivImgShow01)
    ImageView ivImgShow01;
    @ViewInject(R.id.ivImgShow02)
    ImageView ivImgShow02;
    @ViewInject(R.id.ivImgShow03)
    ImageView ivImgShow03;

    /**
     * Photo URLs from the last successful response, split on commas; filled in getFacilityDetail
     * and read by onClick to open the enlarged view.
     */
    private String[] strings;//图片

    /**
     * Starts this screen with the caller's bundle as extras, which must hold the serializable
     * entry under the key inspectCheckEntitiesBean, then runs the page animation on the caller.
     */
    public static void startTransportationScoreDetailsActivity(Activity activity, Bundle bundle) {
        activity.startActivity(new Intent(activity, TransportationScoreDetailsActivity.class).putExtras(bundle));
        AnimationUtils.animPage(activity, 0);
    }

    SheshiBean.InspectCheckEntitiesBean inspectCheckEntitiesBean;
    /**
     * Request tag passed to the service and matched against msg.what in mHandler.
     */
    private final int TAGFACILITY = 1;


    @Override
    protected int getContentId() {
        return R.layout.activity_transportation_score_details;
    }


    @Override
    protected void initView() {
        mYtoolsBar.setTitle("清运评分详情");
        // The extra must be present, since the bean is dereferenced here and again in onResume.
        // Its area name is shown only until the detail response overwrites tvAddress with
        // getAreaName.
        inspectCheckEntitiesBean = (SheshiBean.InspectCheckEntitiesBean) getIntent().getSerializableExtra("inspectCheckEntitiesBean");
        tvAddress.setText("" + inspectCheckEntitiesBean.getAmenityareaName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        //请求网络加载数据
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }

        /**
         * 巡检-设施-巡检详情
         */
        InspectionService.iinspectionpickupfacilitiesDetail(this, TAGFACILITY, inspectCheckEntitiesBean.getSecondId() + "", mHandler);
    }

    @Override
    protected void initListeter() {

    }

    @Override
    protected void initDate() {

    }


    @Override
    protected int statusColor() {
        return 0;
    }


    /**
     * Created on the main thread while the activity is constructed, so the service's result
     * messages are handled on the UI thread.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TAGFACILITY) {
                getFacilityDetail(msg);
            }
        }
    };

    private void getFacilityDetail(Message msg) {
        // An arg1 of 1 means success with an InspectionQinyunEntity in obj, and 2 means failure
        // with a printable message in obj.
        switch (msg.arg1) {
            // Success: the deduction rows are cleared first because onResume reloads repeatedly,
            // and without the clear each resume would append the same rows again.
            case 1:
                /**
                 * 巡检-设施-巡检详情
                 */
                llScores.removeAllViews();
                InspectionQinyunEntity mfacilityEntity = (InspectionQinyunEntity) msg.obj;
                tvAddress.setText(TextUtils.getStringText(mfacilityEntity.getAreaName()));
                tvSite.setText(TextUtils.getStringText(mfacilityEntity.getAmenityareaName()));
                tvScoreDetails.setText(TextUtils.getStringText(mfacilityEntity.getCleanupScore()));

                tvCommentShow.setText(TextUtils.getStringText(mfacilityEntity.getRemarks()));
                //照片
                if (mfacilityEntity.getCheckImg() != null) {
                    // Index 0, 1 or 2 binds to its own image view. With one URL, views 2 and 3 are
                    // hidden; with two, only view 3 is hidden. Any URLs past the third are
                    // ignored.
                    strings = mfacilityEntity.getCheckImg().split(",");
                    for (int i = 0, len = strings.length; i < len; i++) {
                        switch (i) {
                            case 0:
                                x.image().bind(ivImgShow01, strings[i]);
                                ivImgShow02.setVisibility(View.GONE);
                                ivImgShow03.setVisibility(View.GONE);
                                break;
                            case 1:
                                ivImgShow02.setVisibility(View.VISIBLE);
                                x.image().bind(ivImgShow02, strings[i]);
                                ivImgShow03.setVisibility(View.GONE);
                                break;
                            case 2:
                                ivImgShow03.setVisibility(View.VISIBLE);
                                x.image().bind(ivImgShow03, strings[i]);
                                break;
                        }
                    }
                } else {
                    // With no photo string, all three image views are hidden.
                    ivImgShow01.setVisibility(View.GONE);
                    ivImgShow02.setVisibility(View.GONE);
                    ivImgShow03.setVisibility(View.GONE);
                }


                //扣分项目
                if (mfacilityEntity.getClassgistDTOS() != null) {
                    // Only items with a nonzero count get a row, showing the item's checkName and
                    // its score as a deduction.
                    for (int i = 0; i < mfacilityEntity.getClassgistDTOS().size(); i++) {
                        if(mfacilityEntity.getClassgistDTOS().get(i).getCount() != 0 ){
                            addView(mfacilityEntity.getClassgistDTOS().get(i).getCheckName()
                                    , mfacilityEntity.getClassgistDTOS().get(i).getScore());
                        }
                    }
                }

                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
            case 2:
                //提示信息
                ivImgShow01.setVisibility(View.GONE);
                ivImgShow02.setVisibility(View.GONE);
                ivImgShow03.setVisibility(View.GONE);
                Toast.makeText(this, "" + msg.obj, Toast.LENGTH_SHORT).show();
                dialog.showDialog("温馨提示", "" + msg.obj, "", "确定", true);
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
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
        }

    }

    /**
     * The row is inflated without a parent, so the layout params are set to full width and content
     * height before it is added to llScores. The value is shown with a minus sign, so 5 becomes
     * -5.
     */
    private void addView(String project, int count) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this).inflate(R.layout.item_deduct_score, null);
        TextView tvDeductItem = (TextView) view.findViewById(R.id.tvDeductItem);
        TextView tvDeductScore = (TextView) view.findViewById(R.id.tvDeductScore);
        tvDeductItem.setText(project);
        tvDeductScore.setText("-" + count);
        view.setLayoutParams(lp);
        llScores.addView(view);
    }

    @Event(value = {R.id.img_left, R.id.ivImgShow01, R.id.ivImgShow02, R.id.ivImgShow03})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.ivImgShow01:
                ShowBigImageActivity.ImgShow(this, strings, 0);
                break;
            case R.id.ivImgShow02:
                ShowBigImageActivity.ImgShow(this, strings, 1);
                break;
            case R.id.ivImgShow03:
                ShowBigImageActivity.ImgShow(this, strings, 2);
                break;
        }
    }


}
