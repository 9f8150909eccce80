/*
 * Shows one completed publicity record, loaded once by the id taken from the starting intent.
 * initView sends the detail request through PropagandaService with TAGDETAIL, and mHandler routes
 * the reply to getProDetail. getProDetail fills the text fields and splits the comma-separated
 * publicity and feedback image lists into up to three thumbnails each. The split arrays are kept
 * in fields, so tapping a thumbnail opens the large-image viewer with the whole array at that
 * index.
 */
package com.velbevan.shhb.view.activity.mine.propaganda;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velbevan.shhb.R;
import com.velbevan.shhb.api.PropagandaService;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.PropagandaDetailEntity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.DeviceState;
import com.velbevan.shhb.utils.TextUtils;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.custom.showbigimg.ShowBigImageActivity;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 宣传完成详情
 */

public class PropagandaDetailActivity extends BaseActivity {
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    /**
     * Replaced in initView by the id extra from the intent.
     */
    String id = "0";
    @ViewInject(R.id.tvTime)
    TextView tvTime;
    @ViewInject(R.id.tvType)
    TextView tvType;
    @ViewInject(R.id.llContent)
    LinearLayout llContent;
    @ViewInject(R.id.tvContent)
    TextView tvContent;
    @ViewInject(R.id.tvName)
    TextView tvName;
    @ViewInject(R.id.tvPhone)
    TextView tvPhone;
    @ViewInject(R.id.tvAddress)
    TextView tvAddress;
    @ViewInject(R.id.tvContent2)
    TextView tvContent2;
    @ViewInject(R.id.ivImgShow01)
    ImageView ivImgShow01;
    @ViewInject(R.id.ivImgShow02)
    ImageView ivImgShow02;
    @ViewInject(R.id.ivImgShow03)
    ImageView ivImgShow03;
    @ViewInject(R.id.ivOne)
    ImageView ivOne;
    @ViewInject(R.id.ivTow)
    ImageView ivTow;
    @ViewInject(R.id.ivThree)
    ImageView ivThree;
    /**
     * strings holds the publicity image URLs and imgs the feedback image URLs from the last
     * successful reply. Both stay null until such a reply arrives.
     */
    private String[] strings,imgs;
    /**
     * Message.what value that mHandler routes to getProDetail.
     */
    private final int TAGDETAIL = 1;

    /**
     * The id travels in the id extra that initView reads back.
     */
    public static void startPropagandaDetailActivity(Activity activity,String id) {
        activity.startActivity(new Intent(activity, PropagandaDetailActivity.class).putExtra("id",id));
        AnimationUtils.animPage(activity, 0);
    }

    @Override
    protected void initView() {
        mYtoolsBar.setTitle("宣传详情");
        //初始化获取数据
        id=getIntent().getStringExtra("id");
        // The dialog stays up until getProDetail handles either a success or a failure reply.
        if (!loadingProgress.isShowing()){
            loadingProgress.show();
        }
        PropagandaService.getProDetail(this,TAGDETAIL,id,mHandler);
    }

