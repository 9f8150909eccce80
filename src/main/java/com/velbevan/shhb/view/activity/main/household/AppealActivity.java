/*
 * Shows one appeal record for a resident and lets the user approve or reject it with a remark.
 * initDate asks HouseHoldService for the detail with tag 1, and the commit button submits with tag
 * 2, both replying to mHandler. The handler sends msg.what to getAppealDetial or AppealCommit, and
 * each of those treats msg.arg1 of 1 as success and 2 as failure. The detail step fills the fields
 * id, appealStatus and strings, which the commit call and the image preview then read, so a commit
 * sent before the detail arrives carries an empty id.
 */
package com.velbevan.shhb.view.activity.main.household;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.api.HouseHoldService;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.AppealEntity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.TextUtils;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.custom.showbigimg.ShowBigImageActivity;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述：申诉处理<br/>
 */
public class AppealActivity extends BaseActivity {
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYoolsBar;
    /**
     * Image URLs split from the detail's comma-separated images value and passed to the big-image
     * viewer; stays null until a detail with images arrives.
     */
    private String[] strings;
    /**
     * msg.what routed to getAppealDetial, equal to the 1 passed to residentappeal.
     */
    private final int TAGAPPEALDETAIL = 0x01;
    /**
     * msg.what routed to AppealCommit, equal to the 2 passed with the commit request.
     */
    private final int TAGAPPEALCOMMIT = 0x02;
    private String images ="";
    /**
     * Status sent on commit, "1" for approve and "2" for reject; starts as "1" and is replaced by
     * the server value and by radio changes.
     */
    private String appealStatus="1";
    /**
     * Id of the first appeal in the detail list, kept as a string for the commit request.
     */
    private  String id ="";

    @ViewInject(R.id.tvShengsuRen)
    TextView tvShengsuRen;
    @ViewInject(R.id.tvOldAddress)
    TextView tvOldAddress;
    @ViewInject(R.id.tvOldHouseHold)
    TextView tvOldHouseHold;
    @ViewInject(R.id.tvTime)
    TextView tvTime;
    @ViewInject(R.id.etRemark)
    EditText etRemark;

    @ViewInject(R.id.rgGroup)
    RadioGroup rgGroup;
    @ViewInject(R.id.rbOk)
    RadioButton rbOk;
    @ViewInject(R.id.rbNo)
    RadioButton rbNo;
    @ViewInject(R.id.btnCommit)
    Button btnCommit;

    @ViewInject(R.id.imgPic)
    ImageView imgPic;
    @ViewInject(R.id.imgPic2)
    ImageView imgPic2;
    @ViewInject(R.id.imgPic3)
    ImageView imgPic3;

    @Override
    protected void initView() {
        mYoolsBar.setTitle("申诉处理");
    }

    @Override
    protected void initDate() {
        // The progress dialog is shown only once and is dismissed in every success and failure
        // branch of both result handlers.
        if (!loadingProgress.isShowing()){
            loadingProgress.show();
        }
        // residentId is the extra put by startAppealActivity.
        HouseHoldService.residentappeal(this,1,getIntent().getStringExtra("residentId"),mHandler);//获取申诉详情
    }

