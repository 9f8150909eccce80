/*
 * Lets the user view and edit their profile photo, gender and birthday, then saves them to the
 * server. initView shows the progress dialog and requests the current profile, and getUserInfo
 * fills the views and seeds gender and ImgUrl from the reply. A new photo, taken or picked through
 * the popup, is uploaded by QiniuUtil, and the returned URL replaces ImgUrl. commit sends ImgUrl,
 * gender and the birthday text together. The uploading and commitPending flags hold back a commit
 * tapped during an upload until the upload's success callback sends it.
 */
package com.velbevan.shhb.view.activity.mine.person;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jph.takephoto.CustomHelper;
import com.jph.takephoto.model.TResult;
import com.velbevan.shhb.R;
import com.velbevan.shhb.api.apiService;
import com.velbevan.shhb.base.BaseTakePhoto;
import com.velbevan.shhb.bean.UserEntity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.PopwindowAndDialogUtils;
import com.velbevan.shhb.utils.QiniuUtil;
import com.velbevan.shhb.utils.TextUtils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.custom.CircleImageView;
import com.velbevan.shhb.view.custom.PopuWindowUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PersonInfoActivity extends BaseTakePhoto {

    @ViewInject(R.id.tv1)
    TextView tv_title;
    @ViewInject(R.id.img_Picture)
    CircleImageView img_Picture;
    @ViewInject(R.id.tv_sex)
    TextView tv_sex;
    @ViewInject(R.id.tv_birth)
    TextView tv_birth;

    PopuWindowUtils popuWindowUtils;
    /**
     * 0 stands for "男" and any other value for "女", both when reading the server's value and when
     * the popup sets it.
     */
    int gender = 0;
    View btnView;
    SimpleDateFormat simpleDateFormat;

    /**
     * Request tags passed to apiService and matched against msg.what in MyHandler.
     */
    static final int TAGUPATAUSERINFO = 1, TAGUSERINFO = 2;
    File file = null;
    ArrayList<String> imgList = null;
    /**
     * Starts empty and is filled by the profile reply or by a finished upload, so a commit before
     * either one sends an empty image URL.
     */
    String ImgUrl = "";
    /**
     * True from the start of an upload until that upload's success or failure callback runs.
     */
    boolean uploading = false;
    /**
     * Set when commit runs during an upload. The success callback clears it and sends the commit,
     * while the failure callback clears it without sending anything.
     */
    boolean commitPending = false;
    Handler mHandler=new MyHandler(this);
    /**
     * Static, and holds the activity only through a WeakReference, so a pending reply does not
     * keep a closed screen alive. Replies that arrive after the activity is gone or finishing are
     * dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<PersonInfoActivity> mActivity;

        private MyHandler(PersonInfoActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PersonInfoActivity activity = mActivity.get();
            if (activity != null) {
                if (!activity.isFinishing()) {
                    switch (msg.what) {
                        case TAGUPATAUSERINFO:
                            activity.updataUserInfo(msg);
                            break;
                        case TAGUSERINFO:
                            activity.getUserInfo(msg);
                            break;
                    }
                }
            }
        }
    }

    ;
    @Override
    protected int getContentId() {
        return R.layout.activity_person_info;
    }

    @Override
    protected int statusColor() {
        return R.color.colorAccent;
    }

    @Override
    protected void initView() {
        tv_birth.setText("");
        tv_title.setText(R.string.str_PersonInfo);
        popuWindowUtils = PopuWindowUtils.getGetInstance(this);
        simpleDateFormat = new SimpleDateFormat( "yyyy-MM-dd", Locale.getDefault() );
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }
        // The reply arrives in getUserInfo through MyHandler, and the dialog shown above is
        // dismissed there.
        apiService.getUserInfo(this, TAGUSERINFO, UserHelper.getUserId(), mHandler);
    }

    @Override
    protected void initDate() {
        imgList = new ArrayList<>();
    }

    @Override
    protected void initListeter() {
        popuWindowUtils.setPopupWindowOnclick(new PopuWindowUtils.IpopupWindow() {
            @Override
            public void cameraOnclick(View view, String data) {
                // One popup serves both the photo source and the gender choice, so each button
                // handler branches on the id of the view passed back.
                switch (view.getId()) {
                    case R.id.rlContent:
                        CustomHelper.setTakePhoto(getTakePhoto());
                        break;
                    case R.id.rvSex:
                        tv_sex.setText(data);
                        // Any text other than "男" gives 1, which matches the rule getUserInfo uses
                        // for display.
                        if(data.equals("男")){
                            gender =0;
                        }else {
                            gender =1;
                        }
                        break;

                }
            }

            // Handles the gender case the same way as cameraOnclick, so either option button sets
            // gender from the text it passes.
            @Override
            public void galleryOnclick(View view, String data) {
                switch (view.getId()) {
                    case R.id.rlContent:
                        CustomHelper.setTakGalleryePhoto(getTakePhoto());
                        break;
                    case R.id.rvSex:
                        tv_sex.setText(data);
                        if(data.equals("男")){
                            gender =0;
                        }else {
                            gender =1;
                        }
                        break;
                }
            }

            @Override
            public void cancellOnclick(View view, String data) {
                popuWindowUtils.dissPopupWindow();
            }
        });

    }

    @Event(value = {R.id.goback, R.id.rlContent, R.id.rvSex, R.id.rvBirth, R.id.btnCommit})
    private void onclick(View view) {
        btnView = view;
        switch (view.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.rlContent:
                popuWindowUtils.showPopupWindow(view, "拍照", "从相册选择图片", "取消");
                break;
            case R.id.rvSex:
                popuWindowUtils.showPopupWindow(view, "男", "女", "取消");
                break;
            case R.id.rvBirth:
                // Hands tv_birth to the picker with the same pattern as simpleDateFormat; commit
                // later sends whatever text tv_birth holds.
                PopwindowAndDialogUtils.getDatePicker(this, tv_birth, "yyyy-MM-dd");
                break;
            case R.id.btnCommit:
                // The dialog is shown before commit runs. If the commit is held back, the dialog
                // stays up until the upload's callback either sends the request or reports
                // failure.
                if (!loadingProgress.isShowing()) {
                    loadingProgress.show();
                }
                commit();
                break;
        }
    }

    private void commit() {
        // Holding the request back stops it from carrying the old ImgUrl while a new photo is
        // still uploading.
        if (uploading) {
            commitPending = true;
            return;
        }
        apiService.updataUserInfo(this, TAGUPATAUSERINFO, UserHelper.getUserId(), ImgUrl, gender, tv_birth.getText().toString(), mHandler);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getUserInfo(Message message) {
        switch (message.arg1) {
            case 1:
                loadingProgress.dismiss();
                if (message.obj != null) {
                    UserEntity userInfo = (UserEntity) message.obj;
                    gender = userInfo.getGender();
                    x.image().bind(img_Picture, userInfo.getHeadImg(), new ImageOptions.Builder().setCircular(true)
                            .setFadeIn(true)
                            .setFailureDrawableId(R.mipmap.ic_head)
                            .build());
                    ImgUrl = userInfo.getHeadImg();
                    // Any nonzero gender, such as 1 or 2, shows "女"; only 0 shows "男".
                    if (userInfo.getGender() != 0) {
                        tv_sex.setText("女");
                    } else {
                        tv_sex.setText("男");
                    }

                    tv_birth.setText(userInfo.getBirthday() + "");
                }
                break;
            case 2:
                // Calls toString on message.obj, so a failure reply must carry a non-null obj.
                Toast.makeText(this, TextUtils.getStringText(message.obj.toString()) + "", Toast.LENGTH_SHORT).show();
                loadingProgress.dismiss();
                break;
        }
    }

    private void updataUserInfo(Message message) {
        // Success closes the screen; any other arg1 dismisses the progress dialog and shows the message.
        if (message.arg1 == 1) {
            if (loadingProgress.isShowing()) {
                loadingProgress.dismiss();
            }
            Toast.makeText(this, "修改成功!", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            if (loadingProgress.isShowing()) {
                loadingProgress.dismiss();
            }
            // Expects a failure reply to carry a String in obj.
            Toast.makeText(this, TextUtils.getStringText((String) message.obj) + "", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        popuWindowUtils.destoryPopupWindow();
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
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Shows the compressed local file right away, before the upload finishes; the success
        // callback later reloads the view from the uploaded URL.
        img_Picture.setImageBitmap(BitmapFactory.decodeFile(result.getImage().getCompressPath()));
        // Cleared first so the uploader receives only this one path.
        imgList.clear();
        imgList.add(result.getImage().getCompressPath());
        LogUtil.d(result.getImage().getCompressPath());
        file = null;
        file = new File(result.getImage().getCompressPath());
        // Set before the upload starts, so a commit tapped in the meantime is held back.
        uploading = true;
        new QiniuUtil(this, imgList, new QiniuUtil.OnQiniuUploadListener() {
            @Override
            public void success(String url) {
                // The commit sends ImgUrl, so a commit made before this callback runs waits
                // for it.
                ImgUrl = url;
                uploading = false;
                Glide.with(getApplicationContext()).load(ImgUrl).into(img_Picture);
                if (commitPending) {
                    commitPending = false;
                    commit();
                }
            }

            @Override
            public void failure(String msg) {
                // A failure cancels any held-back commit and dismisses the dialog, so the user has
                // to tap commit again; ImgUrl keeps its earlier value.
                uploading = false;
                commitPending = false;
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                Toast.makeText(getApplicationContext(), msg,
                        Toast.LENGTH_SHORT).show();
            }
        }).upload();
    }
    public static void startPersonInfoActivity(Activity activity) {
        activity.startActivity(new Intent(activity, PersonInfoActivity.class));
        AnimationUtils.animPage(activity, 0);
    }
}