    @Override
    protected void initDate() {

    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case TAGDETAIL:
                    getProDetail(msg);
                    break;
            }
        }
    };
    /**
     * 宣传详情
     * @param msg
     */
    @SuppressLint("SetTextI18n")
    private void getProDetail(Message msg) {
        // arg1 1 means success with a PropagandaDetailEntity in obj, and 2 means failure with obj
        // shown as a toast.
        switch (msg.arg1){
            case 1:
                PropagandaDetailEntity propagandaDetailEntity = (PropagandaDetailEntity) msg.obj;
                tvName.setText(TextUtils.getStringText(propagandaDetailEntity.getResidentMasterName()));
                tvPhone.setText(TextUtils.getStringText(propagandaDetailEntity.getPhone()));
                tvAddress.setText(TextUtils.getStringText(propagandaDetailEntity.getAddress()));
                // DeviceState.getProType turns the type code into the label shown.
                tvType.setText(DeviceState.getProType(propagandaDetailEntity.getPublicityType()));
                tvTime.setText(TextUtils.getStringText(propagandaDetailEntity.getPublicityDate()));
                // String concatenation writes null as text when the content is missing.
                tvContent.setText(""+propagandaDetailEntity.getPublicityContent());
                // Feedback text is set only when present; otherwise the layout's own text remains.
                if(propagandaDetailEntity.getPublicityFeedback()!=null){
                    tvContent2.setText(""+propagandaDetailEntity.getPublicityFeedback());
                }
                if (!TextUtils.isNull(propagandaDetailEntity.getPublicityImages())){
                    LogUtil.d(""+propagandaDetailEntity.getPublicityImages());
                    // For example, "a,b" splits into two URLs and shows ivOne and ivTow only. Four
                    // or more entries match no branch, so nothing is bound and visibility stays as
                    // laid out.
                    strings = propagandaDetailEntity.getPublicityImages().split(",");
                    if (strings.length == 1) {
                        ivOne.setVisibility(View.VISIBLE);
                        ivTow.setVisibility(View.GONE);
                        ivThree.setVisibility(View.GONE);
                        x.image().bind(ivOne,strings[0]);
                    }else if (strings.length == 2) {
                        ivOne.setVisibility(View.VISIBLE);
                        ivTow.setVisibility(View.VISIBLE);
                        ivThree.setVisibility(View.GONE);
                        x.image().bind(ivOne,strings[0]);
                        x.image().bind(ivTow,strings[1]);
                    }else if (strings.length == 3) {
                        ivOne.setVisibility(View.VISIBLE);
                        ivTow.setVisibility(View.VISIBLE);
                        ivThree.setVisibility(View.VISIBLE);
                        x.image().bind(ivOne,strings[0]);
                        x.image().bind(ivTow,strings[1]);
                        x.image().bind(ivThree,strings[2]);
                    }
                }else {
                    LogUtil.d("GONE");
                    // With no publicity images, the whole content block is hidden along with the
                    // three thumbnails.
                    llContent.setVisibility(View.GONE);
                    ivThree.setVisibility(View.GONE);
                    ivOne.setVisibility(View.GONE);
                    ivTow.setVisibility(View.GONE);
                }
                String feedbackImg = propagandaDetailEntity.getFeedbackImg();
                // Feedback thumbnails are only ever made visible, never hidden, so the layout's
                // default visibility applies when fewer than three URLs arrive. These images load
                // through Glide, while publicity images use xUtils binding.
                if (feedbackImg != null){
                    imgs  = feedbackImg.split(",");
                    if (imgs.length ==1){
                        ivImgShow01.setVisibility(View.VISIBLE);
                        Glide.with(this).load(imgs[0]).into(ivImgShow01);
                    }
                    if (imgs.length ==2){
                        ivImgShow01.setVisibility(View.VISIBLE);
                        ivImgShow02.setVisibility(View.VISIBLE);
                        Glide.with(this).load(imgs[0]).into(ivImgShow01);
                        Glide.with(this).load(imgs[1]).into(ivImgShow02);
                    }
                    if (imgs.length ==3){
                        ivImgShow01.setVisibility(View.VISIBLE);
                        ivImgShow02.setVisibility(View.VISIBLE);
                        ivImgShow03.setVisibility(View.VISIBLE);
                        Glide.with(this).load(imgs[0]).into(ivImgShow01);
                        Glide.with(this).load(imgs[1]).into(ivImgShow02);
                        Glide.with(this).load(imgs[2]).into(ivImgShow03);
                    }
                }
                if (loadingProgress.isShowing()){
                    loadingProgress.dismiss();
                }
                break;
            case 2:
                Toast.makeText(PropagandaDetailActivity.this,""+msg.obj,Toast.LENGTH_SHORT).show();
                if (loadingProgress.isShowing()){
                    loadingProgress.dismiss();
                }
                break;
        }
    }

    @Override
    protected void initListeter() {

    }


    /**
     * Each thumbnail tap passes its array and the tapped index to ShowBigImageActivity, and
     * img_left closes the screen.
     */
    @Event(value = {R.id.ivImgShow01,R.id.ivImgShow02,R.id.ivImgShow03,R.id.img_left,R.id.ivOne,R.id.ivTow,R.id.ivThree})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.img_left:
                finish();
                break;
            case R.id.ivOne:
                ShowBigImageActivity.ImgShow(this,strings,0);
                break;
            case R.id.ivTow:
                ShowBigImageActivity.ImgShow(this,strings,1);
                break;
            case R.id.ivThree:
                ShowBigImageActivity.ImgShow(this,strings,2);
                break;
            case R.id.ivImgShow01:
                ShowBigImageActivity.ImgShow(this,imgs,0);
                break;
            case R.id.ivImgShow02:
                ShowBigImageActivity.ImgShow(this,imgs,1);
                break;
            case R.id.ivImgShow03:
                ShowBigImageActivity.ImgShow(this,imgs,2);
                break;
        }
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_propaganda_detail;
    }

    @Override
    protected int statusColor() {
        return Color.TRANSPARENT;
    }
}
