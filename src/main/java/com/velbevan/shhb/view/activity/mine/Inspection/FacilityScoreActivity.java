/*
 * Lets an inspector score one facility. The intent supplies the facility entry, the point name and
 * the event id. The scoring points are fetched from InspectionService and handed to
 * AdapterFacilityNum, and photos are added or removed through PictureView. The commit uploads the
 * photos with QiniuUtil before sending the counts, the photo URL and the remark. Both network
 * calls reply on the shared mHandler, told apart by msg.what; arg1 is 1 on success and 2 when obj
 * holds an error. stringArrayList holds only the taken photo paths, and stringArrayListPic mirrors
 * it with a trailing "camera" entry, rebuilt from the first list on every photo change.
 */
package com.velbevan.shhb.view.activity.mine.Inspection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jph.takephoto.CustomHelper;
import com.jph.takephoto.model.TResult;
import com.velbevan.shhb.R;
import com.velbevan.shhb.adapter.AdapterFacilityNum;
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
 * 设施评分
 */
public class FacilityScoreActivity extends BaseTakePhoto {

    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.mPictureView)
    PictureView mPictureView;
    @ViewInject(R.id.btnCommit)
    Button btnCommit;
    @ViewInject(R.id.tvFacilityNum)
    TextView tvFacilityNum;
    @ViewInject(R.id.tvSiteFacility)
    TextView tvSiteFacility;
    @ViewInject(R.id.tvAddressFacility)
    TextView tvAddressFacility;
    @ViewInject(R.id.tvExplain)
    TextView tvExplain;
    @ViewInject(R.id.mRecyclerViewNum)
    RecyclerView mRecyclerViewNum;
    @ViewInject(R.id.et_comment)
    EditText et_comment;

    /**
     * Message what codes for the two InspectionService calls; they must differ because both
     * replies arrive on the same mHandler.
     */
    private final int TAGCOMMINTSCORE = 1;
    private final int TAGPOINTS = 18;

    SheshiBean.InspectCheckEntitiesBean inspectCheckEntitiesBean;

    /**
     * Compressed paths of the taken photos, in order; commit uploads these and the big-image
     * viewer pages through them.
     */
    ArrayList<String> stringArrayList;
    /**
     * Display list for mPictureView: a copy of stringArrayList plus a final "camera" entry, so
     * index p means the same photo in both lists.
     */
    ArrayList<String> stringArrayListPic;

    AdapterFacilityNum adapterFacilityNum = null;
    ArrayList<FacilityPointEntity.ListBean> listBeans = null;
    /**
     * Point list last reported by the adapter's listener; it stays null until that callback fires,
     * and it is what commit sends and what onResume checks.
     */
    ArrayList<FacilityPointEntity.ListBean> listBeanspingfen = null;

    /**
     * Score sent with the commit; nothing in this class changes it from 0.
     */
    int  insscore = 0;
    private String eventId = "";

    /**
     * Starts the screen with body as extras; body must carry the serializable
     * inspectCheckEntitiesBean, pointName and eventId, which initDate reads.
     */
    public static void startFacilityScoreActivity(Activity activity, Bundle body) {
        activity.startActivity(new Intent(activity, FacilityScoreActivity.class).putExtras(body));
        AnimationUtils.animPage(activity, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_facility_score;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initView() {
        mYtoolsBar.setTitle("设施评分");

        stringArrayList = new ArrayList<>();
        stringArrayListPic = new ArrayList<>();
        // Seeded with only the "camera" entry so the picture view starts with no photos.
        stringArrayListPic.add("camera");
        mPictureView.updataListData(stringArrayListPic);

        // The adapter starts without points; facilityPoint fills it later through updata.
        adapterFacilityNum = new AdapterFacilityNum(this, listBeans);
        mRecyclerViewNum.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewNum.setAdapter(adapterFacilityNum);
    }

    @Override
    protected void initDate() {
        listBeans = new ArrayList<>();
        // The extra must be present, because the next lines dereference it and a missing extra
        // throws NullPointerException.
        inspectCheckEntitiesBean = (SheshiBean.InspectCheckEntitiesBean) getIntent().getSerializableExtra("inspectCheckEntitiesBean");

        // The count is stored as text and parsed back with Integer.valueOf in facilityPoint, so it
        // has to stay a plain integer string.
        tvFacilityNum.setText(inspectCheckEntitiesBean.getAmenityNum()+"");
        tvSiteFacility.setText(getIntent().getStringExtra("pointName")+"-"+inspectCheckEntitiesBean.getAmenityName());
        eventId = getIntent().getStringExtra("eventId");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d("onPause()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d("onResume()");
        // The points are requested on each resume until a count is entered, so the return from
        // the camera keeps the counts shown and sent.
        if (listBeanspingfen != null) return;
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }

        //获取评分点
        InspectionService.facilityPoint(this, TAGPOINTS, 1, mHandler);
    }

    @Override
    protected void initListeter() {
        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mPictureView.setiPictureListener(new PictureView.IPictureListener() {
            @Override
            public void setCameraListener() {
                CustomHelper.setTakePhoto(getTakePhoto());
            }

            @Override
            public void setPictureDeteleListener(int p) {
                // Removes photo p from the real list, then rebuilds the display list so "camera"
                // stays last; e.g. photos [a,b,c] with p=1 give the view [a,c,camera].
                stringArrayListPic.clear();
                stringArrayList.remove(p);
                for (int i = 0; i < stringArrayList.size(); i++) {
                    stringArrayListPic.add(stringArrayList.get(i));
                }
                stringArrayListPic.add("camera");
                mPictureView.updataListData(stringArrayListPic);
            }

            @Override
            public void setPictureListener(int p) {
                // Passes only the real photos; p still lines up because the "camera" entry is
                // always last.
                ShowBigImageActivity.ImgShow(FacilityScoreActivity.this, stringArrayList, p);
            }
        });

        adapterFacilityNum.setiFacilityListener(new AdapterFacilityNum.IFacilityListener() {
            @Override
            public void setIFacilityLIstener(ArrayList<FacilityPointEntity.ListBean> listBeans, int totle) {
                // Only the list is kept and the total argument is ignored; once this is non-null,
                // onResume stops reloading points.
                listBeanspingfen = listBeans;
            }
        });

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    /**
     * Uploads every path in stringArrayList with QiniuUtil first, and only the success callback
     * submits the score, so a failed upload sends nothing and just toasts the error; the
     * submission reply reaches mHandler as TAGCOMMINTSCORE.
     */
    private void commit() {

        new QiniuUtil(FacilityScoreActivity.this, stringArrayList, new QiniuUtil.OnQiniuUploadListener() {
            @Override
            public void success(String picUrl) {
                try {
                    // The upload callback may run after the window has gone, where showing the
                    // dialog throws BadTokenException; it is only logged so the submission still
                    // goes out.
                    if (!loadingProgress.isShowing()) {
                        loadingProgress.show();
                    }
                } catch (WindowManager.BadTokenException e) {
                    LogUtil.d(e.getMessage());
                }
                // Sends the area code and facility id from the intent entry, the adapter's point
                // list, the current user id, the upload's URL string, insscore, the typed remark
                // and the event id.
                InspectionService.inspectionfacilities(FacilityScoreActivity.this, TAGCOMMINTSCORE,
                        inspectCheckEntitiesBean.getAmenityareaCode(), inspectCheckEntitiesBean.getAmenityId(),
                        listBeanspingfen, UserHelper.getUserId(), picUrl, insscore,
                        et_comment.getText().toString(), eventId, mHandler);
            }

            @Override
            public void failure(String error) {
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
            }
        }).upload();

    }

    /**
     * Built on the main thread with the default constructor, so replies run on the UI thread;
     * msg.what picks the request and each handler then reads arg1.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGCOMMINTSCORE:
                    //提交评分
                    setFacilityCommit(msg);
                    break;

                case TAGPOINTS:
                    //评分点
                    facilityPoint(msg);
                    break;
            }
        }
    };

    /**
     * arg1 1 means the score was saved, so the dialog closes and the screen finishes; 2 keeps the
     * screen open and toasts obj as the error. Any other value is ignored and leaves the dialog
     * showing.
     */
    private void setFacilityCommit(Message msg) {
        switch (msg.arg1) {
            case 1:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                Toast.makeText(FacilityScoreActivity.this, "评分成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                Toast.makeText(FacilityScoreActivity.this, msg.obj + "", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * On success obj is a FacilityPointEntity; its list goes to the adapter with the facility
     * count parsed from tvFacilityNum, e.g. the text "3" becomes the integer 3.
     */
    private void facilityPoint(Message msg) {
        switch (msg.arg1) {
            case 1:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                FacilityPointEntity facilityPointEntity = (FacilityPointEntity) msg.obj;
                adapterFacilityNum.updata(FacilityScoreActivity.this,
                        facilityPointEntity.getList(), Integer.valueOf(tvFacilityNum.getText().toString()));
                break;

            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                Toast.makeText(FacilityScoreActivity.this, msg.obj + "", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);

        // Appends the new compressed path, then rebuilds the display list as the delete listener
        // does, e.g. [a] plus a new b gives [a,b,camera].
        stringArrayList.add(result.getImage().getCompressPath());
        LogUtil.e("str:" + stringArrayList.size());
        stringArrayListPic.clear();
        for (int i = 0; i < stringArrayList.size(); i++) {
            stringArrayListPic.add(stringArrayList.get(i));
        }
        stringArrayListPic.add("camera");
        mPictureView.updataListData(stringArrayListPic);
    }

    /**
     * takeFail and takeCancel only defer to BaseTakePhoto, so a failed or cancelled shot leaves
     * both photo lists unchanged.
     */
    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }
}
