/*
 * Screen for scoring one household's classification. It combines up to three toggled label buttons
 * into one comma-joined label string, reads the score from a seek bar, and accepts optional photos
 * plus a comment of up to 200 characters. Submitting has two steps: QiniuUtil uploads the local
 * photo paths, and only on success does InspectionService.typeRecordCommit post the record. That
 * call replies through mHandler with what TAGCOMMIT. The record is tied either to a scanned
 * InspectionBean (barcode) or to a resident id from the extras, chosen in initDate, and the photo
 * callbacks keep two lists in step.
 */
package com.velbevan.shhb.view.activity.mine.Inspection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jph.takephoto.CustomHelper;
import com.jph.takephoto.model.TResult;
import com.velbevan.shhb.R;
import com.velbevan.shhb.api.InspectionService;
import com.velbevan.shhb.base.BaseTakePhoto;
import com.velbevan.shhb.bean.InspectionBean;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.QiniuUtil;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.custom.PictureView;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.custom.showbigimg.ShowBigImageActivity;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 分类评分
 */

public class ClassificationScoreActivity extends BaseTakePhoto {
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;

    @ViewInject(R.id.textViewDeviceNumber)
    TextView textViewDeviceNumber;

    @ViewInject(R.id.textViewTakeDate)
    TextView textViewTakeDate;

    @ViewInject(R.id.textViewAddress)
    TextView textViewAddress;

    @ViewInject(R.id.button_label_01)
    Button button_label_01;
    @ViewInject(R.id.button_label_02)
    Button button_label_02;
    @ViewInject(R.id.button_label_03)
    Button button_label_03;

    @ViewInject(R.id.tvScore)
    TextView tvScore;
    @ViewInject(R.id.mSeekBar)
    SeekBar mSeekBar;

    @ViewInject(R.id.et_comment)
    EditText et_comment;

    @ViewInject(R.id.mPictureView)
    PictureView mPictureView;

    /**
     * Selection flags for the three label buttons; each click flips one, and getlabelInfo then
     * redraws all three buttons and rebuilds labelStr.
     */
    boolean isLabel1 = false;
    boolean isLabel2 = false;
    boolean isLabel3 = false;

    /**
     * Parts of labelStr: each holds its button's text while that button is selected, with a
     * leading comma when an earlier part is set, or "" when unselected.
     */
    String lab1 = "", lab2 = "", lab3 = "", labelStr = "";

    /**
     * Message what codes for InspectionService replies routed to mHandler; only TAGCOMMIT is
     * handled here.
     */
    private final int TAGSCORDDETIAL = 1;
    private String  barcode = "";
    private final int TAGCOMMIT = 2;
    /**
     * stringArrayList holds only the compressed paths of taken photos and is what gets uploaded;
     * stringArrayListPic is the list given to PictureView, the same paths plus a trailing "camera"
     * entry. Both are created in initDate, so the photo callbacks need initDate to have run first.
     */
    ArrayList<String> stringArrayList = null;
    ArrayList<String> stringArrayListPic = null;

    /**
     * Sent with the commit; initDate may replace the intent value with
     * InspectionTypeActivity.eventId.
     */
    private String eventId = "";

    /**
     * Stays "" when an InspectionBean is passed; otherwise it is read from the "residentId" extra.
     */
    private String residentId = "";


    /**
     * @param activity 当前活动页面
     * @param bundle   传入进去的参数
     */
    public static void startClassificationScoreActivity(Activity activity, Bundle bundle) {
        activity.startActivity(new Intent(activity, ClassificationScoreActivity.class)
                .putExtras(bundle));
        AnimationUtils.animPage(activity, 0);
    }

    /**
     * @param activity 当前活动页面
     * @param barcode  条形码
     */
    public static void startClassificationScoreActivity(Activity activity, String barcode) {
        activity.startActivity(new Intent(activity, ClassificationScoreActivity.class)
                .putExtra("barcode", barcode));
        AnimationUtils.animPage(activity, 0);
    }

    /**
     * Only the "state" extra affects the title: "ins" gives the resident-scoring title, and
     * anything else gives the scan-result title.
     */
    public static void startClassificationScoreActivity(Activity activity, String barcode, String state) {
        activity.startActivity(new Intent(activity, ClassificationScoreActivity.class)
                .putExtra("barcode", barcode)
                .putExtra("state", state));
        AnimationUtils.animPage(activity, 0);
    }


