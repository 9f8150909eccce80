/*
 * Shows one publicity record, fetched by an id passed in the intent. It lets the user edit the
 * household name, phone and address, type feedback and attach photos, then uploads the photos with
 * QiniuUtil and submits everything through PropagandaService. Both service calls answer through
 * mHandler: the detail result fills the form via getProDetail and addDataToView, and the commit
 * result closes the screen. Two lists hold the photo state: stringArrayList keeps the local photo
 * paths, and stringArrayListPic mirrors it with a trailing "camera" entry for the PictureView.
 * takeSuccess and the delete listener rebuild both lists together. The commit reads the publicity
 * type from the detail that was loaded earlier.
 */
package com.velbevan.shhb.view.activity.mine.propaganda;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jph.takephoto.CustomHelper;
import com.jph.takephoto.model.TResult;
import com.velbevan.shhb.R;
import com.velbevan.shhb.api.PropagandaService;
import com.velbevan.shhb.base.BaseTakePhoto;
import com.velbevan.shhb.bean.PropagandaDetailEntity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.DeviceState;
import com.velbevan.shhb.utils.QiniuUtil;
import com.velbevan.shhb.utils.TextUtils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.custom.DialogCustomUtils;
import com.velbevan.shhb.view.custom.PictureView;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.custom.showbigimg.ShowBigImageActivity;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Extends BaseTakePhoto, which provides getTakePhoto and the takeSuccess callback. The
 * loadingProgress and dialog used below are inherited as well.
 */