    @Override
    protected void initListeter() {
        mYoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loadingProgress.isShowing()){
                    loadingProgress.show();
                }
                // Sends the stored id, the remark typed so far and the current appealStatus.
                HouseHoldService.AppealCommit(AppealActivity.this,2,id,
                        etRemark.getText().toString(),appealStatus,mHandler);//申诉提交
            }
        });
        rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any checked id other than rbOk's, including -1 when the group is cleared, maps
                // to "2".
                if (rbOk.getId() ==i){
                    appealStatus="1";
                }else
                    appealStatus="2";
                 LogUtil.d(appealStatus+"---审核状态");
            }
        });

    }
    /**
     * Puts residentId in the intent that initDate reads back, then plays the page transition.
     */
    public static void startAppealActivity(Activity activity, String residentId){
        activity.startActivity(new Intent(activity, AppealActivity.class)
                .putExtra("residentId",residentId));
        AnimationUtils.animPage(activity,0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_appeal;
    }

    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what picks the detail or commit result; any other value is ignored.
            switch (msg.what){
                case TAGAPPEALDETAIL:{
                    getAppealDetial(msg);
                    break;
                }
                case TAGAPPEALCOMMIT:{
                    AppealCommit(msg);
                    break;
                }
            }
        }
    };

    private void AppealCommit(Message msg) {
        // On success the server message is shown and the screen closes; on failure the message is
        // shown and the screen stays open, so the user can submit again.
        switch (msg.arg1){
            case 1:{
                Toast.makeText(this, ""+msg.obj, Toast.LENGTH_SHORT).show();
                if (loadingProgress.isShowing()){
                    loadingProgress.dismiss();
                }
                finish();
                break;
            }
            case 2:{
                if (loadingProgress.isShowing()){
                    loadingProgress.dismiss();
                }
                Toast.makeText(this, ""+msg.obj, Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    private void getAppealDetial(Message msg) {
        switch (msg.arg1){
            case 1:{
                // A success reply with no data is handled like a failure.
                if (msg.obj == null){
                    if (loadingProgress.isShowing()){
                        loadingProgress.dismiss();
                    }
                    Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                AppealEntity mAppealEntity = (AppealEntity) msg.obj;
                // Only the first entry of the list is read; the numeric id is turned into a string
                // by concatenation.
                id = mAppealEntity.getList().get(0).getId()+"";
                tvShengsuRen.setText(TextUtils.getStringText(mAppealEntity.getList().get(0).getUserName()));
                tvOldAddress.setText(TextUtils.getStringText(mAppealEntity.getList().get(0).getResidentFullName()));
                tvOldHouseHold.setText(TextUtils.getStringText(mAppealEntity.getList().get(0).getOriginalResidentName()));
                tvTime.setText(TextUtils.getStringText(mAppealEntity.getList().get(0).getCreateDate()));

                 // Checking a radio button also fires the change listener, so any server value
                 // other than "1" ends as "2" once rbNo becomes checked, e.g. "3" becomes "2".
                 appealStatus = mAppealEntity.getList().get(0).getAppealStatus();
                if (appealStatus.equals("1"))
                    rbOk.setChecked(true);
                else
                rbNo.setChecked(true);

                if (!android.text.TextUtils.isEmpty(mAppealEntity.getList().get(0).getImages())) {
                    // The switch tests the count and not i, so the loop repeats the same bindings;
                    // e.g. "a,b" binds imgPic and imgPic2 and hides imgPic3, while four or more
                    // URLs match no case and bind nothing.
                    strings = mAppealEntity.getList().get(0).getImages().split(",");
                    for (int i = 0, length = strings.length; i < length; i++) {
                        switch (length) {
                            case 1: {
                                x.image().bind(imgPic, strings[0]);
                                imgPic2.setVisibility(View.GONE);
                                imgPic3.setVisibility(View.GONE);
                                break;
                            }
                            case 2: {
                                x.image().bind(imgPic, strings[0]);
                                x.image().bind(imgPic2, strings[1]);
                                imgPic3.setVisibility(View.GONE);
                                break;
                            }
                            case 3: {
                                x.image().bind(imgPic, strings[0]);
                                x.image().bind(imgPic2, strings[1]);
                                x.image().bind(imgPic3, strings[2]);
                                break;
                            }
                        }
                    }
                }else {
                    // With no images all three views are hidden, so none of the preview clicks can
                    // be reached.
                    imgPic.setVisibility(View.GONE);
                    imgPic2.setVisibility(View.GONE);
                    imgPic3.setVisibility(View.GONE);
                }

                if (loadingProgress.isShowing()){
                    loadingProgress.dismiss();
                }
                break;
            }
            case 2:{
                Toast.makeText(this, ""+msg.obj, Toast.LENGTH_SHORT).show();
                if (loadingProgress.isShowing()){
                    loadingProgress.dismiss();
                }
                break;
            }
        }
    }

    /**
     * Bound by xUtils; each image opens the viewer on the full URL array at its own index, 0 to 2.
     */
    @Event({R.id.imgPic,R.id.imgPic2,R.id.imgPic3})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.imgPic:{
                ShowBigImageActivity.ImgShow(this,strings,0);
                break;
            }
            case R.id.imgPic2:{
                ShowBigImageActivity.ImgShow(this,strings,1);
                break;
            }
            case R.id.imgPic3:{
                ShowBigImageActivity.ImgShow(this,strings,2);
                break;
            }
        }
    }

    @Override
    protected int statusColor() {
        return 0;
    }
}