    /**
     * Resident path: with no inspectionBean in the extras, initDate reads residentId and address
     * from these extras and shows fixed text for device and date.
     */
    public static void startClassificationScoreActivity(Activity activity, String residentId, String state, String address) {
        activity.startActivity(new Intent(activity, ClassificationScoreActivity.class)
                .putExtra("residentId", residentId)
                .putExtra("state", state)
                .putExtra("address", address));
        AnimationUtils.animPage(activity, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_classification_score;
    }

    @Override
    protected void initView() {
        eventId = getIntent().getStringExtra("eventId");

        // A state of "ins" selects the resident-scoring title; a missing or different state shows
        // the scan-result title.
        if (getIntent().hasExtra("state") && getIntent().getStringExtra("state").equals("ins")) {
            mYtoolsBar.setTitle("选户评分");
        } else
            mYtoolsBar.setTitle("扫描结果");
        // Caps the comment at 200 characters while typing, so the submitted text never exceeds
        // that length.
        et_comment.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
    }

    @Override
    protected void initDate() {
        try {
            // A non-empty static event id from InspectionTypeActivity overrides the intent extra;
            // any exception while reading it leaves eventId empty.
            if (!TextUtils.isEmpty(InspectionTypeActivity.eventId)) {
                eventId = InspectionTypeActivity.eventId;
            }
        } catch (Exception e) {
            eventId = "";
        }


        stringArrayList = new ArrayList<>();
        stringArrayListPic = new ArrayList<>();

        // Starts the display list with only the camera entry, so PictureView shows no photos until
        // one is taken.
        stringArrayListPic.add("camera");
        // With all flags still false, this paints all three buttons unselected and sets labelStr
        // to "".
        getlabelInfo();

        LogUtil.d("初始化之前：" + stringArrayList.size());
        mPictureView.updataListData(stringArrayListPic);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A Serializable InspectionBean under "inspectionBean" selects the scanned-record
            // path: barcode and the display fields come from it, and residentId stays "".
            InspectionBean mInspectionBean = (InspectionBean) extras.getSerializable("inspectionBean");
            if (mInspectionBean != null) {
                barcode = mInspectionBean.getBarcode();
                Log.e("-- barcode01 ", "==   " + barcode + " == ");

                textViewDeviceNumber.setText("" + mInspectionBean.getTerminalNo());
                textViewTakeDate.setText(!TextUtils.isEmpty(mInspectionBean.getOperateYmd()) ? mInspectionBean.getOperateYmd() : "[定时定点]");
                textViewAddress.setText(mInspectionBean.getFullName());
            } else {
                residentId = getIntent().getStringExtra("residentId");
                LogUtil.d(residentId + "----residentId");

                textViewDeviceNumber.setText("选户打分");
                textViewTakeDate.setText("[定时定点]");
                textViewAddress.setText(getIntent().getStringExtra("address"));
            }
        }
    }

