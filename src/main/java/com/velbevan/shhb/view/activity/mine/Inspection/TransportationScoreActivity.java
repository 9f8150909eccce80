/*
 * Cleaning-transport scoring form for one facility point, opened with an
 * "inspectCheckEntitiesBean" and a "pointName" in the intent. On the first resume it loads the
 * check items from InspectionService.facilityPoint. Each item becomes a toggle button that writes
 * 1 or 0 into that item's count in listBeans. Photos taken through the TakePhoto base class are
 * collected as local paths and shown in the PictureView. On commit, QiniuUtil uploads them. Its
 * success callback sends the facility ids, the toggled listBeans, the user id, the returned urls
 * and the comment text to qingyunCommit, and a successful reply closes the screen.
 */
package com.velbevan.shhb.view.activity.mine.Inspection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jph.takephoto.CustomHelper;
import com.jph.takephoto.model.TResult;
import com.velbevan.shhb.R;
import com.velbevan.shhb.api.InspectionService;
import com.velbevan.shhb.base.BaseTakePhoto;
import com.velbevan.shhb.bean.FacilityPointEntity;
import com.velbevan.shhb.bean.SheshiBean;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.QiniuUtil;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.custom.PictureView;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.custom.showbigimg.ShowBigImageActivity;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

/**
 * 清运评分
 */
