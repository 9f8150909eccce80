/*
 * Scores one inspected facility. The screen shows the device details passed in by the caller and
 * collects photos, a score from a seek bar, a comment and any of four toggle labels, then submits
 * them. The base class drives the hooks: content id, initView, initDate and initListeter. It also
 * delivers camera results to takeSuccess. Two lists stay in step: stringArrayList holds real photo
 * paths, and stringArrayListPic is the displayed grid, rebuilt as those paths plus a trailing
 * "camera" slot. On commit, photos upload through QiniuUtil first, then the score request is sent
 * and its reply returns through mHandler.
 */
package com.velbevan.shhb.view.activity.mine.Inspection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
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
import com.velbevan.shhb.utils.TextUtils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.custom.PictureView;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.custom.showbigimg.ShowBigImageActivity;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class ClassificationScore2Activity extends BaseTakePhoto {

    @ViewInject(R.id.textViewDeviceNumber)
    TextView textViewDeviceNumber;
    @ViewInject(R.id.textViewTakeDate)
    TextView textViewTakeDate;
    @ViewInject(R.id.textViewAddress)
    TextView textViewAddress;
    @ViewInject(R.id.mPictureView)
    PictureView mPictureView;
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.mSeekBar)
    SeekBar mSeekBar;
    @ViewInject(R.id.tvScore)
    TextView tvScore;
    @ViewInject(R.id.et_comment)
    EditText et_comment;
    @ViewInject(R.id.button_label_01)
    Button button_label_01;
    @ViewInject(R.id.button_label_02)
    Button button_label_02;
    @ViewInject(R.id.button_label_03)
    Button button_label_03;
    @ViewInject(R.id.button_label_04)
    Button button_label_04;

    /**
     * Selection flags of the four label buttons; a click flips one flag, and getlabelInfo restyles
     * every button and rebuilds labelStr from all four.
     */
    boolean isLabel1 = false;
    boolean isLabel2 = false;
    boolean isLabel3 = false;
    boolean isLabel4 = false;
    /**
     * Pieces of labelStr: each holds its button's text, prefixed with a comma unless no earlier
     * label is selected, or is empty when unselected.
     */
    String lab1 = "";
    String lab2 = "";
    String lab3 = "";
    String lab4 = "";
    /**
     * Comma-joined texts of the selected labels in button order 1 to 4, sent with the score.
     */
    String labelStr = "";

    /**
     * initDate reads an InspectionBean under the key "inspectionBean" from these extras; without
     * it the device fields stay blank and the submitted terminal and area values stay empty
     * strings.
     */
    public static void startClassificationScore2Activity(Activity ac, Bundle bundle) {
        ac.startActivity(new Intent(ac, ClassificationScore2Activity.class).putExtras(bundle));
        AnimationUtils.animPage(ac, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_classification_score2;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initView() {
        mYtoolsBar.setTitle("环卫设施评分");
        // Caps the comment at 200 characters while typing, so the submitted text never exceeds
        // that length.
        et_comment.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
    }

    @Override
    protected void initDate() {
        // Both lists must exist before any grid or camera callback runs, since those callbacks use
        // them directly.
        stringArrayList = new ArrayList<>();
        stringArrayListPic = new ArrayList<>();
        // The "camera" entry is the grid's add-photo slot and is never put in stringArrayList, so
        // grid position n is photo n.
        stringArrayListPic.add("camera");
        // Runs with all flags false, painting every label button unselected and leaving labelStr
        // empty.
        getlabelInfo();
        LogUtil.d("初始化之前：" + stringArrayList.size());
        mPictureView.updataListData(stringArrayListPic);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            InspectionBean inspectionBean = (InspectionBean) bundle.getSerializable("inspectionBean");
            if (null != inspectionBean) {
                // Kept in fields for commit to send later; barcode is only logged.
                barcode = inspectionBean.getBarcode();
                Log.e("-- barcode01 ", "==   " + barcode + " == ");
                terminalNo = inspectionBean.getTerminalNo();
                areaCode = inspectionBean.getAreaCode();
                areaName = inspectionBean.getAreaName();
                textViewDeviceNumber.setText(inspectionBean.getTerminalNo());
               //巡检创建日期
                textViewTakeDate.setText(inspectionBean.getCreateDate());
                textViewAddress.setText(inspectionBean.getFullName());
            }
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
                // Rebuilds the grid from stringArrayList instead of removing in place, so the
                // camera slot stays last; photos [a,b,c] with position 1 become [a,c] and grid
                // [a,c,camera]. The position must be below stringArrayList.size().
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
                // Passes the real-photo list, so the grid position is the same index there.
                ShowBigImageActivity.ImgShow(ClassificationScore2Activity.this, stringArrayList, position);
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only mirrors the progress for display; commit reads the seek bar itself, not
                // this text.
                tvScore.setText(progress + "");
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
     * xUtils binds these view ids to this method, so none of these views registers its own
     * listener.
     */
    @Event({R.id.img_left, R.id.btnCommit, R.id.button_label_01, R.id.button_label_02, R.id.button_label_03, R.id.button_label_04})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left://返回
                finish();
                break;
            case R.id.btnCommit://点击上传
                commit();
                break;
            case R.id.button_label_01:
                // All four labels are recomputed, not just this one, because a later label's
                // leading comma depends on which earlier labels are selected.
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
            case R.id.button_label_04:
                isLabel4 = !isLabel4;
                getlabelInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Paths of the photos taken, in the order taken; this is the list that gets uploaded.
     */
    ArrayList<String> stringArrayList = null;

    /**
     * 七牛云上传
     */
    private void commit() {
        // QiniuUtil uploads the photo list first; only its success callback sends the score
        // request, passing the string it returns as the picture argument.
        new QiniuUtil(ClassificationScore2Activity.this, stringArrayList, new QiniuUtil.OnQiniuUploadListener() {
            @Override
            public void success(String s) {
                // The progress dialog is dismissed again by the failure callback or by either
                // reply in mHandler.
                if (!loadingProgress.isShowing()) {
                    loadingProgress.show();
                }
                // Score, comment and labelStr are read only now, so edits made while photos upload
                // are included; the reply arrives on mHandler under TAGCOMMIT.
                InspectionService.typeBucketCommit(ClassificationScore2Activity.this,
                        TAGCOMMIT,
                        terminalNo,
                        UserHelper.getUserId(),
                        UserHelper.getUserInfo().getName(),
                        UserHelper.getUserInfo().getMobile(),
                        s,
                        mSeekBar.getProgress(),
                        et_comment.getText().toString(),
                        areaCode,
                        areaName,
                        labelStr,
                        mHandler);
            }

            @Override
            public void failure(String msg) {
                // On upload failure no score is sent and the screen keeps its input, so the user
                // can press commit again.
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }).upload();
    }


    /**
     * Builds labelStr in fixed order 1 to 4, adding a comma only when some earlier label is
     * selected. With labels 2 and 4 selected and texts B and D: lab1 is empty, so lab2 is "B";
     * lab3 is empty; lab1+lab2+lab3 is "B", so lab4 is ",D", giving "B,D".
     */
    private void getlabelInfo() {
        if (isLabel1) {
            button_label_01.setBackgroundResource(R.drawable.bg_btn_alreadyclick);
            button_label_01.setTextColor(getResources().getColor(R.color.colorWhite));
            lab1 = TextUtils.getStringText(button_label_01.getText().toString());
        } else {
            button_label_01.setBackgroundResource(R.drawable.bg_btn_notclick);
            button_label_01.setTextColor(getResources().getColor(R.color.color323232));
            lab1 = "";
        }
        if (isLabel2) {
            button_label_02.setBackgroundResource(R.drawable.bg_btn_alreadyclick);
            button_label_02.setTextColor(getResources().getColor(R.color.colorWhite));
            if ((lab1).isEmpty()) {
                lab2 = TextUtils.getStringText(button_label_02.getText().toString());
            } else {
                lab2 = "," + TextUtils.getStringText(button_label_02.getText().toString());
            }
        } else {
            button_label_02.setBackgroundResource(R.drawable.bg_btn_notclick);
            button_label_02.setTextColor(getResources().getColor(R.color.color323232));
            lab2 = "";
        }
        if (isLabel3) {
            button_label_03.setBackgroundResource(R.drawable.bg_btn_alreadyclick);
            button_label_03.setTextColor(getResources().getColor(R.color.colorWhite));
            if ((lab1 + lab2).isEmpty()) {
                lab3 = TextUtils.getStringText(button_label_03.getText().toString());
            } else {
                lab3 = "," + TextUtils.getStringText(button_label_03.getText().toString());
            }
        } else {
            button_label_03.setBackgroundResource(R.drawable.bg_btn_notclick);
            button_label_03.setTextColor(getResources().getColor(R.color.color323232));
            lab3 = "";
        }
        if (isLabel4) {
            button_label_04.setBackgroundResource(R.drawable.bg_btn_alreadyclick);
            button_label_04.setTextColor(getResources().getColor(R.color.colorWhite));
            if ((lab1 + lab2 + lab3).isEmpty()) {
                lab4 = TextUtils.getStringText(button_label_04.getText().toString());
            } else {
                lab4 = "," + TextUtils.getStringText(button_label_04.getText().toString());
            }
        } else {
            button_label_04.setBackgroundResource(R.drawable.bg_btn_notclick);
            button_label_04.setTextColor(getResources().getColor(R.color.color323232));
            lab4 = "";
        }
        // Empty when no label is selected.
        labelStr = lab1 + lab2 + lab3 + lab4;
        LogUtil.d(labelStr);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        LogUtil.d(result.getImage().getCompressPath());
        // Stores the compressed image path; the grid is then rebuilt so the new photo sits just
        // before the camera slot.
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
     * Message tags; mHandler only acts on TAGCOMMIT.
     */
    private final int TAGSCORDDETIAL = 1;
    private final int TAGCOMMIT = 2;
    private String barcode = "";
    private String terminalNo = "";
    private String areaCode = "";
    private String areaName = "";
    ArrayList<String> stringArrayListPic = null;

    /**
     * Handles the score reply: arg1 1 shows msg.obj, dismisses the dialog and closes the screen;
     * arg1 2 shows msg.obj and dismisses the dialog but keeps the screen open for a retry; other
     * values do nothing. msg.obj is shown through string concatenation, so a null shows as "null".
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGCOMMIT://提交评分结果
                    switch (msg.arg1) {
                        case 1:
                            Toast.makeText(ClassificationScore2Activity.this, msg.obj + "", Toast.LENGTH_SHORT).show();
                            if (loadingProgress.isShowing()) {
                                loadingProgress.dismiss();
                            }
                            // Closes only after a successful submission, returning to the caller.
                            finish();
                            break;
                        case 2:
                            if (loadingProgress.isShowing()) {
                                loadingProgress.dismiss();
                            }
                            Toast.makeText(ClassificationScore2Activity.this, msg.obj + "", Toast.LENGTH_SHORT).show();
                            break;
                    }
                    break;
            }
        }
    };

}