    @Override
    protected void initListeter() {

        mPictureView.setiPictureListener(new PictureView.IPictureListener() {
            @Override
            public void setCameraListener() {//点击拍照，传入数据刷新视图


                // Hands the photo taker to CustomHelper; the outcome arrives later in takeSuccess,
                // takeFail or takeCancel.
                CustomHelper.setTakePhoto(getTakePhoto());
            }

            @Override
            public void setPictureDeteleListener(int index) {//图片点击删除


                // Rebuilds the display list from the remaining paths so the camera entry stays
                // last. The index fits stringArrayList because the camera entry comes after all
                // photos. For example, paths [a, b] are shown as [a, b, camera]; deleting index 0
                // leaves [b], shown as [b, camera].
                stringArrayListPic.clear();
                stringArrayList.remove(index);
                for (int i = 0; i < stringArrayList.size(); i++) {
                    stringArrayListPic.add(stringArrayList.get(i));
                }
                stringArrayListPic.add("camera");
                mPictureView.updataListData(stringArrayListPic);
            }

            @Override
            public void setPictureListener(int position) {

                // Passes only the real paths, so position indexes the photos, not the camera
                // entry.
                ShowBigImageActivity.ImgShow(ClassificationScoreActivity.this, stringArrayList, position);

            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


                // Shows the live score; commit reads mSeekBar.getProgress() directly, not this
                // text.
                tvScore.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    @Event(value = {R.id.img_left, R.id.button_label_01, R.id.button_label_02, R.id.button_label_03, R.id.btnCommit})
    private void onClick(View view) {

        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.button_label_01:
                // Each label click flips its flag and recomputes the whole label string, so click
                // order never matters: labelStr is always in button order 1, 2, 3.
                isLabel1 = (isLabel1 ? false : true);
                getlabelInfo();

                break;
            case R.id.button_label_02:
                isLabel2 = (isLabel2 ? false : true);
                getlabelInfo();
                break;
            case R.id.button_label_03:
                isLabel3 = (isLabel3 ? false : true);
                getlabelInfo();
                break;
            case R.id.btnCommit:

                commit();
                break;
        }
    }

    private void commit() {


        // Uploads stringArrayList first, and the record is posted only from success, with the
        // uploaded images string. The loading dialog appears only after the upload succeeds. On
        // failure the error is only toasted, leaving the form filled for another try.
        new QiniuUtil(ClassificationScoreActivity.this, stringArrayList, new QiniuUtil.OnQiniuUploadListener() {
            @Override
            public void success(String images) {
                if (!loadingProgress.isShowing()) loadingProgress.show();
                // Score, comment, labels and ids are all read at this moment, so edits made during
                // the upload are included; the reply reaches mHandler as what TAGCOMMIT.
                InspectionService.typeRecordCommit(
                        ClassificationScoreActivity.this,
                        TAGCOMMIT,

                        residentId,
                        UserHelper.getUserId(),
                        UserHelper.getUserInfo().getName(),
                        UserHelper.getUserInfo().getMobile(),
                        barcode,
                        images,
                        mSeekBar.getProgress(),
                        et_comment.getText().toString(),
                        labelStr,
                        eventId,
                        mHandler);
            }

            @Override
            public void failure(String errorMsg) {
                if (loadingProgress.isShowing()) loadingProgress.dismiss();
                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }
        }).upload();

    }

    /**
     * Redraws each label button as selected (alreadyclick background, white text) or unselected,
     * and joins the selected texts with commas. For example, with label 1 off and labels 2 and 3
     * on, and getStringText giving B and C: lab1 is "", lab2 is "B", lab3 is ",C", so labelStr is
     * "B,C". With all three on, it is "A,B,C".
     */
    private void getlabelInfo() {
        if (isLabel1) {
            button_label_01.setBackgroundResource(R.drawable.bg_btn_alreadyclick);
            button_label_01.setTextColor(getResources().getColor(R.color.colorWhite));
            lab1 = com.velbevan.shhb.utils.TextUtils.getStringText(button_label_01.getText().toString());
        } else {
            button_label_01.setBackgroundResource(R.drawable.bg_btn_notclick);
            button_label_01.setTextColor(getResources().getColor(R.color.color323232));
            lab1 = "";
        }

        if (isLabel2) {
            button_label_02.setBackgroundResource(R.drawable.bg_btn_alreadyclick);
            button_label_02.setTextColor(getResources().getColor(R.color.colorWhite));
            // No comma when label 1 is unselected, because label 2 is then the first part.
            if (lab1 == "") {
                lab2 = com.velbevan.shhb.utils.TextUtils.getStringText(button_label_02.getText().toString());
            } else {
                lab2 = "," + com.velbevan.shhb.utils.TextUtils.getStringText(button_label_02.getText().toString());
            }
        } else {
            button_label_02.setBackgroundResource(R.drawable.bg_btn_notclick);
            button_label_02.setTextColor(getResources().getColor(R.color.color323232));
            lab2 = "";

        }

        if (isLabel3) {
            button_label_03.setBackgroundResource(R.drawable.bg_btn_alreadyclick);
            button_label_03.setTextColor(getResources().getColor(R.color.colorWhite));
            // Label 3 gets a leading comma only when at least one earlier label is selected.
            if (lab1 == "" && lab2 == "") {
                lab3 = com.velbevan.shhb.utils.TextUtils.getStringText(button_label_03.getText().toString());
            } else {
                lab3 = "," + com.velbevan.shhb.utils.TextUtils.getStringText(button_label_03.getText().toString());
            }
        } else {
            button_label_03.setBackgroundResource(R.drawable.bg_btn_notclick);
            button_label_03.setTextColor(getResources().getColor(R.color.color323232));
            lab3 = "";

        }
        labelStr = lab1 + lab2 + lab3;
        LogUtil.d("" + labelStr);
    }


    /**
     * Receives the commit reply. arg1 1 means success: it toasts msg.obj and closes the screen.
     * arg1 2 means failure: it toasts msg.obj and stays so the user can retry. Other what or arg1
     * values are ignored, leaving any loading dialog shown.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGCOMMIT:
                    switch (msg.arg1) {

                        case 1:

                            Toast.makeText(ClassificationScoreActivity.this, "" + msg.obj, Toast.LENGTH_SHORT).show();
                            if (loadingProgress.isShowing())
                                loadingProgress.dismiss();
                            finish();
                            break;
                        case 2:
                            if (loadingProgress.isShowing())
                                loadingProgress.dismiss();
                            Toast.makeText(ClassificationScoreActivity.this, "" + msg.obj, Toast.LENGTH_SHORT).show();
                            break;
                    }

                    break;

            }
        }
    };

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        LogUtil.d(result.getImage().getCompressPath());
        // Stores the compressed path, so the compressed file is what gets uploaded.
        stringArrayList.add(result.getImage().getCompressPath());
        LogUtil.e("str:" + stringArrayList.size());
        // Rebuilds the display list so the camera entry stays last after the new photo.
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

    @Override
    protected int statusColor() {
        return 0;
    }
}
