/*
 * Records an activity's results. It loads the activity's details for display, lets the user take
 * photos and write a comment, then uploads the photos and submits the comment with the upload key.
 * Photo paths live in stringArrayList, and stringArrayListPic mirrors them with one trailing
 * "camera" entry for PictureView. The detail request and the commit both come back through
 * mHandler, routed by what (detail or commit) and by arg1 (1 success, 2 failure). The activity id
 * comes through a static field that the start method sets before launch.
 */
package com.velbevan.shhb.view.activity.main.active;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jph.takephoto.CustomHelper;
import com.jph.takephoto.model.TResult;
import com.velbevan.shhb.R;
import com.velbevan.shhb.api.ActiveService;
import com.velbevan.shhb.base.BaseTakePhoto;
import com.velbevan.shhb.bean.ActiveDetailEntity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.QiniuUtil;
import com.velbevan.shhb.view.custom.DialogCustomUtils;
import com.velbevan.shhb.view.custom.PictureView;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.custom.showbigimg.ShowBigImageActivity;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

public class ActiveInputActivity extends BaseTakePhoto {
    /**
     * Static so the start method can set it before the screen exists; the plain start method keeps
     * the last stored value.
     */
    static Long activityId = 0L;//活动id
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;

    @ViewInject(R.id.btnCommit)
    Button btnCommit;

    @ViewInject(R.id.tvActiveName)
    TextView tvActiveName;
    @ViewInject(R.id.tvActiveContent)
    TextView tvActiveContent;
    @ViewInject(R.id.tvEmployee)
    TextView tvEmployee;
    @ViewInject(R.id.tvGiftTotal)
    TextView tvGiftTotal;
    @ViewInject(R.id.tvGiftResidue)
    TextView tvGiftResidue;

    @ViewInject(R.id.mPictureView)
    PictureView mPictureView;

    @ViewInject(R.id.et_comment)
    EditText et_comment;

    /**
     * Local compressed paths of the photos taken, in order; this list is what gets uploaded and
     * what the big-image viewer shows.
     */
    ArrayList<String> stringArrayList = null;
    /**
     * Display list for PictureView: the paths in stringArrayList followed by one "camera" entry,
     * rebuilt after every change.
     */
    ArrayList<String> stringArrayListPic = null;

    private final int TAGACTIVEDETAIL = 1;
    private final int TAGACTIVECOMMIT = 2;

    public static void startActiveInputActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ActiveInputActivity.class));
        AnimationUtils.animPage(activity, 0);
    }

    public static void startActiveInputActivity(Activity activity, Bundle bundle) {
        activityId = bundle.getLong("activityId");
        activity.startActivity(new Intent(activity, ActiveInputActivity.class));
        AnimationUtils.animPage(activity, 0);
    }

    @Override
    protected void initView() {
        mYtoolsBar.setTitle("活动信息录入");
        mYtoolsBar.setRightText("礼品发放");

    }

    @Override
    protected void initDate() {
        stringArrayList = new ArrayList<>();
        stringArrayListPic = new ArrayList<>();

        stringArrayListPic.add("camera");
        // With no photos yet, the view shows only the "camera" entry.
        mPictureView.updataListData(stringArrayListPic);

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
                bundle.putLong("activityId",activityId);
                GiftReleaseActivity.startGiftReleaseActivity(ActiveInputActivity.this,bundle);

            }
        });

        mPictureView.setiPictureListener(new PictureView.IPictureListener() {
            @Override
            public void setCameraListener() {
                // Hands the photo helper this screen's TakePhoto instance; the result arrives
                // later in takeSuccess.
                CustomHelper.setTakePhoto(getTakePhoto());
            }

            @Override
            public void setPictureDeteleListener(int position) {
                // position indexes stringArrayList directly, which works because the display list
                // shows the photos first in the same order; e.g. photos [a, b] display as [a, b,
                // camera], and deleting position 0 leaves [b, camera].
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
                ShowBigImageActivity.ImgShow(ActiveInputActivity.this, stringArrayList, position);
            }
        });

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActiveCommit(activityId);
            }
        });

    }

    @Override//拍照成功接口
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // The compressed path is stored, and that file is the one later uploaded.
        stringArrayList.add(result.getImage().getCompressPath());
        LogUtil.e("str:" + stringArrayList.size());
        // Rebuilds the display list from scratch so the "camera" entry stays last.
        stringArrayListPic.clear();
        for (int i = 0; i < stringArrayList.size(); i++) {
            stringArrayListPic.add(stringArrayList.get(i));
        }
        stringArrayListPic.add("camera");
        mPictureView.updataListData(stringArrayListPic);
    }

    @Override//拍照失败接口
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override//拍照取消接口
    public void takeCancel() {
        super.takeCancel();
    }

    /***
     * 获取活动详情
     */
    private void getActiveDetail(long detailId) {
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }
        ActiveService.getActiveDetail(this, TAGACTIVEDETAIL, detailId, mHandler);
    }

    /***
     * 上传图片后提交活动信息
     */
    private void getActiveCommit(long activityId) {
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }

        // All photos are uploaded first; the commit request is sent only from success, using the
        // key the uploader returns.
        QiniuUtil qiniuUtil = new QiniuUtil(ActiveInputActivity.this, stringArrayList, new QiniuUtil.OnQiniuUploadListener() {
            @Override
            public void success(String key) {
                // The comment is read when the upload finishes, not when the button is tapped.
                ActiveService.activeEnteringCommit(ActiveInputActivity.this, TAGACTIVECOMMIT, activityId + "", et_comment.getText().toString(), key, mHandler);
            }

            @Override
            public void failure(String message) {
                // An upload failure is posted as a commit message with arg1 2, so it ends in the
                // same failure branch as a rejected commit and the progress is dismissed.
                mHandler.obtainMessage(TAGACTIVECOMMIT, 2, 0, message).sendToTarget();
            }
        });
        qiniuUtil.upload();

    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGACTIVEDETAIL:
                    showActiveDetail(msg);
                    break;
                case TAGACTIVECOMMIT:
                    activityCommitResult(msg);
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
                if (msg.obj != null) {
                    fillData((ActiveDetailEntity) msg.obj);
                }
                break;
            case 2:
                //失败
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                dialog.showDialog("温馨提示", msg.obj + "", "", "确定", true);
                // Touching outside does not dismiss this dialog; the positive button closes the
                // screen.
                dialog.setCanceledOnTouchOutside(false);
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
        tvActiveName.setText(entity.getActivityName());
        tvActiveContent.setText(entity.getActivityDescribe());
        tvEmployee.setText(entity.getActivityEmployees());
        // The counts are joined with "" so setText receives text rather than an int, which it
        // would read as a resource id.
        tvGiftTotal.setText(entity.getTotalGift() + "");
        tvGiftResidue.setText(entity.getResidueGift() + "");
    }

    private void activityCommitResult(Message msg) {
        switch (msg.arg1) {
            case 1:
                //成功
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                Toast.makeText(getApplicationContext(), "活动信息录入成功！", Toast.LENGTH_SHORT).show();
                // The screen closes after a successful commit, and the photo lists go with it.
                finish();
                break;
            case 2:
                //失败
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                // On failure the photos and comment stay in place, so tapping commit again repeats
                // the whole upload and submit.
                Toast.makeText(getApplicationContext(), "活动信息录入失败！", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_active_input;
    }

    @Override
    protected int statusColor() {
        return 0;
    }
}