public class PropagandaRegisterActivity extends BaseTakePhoto {
    /**
     * The xUtils ViewInject annotations bind each field to the view with the given id in the
     * layout from getContentId.
     */
    @ViewInject(R.id.etNameRight)
    EditText etNameRight;
    @ViewInject(R.id.ivNameClear)
    ImageView ivNameClear;
    @ViewInject(R.id.etPhoneRight)
    EditText etPhoneRight;
    @ViewInject(R.id.ivPhoneClear)
    ImageView ivPhoneClear;
    @ViewInject(R.id.etAddressRight)
    EditText etAddressRight;
    @ViewInject(R.id.ivAddressClear)
    ImageView ivAddressClear;
    @ViewInject(R.id.tvPropagandaTitle)
    TextView tvPropagandaTitle;
    @ViewInject(R.id.etPropagandaDetails)
    EditText etPropagandaDetails;
    @ViewInject(R.id.mPictureView)
    PictureView mPictureView;
    @ViewInject(R.id.btnCommit)
    Button btnCommit;
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.ivImgShow01)
    ImageView ivImgShow01;
    @ViewInject(R.id.ivImgShow02)
    ImageView ivImgShow02;
    @ViewInject(R.id.ivImgShow03)
    ImageView ivImgShow03;
    @ViewInject(R.id.tvPropagandaDetails)
    TextView tvPropagandaDetails;

    /**
     * Both lists start as null and are created in initDate. The PictureView receives
     * stringArrayListPic; uploads and previews use stringArrayList, so the "camera" entry never
     * reaches them.
     */
    ArrayList<String> stringArrayList = null;
    ArrayList<String> stringArrayListPic = null;

    /**
     * These values go into Message.what so that mHandler can tell a commit reply from a detail
     * reply.
     */
    private final int TAGCOMMIT = 1;
    private final int TAGDETAIL = 2;

    private String id;
    /**
     * Holds the image URLs of the loaded record, split on commas; the three thumbnail clicks index
     * into it.
     */
    private String[] imgs;
    PropagandaDetailEntity propagandaDetailEntity;

    private String img = "";
    private String eventId="";

    public static void  startPropagandaRegisterActivity(Activity activity, String id){
        activity.startActivity(new Intent(
                activity,PropagandaRegisterActivity.class
        ).putExtra("id",id));
        AnimationUtils.animPage(activity,0);
    }

    /**
     * Also passes the eventId extra, which is forwarded unchanged to getProCommit. The
     * one-argument starter sets no such extra, so there getStringExtra makes eventId null.
     */
    public static void  startPropagandaRegisterActivity(Activity activity, String id, String eventId){
        activity.startActivity(new Intent(
                activity,PropagandaRegisterActivity.class
        ).putExtra("id",id).putExtra("eventId",eventId));
        AnimationUtils.animPage(activity,0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_propaganda_register;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initView() {
        ivNameClear.setVisibility(View.VISIBLE);
        mYtoolsBar.setTitle(R.string.str_title_propagandaregister);
        id = getIntent().getStringExtra("id");
        eventId = getIntent().getStringExtra("eventId");
        // The check avoids a second show call; the progress is dismissed once the detail reply
        // reaches getProDetail.
        if(!loadingProgress.isShowing()){
            loadingProgress.show();
        }
        // Runs asynchronously. The reply comes back to mHandler with what set to TAGDETAIL and
        // arg1 set to 1 for success or 2 for failure.
        PropagandaService.getProDetail(this, TAGDETAIL,id,mHandler);
    }

    @Override
    protected void initDate() {
        stringArrayList = new ArrayList<>();
        stringArrayListPic= new ArrayList<>();
        // "camera" is a marker that the PictureView draws as the add-photo cell. It is always kept
        // last, so photo positions match the indexes in stringArrayList.
        stringArrayListPic.add("camera");
        mPictureView.updataListData(stringArrayListPic);
    }

    @Override
    protected void initListeter() {
        etNameRight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear icon only while the name field holds text; tapping the icon
                // empties the field in onclick.
                if(s.length()>0){
                    ivNameClear.setVisibility(View.VISIBLE);
                }else {
                    ivNameClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPropagandaDetails.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This only shows a warning once the text reaches 100 characters; the text itself
                // is not shortened here.
                if(s.length()>=100){
                    Toast.makeText(getApplicationContext(),"宣传内容不能超过100字",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mPictureView.setiPictureListener(new PictureView.IPictureListener() {
            @Override
            public void setCameraListener() {
                // Sets up the TakePhoto options and starts picking. A finished photo comes back
                // through takeSuccess.
                CustomHelper.setTakePhoto(getTakePhoto());
            }

            @Override
            public void setPictureDeteleListener(int position) {
                // Rebuilds the display list from the real one. For example, with paths [a,b,c],
                // deleting position 1 leaves [a,c] and shows [a,c,camera]. This works because
                // "camera" is last, so a photo's position is also its index in stringArrayList.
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
                // Passes the real path list, so the large-image viewer never gets the "camera"
                // marker.
                ShowBigImageActivity.ImgShow(PropagandaRegisterActivity.this,stringArrayList,position);
            }
        });
    }

    /**
     * Returns early on a null entity, which leaves the form empty.
     */
    private void addDataToView(PropagandaDetailEntity propagandaDetailEntity){
        if(propagandaDetailEntity == null){
            return;
        }

        etNameRight.setText(TextUtils.getStringText(propagandaDetailEntity.getResidentMasterName()));
        etPhoneRight.setText(TextUtils.getStringText(propagandaDetailEntity.getPhone()));
        etAddressRight.setText(TextUtils.getStringText(propagandaDetailEntity.getAddress()));
        // Joining with "" turns any value, including null, into a String before setText.
        tvPropagandaDetails.setText(""+propagandaDetailEntity.getPublicityContent());
        String images = propagandaDetailEntity.getPublicityImages();
        // Only counts of one, two or three are matched. For example, "u1,u2" splits into two URLs,
        // and Glide loads them into the first two thumbnails, which are made visible.
        if(!TextUtils.isNull(images)){
            imgs = images.split(",");
            if(imgs.length == 1){
                ivImgShow01.setVisibility(View.VISIBLE);
                Glide.with(this).load(imgs[0]).into(ivImgShow01);
            }
            if(imgs.length == 2){
                ivImgShow01.setVisibility(View.VISIBLE);
                ivImgShow02.setVisibility(View.VISIBLE);
                Glide.with(this).load(imgs[0]).into(ivImgShow01);
                Glide.with(this).load(imgs[1]).into(ivImgShow02);
            }
            if(imgs.length == 3){
                ivImgShow01.setVisibility(View.VISIBLE);
                ivImgShow02.setVisibility(View.VISIBLE);
                ivImgShow03.setVisibility(View.VISIBLE);
                Glide.with(this).load(imgs[0]).into(ivImgShow01);
                Glide.with(this).load(imgs[1]).into(ivImgShow02);
                Glide.with(this).load(imgs[2]).into(ivImgShow03);
            }
        }
        // If looking up the type name throws, the error is logged and the title keeps its layout
        // text.
        try{
            tvPropagandaTitle.setText(DeviceState.getProType(propagandaDetailEntity.getPublicityType()));
        }catch (Exception e){
            LogUtil.d(e.getMessage());
        }
    }

    /**
     * The xUtils Event annotation sends clicks on each listed id to this method.
     */
    @Event(value = {R.id.img_left,R.id.btnCommit,R.id.ivImgShow01,R.id.ivImgShow02,R.id.ivImgShow03,R.id.ivNameClear})
    private void onclick(View view){
        switch (view.getId()){
            case R.id.img_left:
                finish();
                break;
            case R.id.ivNameClear:
                etNameRight.setText("");
                break;
            case R.id.btnCommit:
                //点击登记进行图片的提交
                if (valite()){
                    loadingProgress.show();

                    new QiniuUtil(this, stringArrayList, new QiniuUtil.OnQiniuUploadListener() {
                        @Override
                        public void success(String img) {
                            // The image string returned by the upload is submitted along with the
                            // current field texts, the type from the loaded detail and the current
                            // user's id.
                            PropagandaService.getProCommit(PropagandaRegisterActivity.this,
                                    TAGCOMMIT,
                                    id,
                                    etNameRight.getText().toString(),
                                    etPhoneRight.getText().toString(),
                                    etAddressRight.getText().toString(),
                                    propagandaDetailEntity.getPublicityType(),
                                    etPropagandaDetails.getText().toString(),
                                    img,
                                    eventId,
                                    UserHelper.getUserInfo().getId(),
                                    mHandler);
                        }

                        @Override
                        public void failure(String errorMsg) {
                            if(loadingProgress.isShowing()){
                                loadingProgress.dismiss();
                            }
                            Toast.makeText(getApplicationContext(),errorMsg,Toast.LENGTH_SHORT).show();
                        }
                    }).upload();

                }
                break;
            case R.id.ivImgShow01:
                // The index matches the thumbnail order used in addDataToView, so each thumbnail
                // opens its own URL.
                ShowBigImageActivity.ImgShow(this,imgs,0);
                break;
            case R.id.ivImgShow02:
                ShowBigImageActivity.ImgShow(this,imgs,1);
                break;
            case R.id.ivImgShow03:
                ShowBigImageActivity.ImgShow(this,imgs,2);
                break;
            default:
                break;
        }
    }

    /**
     * Built without an explicit Looper, the Handler uses the looper of the thread that creates the
     * activity, normally the main thread. That is why handleMessage can update views and show
     * toasts.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case TAGCOMMIT:
                    // arg1 1 shows the server's text from msg.obj and closes the screen. arg1 2
                    // shows a fixed failure message and keeps the form open so the user can retry.
                    switch (msg.arg1){
                        case 1:
                            if (loadingProgress.isShowing()){loadingProgress.dismiss();}
                            Toast.makeText(PropagandaRegisterActivity.this,""+msg.obj,Toast.LENGTH_SHORT).show();
                            finish();
                            break;
                        case 2:
                            Toast.makeText(PropagandaRegisterActivity.this,"登记失败",Toast.LENGTH_SHORT).show();
                            if (loadingProgress.isShowing()){loadingProgress.dismiss();}
                            break;
                    }
                    break;
                case TAGDETAIL:
                    getProDetail(msg);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * arg1 1 with a non-null obj stores the entity, which later supplies the type for the commit,
     * and fills the form. arg1 2 shows msg.obj as the error.
     */
    private void getProDetail(Message msg){
        switch (msg.arg1){
            case 1:
                if(msg.obj != null){
                    propagandaDetailEntity = (PropagandaDetailEntity) msg.obj;
                    addDataToView(propagandaDetailEntity);
                    if(loadingProgress.isShowing()){
                        loadingProgress.dismiss();
                    }
                }else{
                    // Because touches outside are disabled, the user must press the confirm
                    // button, which closes the activity.
                    dialog.showDialog("温馨提示","查询不到该宣传信息","","确定",true);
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
                }
                break;
            case 2:
                if(loadingProgress.isShowing()){
                    loadingProgress.dismiss();
                }
                // The server's message in msg.obj is shown as text; confirming closes the
                // activity, since the screen is of no use without the record.
                dialog.showDialog("温馨提示",""+msg.obj,"","确定",true);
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
        }
    }

    /**
     * Checks name, phone, address and feedback in that order. The first empty field shows its own
     * toast and returns false. Photos are not required. The full android.text path is needed
     * because the imported TextUtils is the app's own helper class.
     */
    private boolean valite(){
        if(android.text.TextUtils.isEmpty(etNameRight.getText().toString())){
            Toast.makeText(this,"请输入户主姓名",Toast.LENGTH_SHORT).show();
            return false;
        }
        if(android.text.TextUtils.isEmpty(etPhoneRight.getText().toString())){
            Toast.makeText(this,"请输入户主电话",Toast.LENGTH_SHORT).show();
            return false;
        }
        if(android.text.TextUtils.isEmpty(etAddressRight.getText().toString())){
            Toast.makeText(this,"请输入户主住址",Toast.LENGTH_SHORT).show();
            return false;
        }
        if(android.text.TextUtils.isEmpty(etPropagandaDetails.getText().toString())){
            Toast.makeText(this,"请输入宣传反馈",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Appends the compressed path and rebuilds the display list. For example, after two photos
     * stringArrayList is [p1,p2] and the PictureView shows [p1,p2,camera].
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        stringArrayList.add(result.getImage().getCompressPath());
        LogUtil.e("str:"+stringArrayList.size());
        stringArrayListPic.clear();
        for(int i=0;i<stringArrayList.size();i++){
            stringArrayListPic.add(stringArrayList.get(i));
        }
        stringArrayListPic.add("camera");
        mPictureView.updataListData(stringArrayListPic);
    }
}