public class TransportationScoreActivity extends BaseTakePhoto {
    /**
     * Facility data from the launching intent; its area id and amenity code are sent with the
     * commit, so the screen needs this extra to be present.
     */
    SheshiBean.InspectCheckEntitiesBean inspectCheckEntitiesBean;
    /*获取设施点下检查项名称 TAGPOINTS*/
    private final int TAGPOINTS = 1;
    /*提交清运评分 TAGCOMMIT*/
    private final int TAGCOMMIT = 2;
    @ViewInject(R.id.mPictureView)
    PictureView mPictureView;
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.tvAddressTransportation)
    TextView tvAddressTransportation;
    /**
     * Local paths of the taken photos, in the order shown; this is the list uploaded on commit and
     * viewed full-size.
     */
    ArrayList<String> stringArrayList = null;
    /**
     * Display list for PictureView: the photo paths followed by one "camera" entry, always rebuilt
     * from stringArrayList so that entry stays last.
     */
    ArrayList<String> stringArrayListPic = null;
    @ViewInject(R.id.tvSiteTransportation)
    TextView tvSiteTransportation;
    @ViewInject(R.id.llQingyun)
    LinearLayout llQingyun;
    @ViewInject(R.id.btnCommit)
    Button btnCommit;
    @ViewInject(R.id.et_comment)
    EditText et_comment;

    /**
     * Check items from the server. The buttons from addView toggle their counts by index, and the
     * whole list is sent with the commit.
     */
    private ArrayList<FacilityPointEntity.ListBean> listBeans;

    public static void startTransportationScoreActivity(Activity context, Bundle bundle) {
        context.startActivity(new Intent(context, TransportationScoreActivity.class).putExtras(bundle));
        AnimationUtils.animPage(context, 0);

    }

    @Override
    protected int getContentId() {
        return R.layout.activity_transportation_score;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initView() {
        inspectCheckEntitiesBean = (SheshiBean.InspectCheckEntitiesBean) getIntent().getSerializableExtra("inspectCheckEntitiesBean");
        tvSiteTransportation.setText("" + getIntent().getStringExtra("pointName"));
        tvAddressTransportation.setText(UserHelper.getQuartyName() + "");
    }

    @Override
    protected void initDate() {
        mYtoolsBar.setTitle("清运评分");

        stringArrayList = new ArrayList<>();
        stringArrayListPic = new ArrayList<>();
        stringArrayListPic.add("camera");
        mPictureView.updataListData(stringArrayListPic);

    }

    @Override
    protected void onResume() {//获取设施点下检查项名称
        super.onResume();
        // Once the items have loaded, later resumes (for example after taking a photo) skip the
        // request, so the toggles are kept. If the reply had no list, listBeans stays null and the
        // next resume asks again.
        if (listBeans != null) return;
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }
        // The 2 is passed to the service as given; the reply arrives under TAGPOINTS.
        InspectionService.facilityPoint(this, TAGPOINTS, 2, mHandler);

    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TAGPOINTS:
                    facilityPoint(msg);
                    break;
                case TAGCOMMIT:
                    CommitPinfen(msg);
                    break;
            }
            super.handleMessage(msg);

        }
    };

    private void facilityPoint(Message msg) {
        switch (msg.arg1) {
            case 1:
                // On arg1 1 the reply's list is stored in listBeans before the buttons are built,
                // since each button's listener indexes into that list.
                FacilityPointEntity facilityPointEntity = (FacilityPointEntity) msg.obj;
                listBeans = facilityPointEntity.getList();
                if (facilityPointEntity.getList() != null) {
                    // Clears old rows first, so a reload never adds the check buttons twice.
                    llQingyun.removeAllViews();
                    for (int i = 0; i < facilityPointEntity.getList().size(); i++) {
                        // Passes the loop index so each button later updates the listBeans entry
                        // at the same position.
                        addView(facilityPointEntity.getList().get(i).getCheckName(), i, facilityPointEntity.getList().get(i).getCount());

                    }
                }


                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }

                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                // On arg1 2 obj holds the error text shown to the user.
                Toast.makeText(this, "" + msg.obj, Toast.LENGTH_SHORT).show();

                break;

        }
    }

    private void CommitPinfen(Message msg) {
        switch (msg.arg1) {
            case 1:
                Toast.makeText(this, "评分成功", Toast.LENGTH_SHORT).show();
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                // The form closes only after the server confirms the score; on arg1 2 it stays
                // open with the error shown.
                finish();

                break;
            case 2:
                Toast.makeText(this, "" + msg.obj, Toast.LENGTH_SHORT).show();
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;

        }

    }

    @Override
    protected void initListeter() {
        mPictureView.setiPictureListener(new PictureView.IPictureListener() {
            @Override
            public void setCameraListener() {
                CustomHelper.setTakePhoto(getTakePhoto());

            }

            @Override
            public void setPictureDeteleListener(int position) {
                // Removes the photo at the tapped position from stringArrayList, then rebuilds the
                // display list. With paths [a, b] and position 0, the display becomes [b, camera].
                stringArrayListPic.clear();
                stringArrayList.remove(position);

                for (int i = 0; i < stringArrayList.size(); i++) {
                    stringArrayListPic.add(stringArrayList.get(i));
                }
                stringArrayListPic.add("camera");
                mPictureView.updataListData(stringArrayListPic);
            }

            @Override
            public void setPictureListener(int position) {
                // Opens the full-size viewer on the photo paths, without the "camera" entry.
                ShowBigImageActivity.ImgShow(TransportationScoreActivity.this, stringArrayList, position);
            }
        });
        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commit();

            }
        });
    }

    private void commit() {
        // Uploads every local photo path first. The loading dialog and the score request start
        // only in the success callback, so no score is sent if the upload fails; failure just
        // shows the error text.
        QiniuUtil qiniuUtil = new QiniuUtil(this, stringArrayList, new QiniuUtil.OnQiniuUploadListener() {
            @Override
            public void success(String urls) {
                if (!loadingProgress.isShowing()) {
                    loadingProgress.show();
                }
                // Sends listBeans as toggled by the buttons, the uploaded urls string, and the
                // comment field's text at the time of the upload's success.
                InspectionService.qingyunCommit(TransportationScoreActivity.this, TAGCOMMIT, inspectCheckEntitiesBean.getAmenityareaId(), inspectCheckEntitiesBean.getAmenityCode(), listBeans, UserHelper.getUserId(), urls, et_comment.getText().toString(), mHandler);


            }

            @Override
            public void failure(String error) {
                Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();

            }
        });
        qiniuUtil.upload();

    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Keeps the compressed image path, then rebuilds the display list so the new photo sits
        // before the trailing "camera" entry.
        stringArrayList.add(result.getImage().getCompressPath());
        LogUtil.e("str:" + stringArrayList.size());

        stringArrayListPic.clear();
        for (int i = 0; i < stringArrayList.size(); i++) {
            stringArrayListPic.add(stringArrayList.get(i));

        }
        stringArrayListPic.add("camera");
        mPictureView.updataListData(stringArrayListPic);

    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    /**
     * Inflates one check-item row and appends it to llQingyun. The button's tag holds its on/off
     * state, starting on when count is non-zero: a count of 2 shows as on, and the first tap turns
     * it off and sets the count to 0.
     */
    private void addView(String str, int i, int count) {

        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this).inflate(R.layout.qingyunview, null);

        final Button btnAnswer = (Button) view.findViewById(R.id.btnAnswer);
        btnAnswer.setText(str);
        if (count == 0) {
            btnAnswer.setBackgroundResource(R.mipmap.ic_bg_btn_notclick);
            btnAnswer.setTag(false);


        } else {
            btnAnswer.setBackgroundResource(R.mipmap.ic_bg_btn_click);
            btnAnswer.setTag(true);

        }


        btnAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Flips the Boolean tag, then writes 1 or 0 into listBeans at index i, so any
                // earlier count above 1 becomes 1 after two taps.
                btnAnswer.setTag(!((Boolean) btnAnswer.getTag()));

                if ((Boolean) btnAnswer.getTag()) {
                    listBeans.get(i).setCount(1);
                    btnAnswer.setBackgroundResource(R.mipmap.ic_bg_btn_click);
                } else {
                    listBeans.get(i).setCount(0);
                    btnAnswer.setBackgroundResource(R.mipmap.ic_bg_btn_notclick);
                }

                for (int j = 0; j < listBeans.size(); j++) {
                    LogUtil.d("Count" + listBeans.get(j).getCount());
                }

            }
        });


        view.setLayoutParams(viewParams);
        llQingyun.addView(view);
    }

}
