/*
 * Lets an inspector score a resident's garbage drop-off, attach photos, pick up to three labels,
 * write a comment and submit. The starter methods launch the screen with extras. initView sets the
 * title and the comment limit, initDate reads the device, weight and resident data from the
 * extras, and initListeter wires the photo grid and the score bar. On commit, QiniuUtil uploads
 * the photo paths first, and only its success callback calls InspectionService.gradeCommit. The
 * outcome returns to mHandler as a message whose what is TAGCOMMIT, and arg1 selects success or
 * failure.
 */
package com.velbevan.shhb.view.activity.mine.electronicscale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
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
import com.velbevan.shhb.view.activity.mine.Inspection.InspectionTypeActivity;
import com.velbevan.shhb.view.custom.PictureView;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.custom.showbigimg.ShowBigImageActivity;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class GradeActivity extends BaseTakePhoto {

    @ViewInject(R.id.mSeekBar)
    SeekBar mSeekBar;

    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;

    @ViewInject(R.id.mPictureView)
    PictureView mPictureView;

    @ViewInject(R.id.et_comment)
    EditText et_comment;

    /**
     * Each of the three label buttons toggles its isLabel flag; getlabelInfo then repaints it and
     * rebuilds labelStr.
     */
    @ViewInject(R.id.button_label_01)
    Button button_label_01;
    @ViewInject(R.id.button_label_02)
    Button button_label_02;
    @ViewInject(R.id.button_label_03)
    Button button_label_03;

    @ViewInject(R.id.textViewDeviceNumber)
    TextView textViewDeviceNumber;
    @ViewInject(R.id.textViewAddress)
    TextView textViewAddress;
    @ViewInject(R.id.tvScore)
    TextView tvScore;

    //是否被选中
    boolean isLabel1 = false;
    boolean isLabel2 = false;
    boolean isLabel3 = false;
    //被选中的 labelStr
    String lab1 = "";
    String lab2 = "";
    String lab3 = "";
    /**
     * Comma-joined texts of the selected labels in button order, rebuilt by getlabelInfo and sent
     * with the grade.
     */
    String labelStr = "";

    String barcode = "";

    private String garbage;
    private String weight;
    private String residentDetailCode;
    private String garbageType;
    private String terminalNo;
    /**
     * Request tag passed to gradeCommit and matched against msg.what in mHandler, so the two must
     * stay equal for the result to be handled.
     */
    private final int TAGCOMMIT = 2;

    /**
     * Real photo paths added by takeSuccess; this list is what gets uploaded and shown in the
     * large-image viewer.
     */
    ArrayList<String> stringArrayList = null;
    /**
     * Display list for mPictureView: the paths of stringArrayList followed by one trailing
     * "camera" entry that acts as the add-photo tile.
     */
    ArrayList<String> stringArrayListPic = null;
    private String eventId = "";//选户评分预约id
    private String residentId = "";//农户Id（选户评分使用到）

    /**
     * The only starter that passes a Bundle, and initDate reads inspectionBean, garbage, weight
     * and the other values from that Bundle.
     */
    public static void startGradeActivity(Activity ac, Bundle bundle) {
        ac.startActivity(new Intent(ac,
                GradeActivity.class)
                .putExtras(bundle));
        AnimationUtils.animPage(ac, 0);
    }

    public static void startGradeActivity(Activity ac, String barcode) {
        ac.startActivity(new Intent(ac,
                GradeActivity.class)
                .putExtra("barcode", barcode));
        AnimationUtils.animPage(ac, 0);
    }

    public static void startGradeActivity(Activity ac, String barcode, String state) {
        ac.startActivity(new Intent(ac,
                GradeActivity.class)
                .putExtra("barcode", barcode)
                .putExtra("state", state));
        AnimationUtils.animPage(ac, 0);
    }

    public static void startGradeActivity(Activity ac, String residentId, String state, String address) {
        ac.startActivity(new Intent(ac,
                GradeActivity.class)
                .putExtra("residentId", residentId)
                .putExtra("state", state)
                .putExtra("address", address));
        AnimationUtils.animPage(ac, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_grade;
    }

    @Override
    protected void initView() {
        eventId = getIntent().getStringExtra("eventId");
        // hasExtra is checked first so that equals is not called on a missing state extra; the
        // value "ins" selects the resident-scoring title.
        if (getIntent().hasExtra("state")&&getIntent().getStringExtra("state").equals("ins")){
            mYtoolsBar.setTitle("选户评分");
        }else {
            mYtoolsBar.setTitle("扫描结果");
        }

        // Caps the comment at 200 characters.
        et_comment.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
    }

    @Override
    protected void initDate() {
        try {
            // A non-empty eventId held statically by InspectionTypeActivity takes precedence over
            // the intent extra, and any exception resets eventId to empty.
            if (!TextUtils.isEmpty(InspectionTypeActivity.eventId))
                eventId = InspectionTypeActivity.eventId;
        } catch (Exception e) {
            eventId = "";
        }

        stringArrayList = new ArrayList<String>();
        stringArrayListPic = new ArrayList<>();

        // Starting with only the "camera" entry makes the grid show just the add-photo tile until
        // a photo is taken.
        stringArrayListPic.add("camera");

        // Runs with all flags false, so the three label buttons get their unselected style and
        // labelStr starts empty.
        getlabelInfo();
        LogUtil.d("初始化之前：" + stringArrayList.size());
        mPictureView.updataListData(stringArrayListPic);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            InspectionBean inspectionBean = (InspectionBean) bundle.getSerializable("inspectionBean");
            garbage = bundle.getString("garbage");
            garbageType = bundle.getString("garbageType");
            weight = bundle.getString("weight");
            residentDetailCode = bundle.getString("residentDetailCode");
            terminalNo = bundle.getString("terminalNo");

            // residentId comes from the serialized InspectionBean, not from a residentId extra,
            // and it is sent as the resident in gradeCommit.
            residentId = String.valueOf(inspectionBean.getResidentId());

            textViewDeviceNumber.setText(garbage);
            // The weight is shown with a "kg" suffix, while the raw string is what gets submitted.
            textViewAddress.setText(weight + "kg");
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
            public void setPictureListener(int postion) {
                ShowBigImageActivity.ImgShow(GradeActivity.this, stringArrayList, postion);
            }

            // position indexes stringArrayList, which matches the grid only because the camera
            // tile is last. Example: with [a, b, camera], deleting 0 leaves stringArrayList [b]
            // and the display list [b, camera].
            @Override
            public void setPictureDeteleListener(int postion) {
                stringArrayListPic.clear();
                stringArrayList.remove(postion);
                for (int i = 0; i < stringArrayList.size(); i++) {
                    stringArrayListPic.add(stringArrayList.get(i));
                }
                stringArrayListPic.add("camera");
                mPictureView.updataListData(stringArrayListPic);
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The score shown mirrors the bar progress, and commit reads getProgress directly
                // rather than this text.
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

    /**
     * xUtils dispatches clicks on these ids to this private method through the annotation.
     */
    @Event({R.id.img_left,
            R.id.btnCommit,
            R.id.button_label_01,
            R.id.button_label_02,
            R.id.button_label_03})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.btnCommit:
                commit();
                break;
            case R.id.button_label_01:
                isLabel1 = !isLabel1;
                getlabelInfo();
                break;
            case R.id.button_label_02:
                isLabel2 = !isLabel2;
                getlabelInfo();
                break;
            case R.id.button_label_03:
                isLabel3 = !isLabel3;
                getlabelInfo();
                break;
        }
    }

    //拍照成功后加入图片列表
    @Override
    public void takeSuccess(TResult result) {
        // The compressed path is stored, so the upload sends the compressed file, not the
        // original.
        super.takeSuccess(result);
        LogUtil.d(result.getImage().getCompressPath());
        stringArrayList.add(result.getImage().getCompressPath());
        LogUtil.e("str:" + stringArrayList.size());

        // The display list is rebuilt from scratch so that it stays equal to stringArrayList plus
        // one trailing "camera" entry.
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

    private void commit() {
        // The loading dialog appears only after the photo upload succeeds; fileUrl comes from
        // QiniuUtil and is sent as the image reference.
        new QiniuUtil(this, stringArrayList, new QiniuUtil.OnQiniuUploadListener() {
            @Override
            public void success(String fileUrl) {
                if (!loadingProgress.isShowing())
                    loadingProgress.show();
                // The score, comment and labelStr are read at the moment the upload finishes, so
                // changes made during the upload are included.
                InspectionService.gradeCommit(GradeActivity.this, TAGCOMMIT,
                        residentId//residentId
                        , UserHelper.getUserId()//inspectorId
                        , UserHelper.getUserInfo().getName()//inspectorName
                        , UserHelper.getUserInfo().getMobile()//inspectorPhone
                        , fileUrl
                        , mSeekBar.getProgress()//score
                        , terminalNo//deviceNum
                        , residentDetailCode//residentDetailCode
                        , garbageType//garbageType
                        , weight//weight
                        , et_comment.getText().toString()
                        , labelStr
                        , mHandler);
            }

            @Override
            public void failure(String msg) {
                // On upload failure, gradeCommit is never called and the screen stays open so the
                // user can retry.
                if (loadingProgress.isShowing())
                    loadingProgress.dismiss();
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }).upload();
    }

    /**
     * Builds labelStr by giving each selected label a leading comma only when an earlier label is
     * selected. Example: with label 1 off and labels 2 and 3 on, lab1 is "", lab2 is "X2" and lab3
     * is ",X3", so labelStr is "X2,X3".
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
            // lab1 holds the "" literal exactly when label 1 is unselected, because the else
            // branch above assigns it.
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
        LogUtil.d(labelStr);
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    /**
     * Receives the gradeCommit result: arg1 1 shows the message, closes the dialog and finishes
     * the screen, while arg1 2 shows the message and keeps the screen open for a retry.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGCOMMIT:
                    switch (msg.arg1) {
                        case 1:

                            Toast.makeText(GradeActivity.this, msg.obj + "", Toast.LENGTH_SHORT).show();
                            if (loadingProgress.isShowing())
                                loadingProgress.dismiss();
                            finish();
                            break;
                        case 2:
                            if (loadingProgress.isShowing())
                                loadingProgress.dismiss();
                            Toast.makeText(GradeActivity.this, msg.obj + "", Toast.LENGTH_SHORT).show();

                            break;
                    }
                    break;
            }
        }
    };
}
