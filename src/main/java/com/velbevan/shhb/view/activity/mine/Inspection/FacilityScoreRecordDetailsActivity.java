/*
 * Shows the detail of one saved facility score. initDate titles the screen from the intent's
 * pointName and facility entry, and every onResume fetches the detail by the entry's secondId.
 * getFacilityDetail fills in the score, remark and address. It shows up to three photos from the
 * comma-separated image string and adds one row per deduction item to llScores through addView.
 * Tapping a photo opens the big-image viewer on the split URL array at that photo's index.
 */
package com.velbevan.shhb.view.activity.mine.Inspection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.api.InspectionService;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.FacilityDetailEntity;
import com.velbevan.shhb.bean.SheshiBean;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.Utils;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.custom.showbigimg.ShowBigImageActivity;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 评分记录详情
 */
public class FacilityScoreRecordDetailsActivity extends BaseActivity {
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.tvSite)
    TextView tvSite;
    @ViewInject(R.id.tvScore)
    TextView tvScore;
    @ViewInject(R.id.tvRemark)
    TextView tvRemark;
    @ViewInject(R.id.llScores)
    LinearLayout llScores;
    @ViewInject(R.id.tvAddress)
    TextView tvAddress;
    @ViewInject(R.id.ivImgShow01)
    ImageView ivImgShow01;
    @ViewInject(R.id.ivImgShow02)
    ImageView ivImgShow02;
    @ViewInject(R.id.ivImgShow03)
    ImageView ivImgShow03;

    private final int TAGFACILITY = 1;

    SheshiBean.InspectCheckEntitiesBean inspectCheckEntitiesBean;

    /**
     * Image URLs split from the last detail reply; the click handler indexes into this array.
     */
    private String[] strings;
    ArrayList<String> listData;

    public static void startFacilityScoreRecordDetailsActivity(Activity fromActivity, Bundle bundle) {
        fromActivity.startActivity(new Intent(fromActivity, FacilityScoreRecordDetailsActivity.class).putExtras(bundle));
        AnimationUtils.animPage(fromActivity, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_facility_score_record_details;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initView() {
        mYtoolsBar.setTitle("设施评分详情");

        listData = new ArrayList<>();

    }

    @Override
    protected void initDate() {
        // The extra must be present, since this line and onResume dereference it.
        inspectCheckEntitiesBean = (SheshiBean.InspectCheckEntitiesBean) getIntent().getSerializableExtra("inspectCheckEntitiesBean");
        tvSite.setText(getIntent().getStringExtra("pointName")+"-"+inspectCheckEntitiesBean.getAmenityName());

    }

    @Override
    protected void initListeter() {
        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }

        // Runs on every resume, so coming back to the screen reloads the detail; secondId is sent
        // as a string.
        InspectionService.inspectionfacilitiesDetail(this, TAGFACILITY, inspectCheckEntitiesBean.getSecondId() + "", mHandler);

    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGFACILITY:
                    //获取设施详情
                    getFacilityDetail(msg);
                    break;

            }
        }
    };

    private void getFacilityDetail(Message msg) {
        switch (msg.arg1) {
            case 1:
                // Clears the deduction rows first, because each resume reloads the detail and
                // would otherwise add the same rows again.
                llScores.removeAllViews();

                FacilityDetailEntity entity = (FacilityDetailEntity) msg.obj;
                // Replaces the site text set in initDate with the server's area and facility
                // names.
                tvSite.setText(entity.getAmenityAreaName()+"-"+entity.getAmenityName());
                tvScore.setText(entity.getInspeScore()+"");
                tvRemark.setText(entity.getScoreRemak()+"");
                tvAddress.setText(entity.getAreaName()+"");
                if(entity.getInspeImg()!=null){
                    // Only the first three URLs are shown, since the switch has no case past index
                    // 2. For "a,b", i=0 binds a to the first view and hides the other two, then
                    // i=1 shows and binds the second view and hides the third.
                    strings = entity.getInspeImg().split(",");
                    int length = strings.length;
                    for (int i = 0; i < length; i++) {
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
                                ivImgShow02.setVisibility(View.VISIBLE);
                                ivImgShow03.setVisibility(View.VISIBLE);
                                x.image().bind(ivImgShow03, strings[i]);
                                break;

                        }

                    }
                }else {
                    // With no image string, all three views are hidden.
                    ivImgShow01.setVisibility(View.GONE);
                    ivImgShow02.setVisibility(View.GONE);
                    ivImgShow03.setVisibility(View.GONE);
                }

                // A null deduction list adds no rows; otherwise each item becomes one row in
                // order.
                if(entity.getClassgistDTOS()!=null){
                    for (int i = 0; i < entity.getClassgistDTOS().size(); i++) {
                        addView(entity.getClassgistDTOS().get(i));
                    }
                }


                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
            case 2:
                Toast.makeText(this, msg.obj + "", Toast.LENGTH_SHORT).show();
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
        }
    }

    /**
     * Builds one row from item_deduct_score_02 with the item name, the count, and the value
     * Utils.getNumA_X_NumB gives for score and count, both passed as text. The row is inflated
     * without a parent, so the full-width, wrap-content params are set by hand before it is added.
     */
    private void addView(FacilityDetailEntity.ClassgistDTOSBean classgistDTOSBean) {

        LinearLayout.LayoutParams fillParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        View inflate = LayoutInflater.from(this).inflate(R.layout.item_deduct_score_02, null);
        TextView tvDeductItem = (TextView) inflate.findViewById(R.id.tvDeductItem);
        TextView tvDeductScore = (TextView) inflate.findViewById(R.id.tvDeductScore);
        TextView tvDeductNum = (TextView) inflate.findViewById(R.id.tvDeductNum);
        tvDeductItem.setText(classgistDTOSBean.getCheckName()+"");
        tvDeductNum.setText(classgistDTOSBean.getCount()+"");
        tvDeductScore.setText(Utils.getNumA_X_NumB(classgistDTOSBean.getScore() + "", classgistDTOSBean.getCount() + "") + "");
        inflate.setLayoutParams(fillParams);
        llScores.addView(inflate);
    }

    @Event({R.id.ivImgShow01, R.id.ivImgShow02, R.id.ivImgShow03})
    private void onClick(View view) {
        switch (view.getId()) {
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
