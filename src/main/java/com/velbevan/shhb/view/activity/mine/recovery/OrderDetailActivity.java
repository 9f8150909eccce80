/*
 * Shows one recycling order, fetched by the "id" extra in the Intent, and lets the user take a
 * pending order. initDate shows the progress dialog and requests the details. RecoverySerivce
 * answers through mHandler, where msg.what picks the reply handler and msg.arg1 gives 1 for
 * success or 2 for error. getorderDetail fills the text fields and up to three images from a
 * comma-separated picture string. It then switches the layout by publish status: "1" pending with
 * a commit button, "5" cancelled, "6" completed with a detail list and point total, "7" expired.
 * The split picture paths are kept in strings so the image click handler can open the full-size
 * viewer at the tapped index.
 */
package com.velbevan.shhb.view.activity.mine.recovery;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.adapter.AdapterMingxi;
import com.velbevan.shhb.api.RecoverySerivce;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.RecoveryDetailEntity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.TextUtils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.custom.YListView;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.custom.showbigimg.ShowBigImageActivity;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class OrderDetailActivity extends BaseActivity {

    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.rlImageView)
    LinearLayout rlImageView;
    @ViewInject(R.id.rlContent)
    RelativeLayout rlContent;
    @ViewInject(R.id.tvOrderState)
    TextView tvOrderState;
    @ViewInject(R.id.tvPhone)
    TextView tvPhone;
    @ViewInject(R.id.tvName)
    TextView tvName;
    @ViewInject(R.id.tvAddress)
    TextView tvAddress;
    @ViewInject(R.id.llYuyueTime)
    LinearLayout llYuyueTime;
    @ViewInject(R.id.tvYuyueTime)
    TextView tvYuyueTime;
    @ViewInject(R.id.llTimeReq)
    LinearLayout llTimeReq;
    @ViewInject(R.id.tvTimeReq)
    TextView tvTimeReq;
    @ViewInject(R.id.llTime)
    LinearLayout llTime;
    @ViewInject(R.id.tvTime)
    TextView tvTime;
    @ViewInject(R.id.llGoodsInfo)
    LinearLayout llGoodsInfo;
    @ViewInject(R.id.tvGoodsInfo)
    TextView tvGoodsInfo;
    @ViewInject(R.id.llMingxi)
    LinearLayout llMingxi;
    @ViewInject(R.id.btnCommit)
    Button btnCommit;
    @ViewInject(R.id.img1)
    ImageView img1;
    @ViewInject(R.id.img2)
    ImageView img2;
    @ViewInject(R.id.img3)
    ImageView img3;
    @ViewInject(R.id.tvInfo)
    TextView tvInfo;
    @ViewInject(R.id.mYListView)
    YListView mYListView;
    @ViewInject(R.id.tvYibi)
    TextView tvYibi;
    private String[] strings;
    /**
     * The two tags must differ, since mHandler routes replies by msg.what alone.
     */
    private final int TAGORDERDETAIL = 1;
    private final int TAGCOMMIT = 2;
    RecoveryDetailEntity recoveryDetailEntity;
    AdapterMingxi adapterMingxi=null;
    ArrayList<RecoveryDetailEntity.RecycleDetailListBean>listBean;
    /**
     * Static launcher that puts the order id under the "id" key that initDate reads back.
     */
    public static void startOrderDetailActivity(Activity activity ,String id){
        activity.startActivity(new Intent(activity, OrderDetailActivity.class).putExtra("id",id));
        AnimationUtils.animPage(activity,0);
    }
    @Override
    protected int getContentId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initView() {
        mYtoolsBar.setTitle("订单详情");
    }

    @Override
    protected void initDate() {
        // The dialog shown here is dismissed in both the success and the error branch of
        // getorderDetail.
        loadingProgress.show();
        RecoverySerivce.getRecoveryDetail(this,TAGORDERDETAIL,getIntent().getStringExtra("id"),mHandler);
    }

    @Override
    protected void initListeter() {
        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * A Handler made without a Looper argument binds to the thread that creates the activity, so
     * service replies are handled on the UI thread where views may be touched.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case TAGORDERDETAIL:
                    getorderDetail(msg);
                    break;
                case TAGCOMMIT:
                    commitOrder(msg);
                    break;

            }
        }
    };

    private void getorderDetail(Message msg) {
        // arg1: 1 = success, 2 = error
        switch (msg.arg1){
            case 1:
                recoveryDetailEntity = (RecoveryDetailEntity) msg.obj;
                tvName.setText(TextUtils.getStringText(recoveryDetailEntity.getPublisher()));
                tvPhone.setText(TextUtils.getStringText(recoveryDetailEntity.getMobile()));
                tvAddress.setText(TextUtils.getStringText(recoveryDetailEntity.getAddress()));
                // The reserved-time and time-request rows both show the same date and time joined
                // by a space.
                tvYuyueTime.setText(TextUtils.getStringText(recoveryDetailEntity.getRangeDate()+" "+recoveryDetailEntity.getRangeTime()));
                tvTimeReq.setText(TextUtils.getStringText(recoveryDetailEntity.getRangeDate()+" "+recoveryDetailEntity.getRangeTime()));
                tvTime.setText(TextUtils.getStringText(recoveryDetailEntity.getRecycleTime()));
                if(!android.text.TextUtils.isEmpty(recoveryDetailEntity.getPic())){
                    // Example: "a.jpg,b.jpg" splits into two paths, so img1 and img2 are bound and
                    // shown and img3 is hidden. A string with four or more paths matches no branch
                    // and leaves the image views unchanged.
                    strings = recoveryDetailEntity.getPic().split(",");
                    if(strings.length==1){
                        x.image().bind(img1,strings[0]);
                        img1.setVisibility(View.VISIBLE);
                        img2.setVisibility(View.GONE);
                        img3.setVisibility(View.GONE);
                    }else if(strings.length==2)
                    {
                        x.image().bind(img1,strings[0]);
                        x.image().bind(img2,strings[1]);
                        img1.setVisibility(View.VISIBLE);
                        img2.setVisibility(View.VISIBLE);
                        img3.setVisibility(View.GONE);
                    }else if(strings.length==3){
                        x.image().bind(img1,strings[0]);
                        x.image().bind(img2,strings[1]);
                        x.image().bind(img3,strings[2]);
                        img1.setVisibility(View.VISIBLE);
                        img2.setVisibility(View.VISIBLE);
                        img3.setVisibility(View.VISIBLE);
                    }
                }else{
                    img1.setVisibility(View.GONE);
                    img2.setVisibility(View.GONE);
                    img3.setVisibility(View.GONE);
                }
                // Status is compared as a string; values other than "1", "5", "6" and "7" leave
                // the layout as the XML defines it.
                switch (recoveryDetailEntity.getPublishStatue()){
                    case "1":
                        tvOrderState.setTextColor(getResources().getColor(R.color.colorTitleColor));
                        tvOrderState.setText("待接单");
                        tvInfo.setText("等待接单中，请尽快处理");
                        llTime.setVisibility(View.GONE);
                        llTimeReq.setVisibility(View.GONE);
                        llMingxi.setVisibility(View.GONE);
                        llYuyueTime.setVisibility(View.VISIBLE);
                        // The commit action is wired only for pending orders, so on other statuses
                        // the button has no listener from this code.
                        btnCommit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Repeated taps do not stack dialogs, but each tap still sends a
                                // new request.
                                if(!loadingProgress.isShowing()){
                                    loadingProgress.show();
                                }
                                // Sends the order id, the current user's id and the publisher's
                                // user id; the reply comes back tagged TAGCOMMIT and goes to
                                // commitOrder.
                                RecoverySerivce.snatchorder(OrderDetailActivity.this,TAGCOMMIT,recoveryDetailEntity.getId()+"", UserHelper.getUserId(),recoveryDetailEntity.getUserId()+"",mHandler);
                            }
                        });
                        break;
                    case "5":
                    case "6":
                    case "7":
                        // Statuses 5, 6 and 7 share one case label and are then split by equality
                        // checks.
                        if(recoveryDetailEntity.getPublishStatue().equals("6")){
                            tvOrderState.setText("已完成");
                            tvOrderState.setTextColor(getResources().getColor(R.color.color15c47f));
                            tvInfo.setText("回收订单已完成，谢谢您的支持！");
                            llYuyueTime.setVisibility(View.GONE);
                            llMingxi.setVisibility(View.VISIBLE);
                            rlContent.setVisibility(View.GONE);
                            rlImageView.setVisibility(View.GONE);
                            llGoodsInfo.setVisibility(View.GONE);
                            // The detail adapter is attached and points are summed only when the
                            // list has entries; otherwise tvYibi shows the current value of total.
                            if(recoveryDetailEntity.getRecycleDetailList().size()>0) {
                                adapterMingxi=new AdapterMingxi(this, recoveryDetailEntity.getRecycleDetailList());
                                mYListView.setAdapter(adapterMingxi);
                                for(int i=0;i<recoveryDetailEntity.getRecycleDetailList().size();i++){
                                    // Adds onto the field total, which starts at 0. Example:
                                    // entries worth 2.5 and 3 points give 5.5, shown as "5.5".
                                    total=total+recoveryDetailEntity.getRecycleDetailList().get(i).getTotalPoint();
                                }
                            }

                            tvYibi.setText(total+"");

                        }else if(recoveryDetailEntity.getPublishStatue().equals("5")){
                            tvOrderState.setText("已取消");
                            tvOrderState.setTextColor(getResources().getColor(R.color.colorbackgroundred));
                            tvInfo.setText("回收订单已取消，谢谢您的支持！");
                            llYuyueTime.setVisibility(View.GONE);
                            llMingxi.setVisibility(View.GONE);
                            rlContent.setVisibility(View.GONE);
                            rlImageView.setVisibility(View.GONE);
                            llGoodsInfo.setVisibility(View.GONE);
                        }else if(recoveryDetailEntity.getPublishStatue().equals("7")){
                            tvOrderState.setText("已过期");
                            tvOrderState.setTextColor(getResources().getColor(R.color.colorbackgroundred));
                            tvInfo.setText("回收订单已过期，谢谢您的支持！");
                            llYuyueTime.setVisibility(View.GONE);
                            llMingxi.setVisibility(View.GONE);
                            rlContent.setVisibility(View.GONE);
                            rlImageView.setVisibility(View.GONE);
                            llGoodsInfo.setVisibility(View.GONE);
                        }
                        break;
                }
                if(loadingProgress.isShowing())
                {
                    loadingProgress.dismiss();
                }
                break;
            case 2:
                // On error msg.obj is shown as the message; string concatenation turns a null obj
                // into the text "null" instead of throwing.
                Toast.makeText(this, ""+msg.obj, Toast.LENGTH_SHORT).show();
                if(loadingProgress.isShowing())
                {
                    loadingProgress.dismiss();
                }
                break;
        }
    }
/**
 * Running sum of detail-list points, filled in getorderDetail for completed orders.
 */
double total=0;
    private void commitOrder(Message msg) {
        switch (msg.arg1){
            case 1:
                // A successful take closes the page after the toast; on error (case 2) the page
                // stays open so the user can retry.
                loadingProgress.dismiss();
                Toast.makeText(this, ""+msg.obj, Toast.LENGTH_SHORT).show();
                finish();
                break;
            case 2:
                loadingProgress.dismiss();
                Toast.makeText(this, ""+msg.obj, Toast.LENGTH_SHORT).show();
                break;
        }
    }
    @Event(value = {R.id.img1,R.id.img2,R.id.img3})
    private void onclick(View view){
        switch(view.getId()){
            case R.id.img1:
                ShowBigImageActivity.ImgShow(this,strings,0);
                break;
            case R.id.img2:
                ShowBigImageActivity.ImgShow(this,strings,1);
                break;


            case R.id.img3:
                ShowBigImageActivity.ImgShow(this,strings,2);
                break;

        }
    }
}
