/*
 * Shows one bag record and its delivery area, lets the user attach a resident, and submits the bag
 * hand-out to the server. The two startSendBagActivity overloads put their launch arguments into
 * static fields, and initView reads them back. The resident can come from those arguments, from a
 * scan, or from the community picker through onActivityResult. whichScan sends each scanned code
 * either to a bag rescan or to a resident lookup. Each network call shows loadingProgress and
 * replies through mHandler, whose what value picks the handler and whose arg1 is treated as 1 for
 * success and 2 for failure.
 */
package com.velbevan.shhb.view.activity.mine.sendbag;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.api.HouseHoldService;
import com.velbevan.shhb.api.SendBagService;
import com.velbevan.shhb.base.BaseAct;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.HouseHoldEntity;
import com.velbevan.shhb.bean.PropagandaEntity;
import com.velbevan.shhb.bean.ScanOrInputUserEntity;
import com.velbevan.shhb.bean.SendBagDetailEntity;
import com.velbevan.shhb.bean.SendBagMessageEntity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.TextUtils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.activity.address.CommunityChooseActivity;
import com.velbevan.shhb.view.custom.YtoolsBar;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

//发袋
public class SendBagActivity extends BaseActivity implements BaseAct.IScanResultListener {

    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;

    //包代码
    @ViewInject(R.id.tvStartCode)
    TextView tvStartCode;

    //包 类别
    @ViewInject(R.id.tvBagType)
    TextView tvBagType;

    //包数量
    @ViewInject(R.id.tvSendNum)
    TextView tvSendNum;

    //送达小区名
    @ViewInject(R.id.tvSendComm)
    TextView tvSendComm;

    //送达地址
    @ViewInject(R.id.tvSendAddress)
    TextView tvSendAddress;


    //送达用户姓名
    @ViewInject(R.id.tvSendName)
    TextView tvSendName;

    //送达用户电话
    @ViewInject(R.id.tvSendPhone)
    TextView tvSendPhone;

    //发送频率
    @ViewInject(R.id.tvSendFrequency)
    TextView tvSendFrequency;

    //派送方案

    @ViewInject(R.id.tvPlanNum)
    TextView tvPlanNum;

    //扫一扫 获取用户信息
    @ViewInject(R.id.ivScanHouseCode)
    ImageView ivScanHouseCode;

    //提交发袋
    @ViewInject(R.id.btnCommit)
    Button btnCommit;

    //扫码登记
    @ViewInject(R.id.llScanUser)
    LinearLayout llScanUser;

    //扫码再发送
    @ViewInject(R.id.ivScanAgain)
    ImageView ivScanAgain;


    /**
     * These statics carry the launch arguments into initView, so they survive past this screen. The
     * Bundle overload of startSendBagActivity replaces them all; the plain one clears the resident.
     */
    static String areaCode = "";
    static String areaName = "";
    /**
     * A successful rescan in disposeResult replaces this, so later submits and later plain
     * launches use the rescanned bag.
     */
    private static SendBagMessageEntity sendBagEntity = null;  //袋子信息

    /**
     * When true, initView hides the scan row and disables the address field, so the resident set
     * at launch can't be changed on this screen.
     */
    private static boolean isSpecifiedUserSendBag = false;          //是否向指定用户发袋
    private static HouseHoldEntity.ListBean houseBean = null;     //向指定用户发袋的住户对象
    private static SendBagDetailEntity.PageInfoBean.ListBean userBean = null;     //向指定用户发袋的住户对象
    private static PropagandaEntity.ListBean propagandaBean = null;     // 宣传单中指定的发袋用户


    /**
     * Clears the resident an earlier Bundle launch fixed, so the bag goes to a scanned resident,
     * but keeps that launch's bag and area. On the first launch sendBagEntity is still null, and
     * showAreaMessage in initView needs it non-null.
     */
    public static void startSendBagActivity(Activity activity) {
        isSpecifiedUserSendBag = false;
        houseBean = null;
        userBean = null;
        propagandaBean = null;
        Intent intent = new Intent(activity, SendBagActivity.class);
        activity.startActivity(intent);
        AnimationUtils.animPage(activity, 0);
    }

    /**
     * SendBagMessage must be in the Bundle, because its area code and name are read at once.
     * Missing resident entries become null, and a missing isSpecifiedUserSendBag flag reads as
     * false.
     */
    public static void startSendBagActivity(Activity activity, Bundle bunlde) {
        sendBagEntity = (SendBagMessageEntity) bunlde.getSerializable("SendBagMessage");
        areaCode = sendBagEntity.getAreaCode();
        areaName = sendBagEntity.getAreaName();
        houseBean = (HouseHoldEntity.ListBean) bunlde.getSerializable("HouseMessage");
        propagandaBean = (PropagandaEntity.ListBean) bunlde.getSerializable("PropagandaUser");
        userBean = (SendBagDetailEntity.PageInfoBean.ListBean) bunlde.getSerializable("UserMessage");
        isSpecifiedUserSendBag = bunlde.getBoolean("isSpecifiedUserSendBag");
        Intent intent = new Intent(activity, SendBagActivity.class);
        activity.startActivity(intent);
        AnimationUtils.animPage(activity, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_send_bag;
    }

    @Override
    protected void initView() {
        mYtoolsBar.setTitle(R.string.str_title_sendbag);
        // Registers this activity so that setIScanResultListener receives each scanned string.
        setiScanResultListener(this);
        // showBagMessage skips a null bag, but showAreaMessage on the next line does not.
        showBagMessage(sendBagEntity);        //填写 袋子信息
        showAreaMessage(sendBagEntity);        //填写 送达地信息
        // initView reads the launch resident objects only in specified-user mode; otherwise
        // residentId stays 0 until a scan or a pick sets it.
        if (isSpecifiedUserSendBag) {
            llScanUser.setVisibility(View.GONE);
            tvSendAddress.setEnabled(false);
            // Each non-null source overwrites the previous one, so if several are set,
            // propagandaBean wins over userBean, and userBean wins over houseBean.
            if (houseBean != null) {
                residentId = houseBean.getResidentId();
                showUserMessage(houseBean.getFullName(), houseBean.getCustomerName(), houseBean.getCustomerMobile());
            }
            if (userBean != null) {
                residentId = userBean.getResidentId();
                showUserMessage(userBean.getFullName(), userBean.getResidentName(), userBean.getResidentMtel());
            }
            if (propagandaBean != null) {
                residentId = propagandaBean.getResidentId();
                showUserMessage(propagandaBean.getAddress(), propagandaBean.getResidentMasterName(), propagandaBean.getPhone());
            }
        }

    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initListeter() {

    }

    @Event(value = {R.id.img_left, R.id.ivScanAgain, R.id.ivScanHouseCode, R.id.tvSendAddress, R.id.btnCommit})
    private void onClick(View view) {

        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.ivScanAgain:
                // A value of 0 sends the next scan to sendBagCode, which replaces the whole bag
                // record and leaves the resident alone.
                whichScan = 0;
                Camera("发袋重扫");
                break;
            case R.id.ivScanHouseCode:
                // A value of 1 sends the next scan to getUserMessage, which looks up a resident
                // for this bag.
                whichScan = 1;
                Camera("获取用户信息");
                break;
            case R.id.tvSendAddress:
                whichScan = -1;
                // onActivityResult accepts only request code 1, and the picker gets the current
                // area code and name as extras.
                Intent intent = new Intent(this, CommunityChooseActivity.class);
                intent.putExtra("state", "SendBagUserMessage");
                intent.putExtra("areaCode", areaCode);
                intent.putExtra("areaName", areaName);
                startActivityForResult(intent, 1);
                break;
            case R.id.btnCommit:
                // Submits with whatever residentId holds at this moment, which is 0 if no resident
                // was ever set.
                sendBagCommint(sendBagEntity);             //提交发袋
                break;
        }

    }

    /**
     * These are the msg.what values that mHandler switches on. Each service call gets one of them
     * so its reply reaches the matching handler.
     */
    private final int TAGGETUSERMESSAGE = 1;            //扫码获取住户信息
    private final int TAGSENDBAGCODE = 2;               //发袋重扫
    private final int TAGSENDBAGCOMMINT = 3;            //提交发袋


    /**
     * While this is -1, a scan result is ignored. tvSendAddress resets it, so that after a rescan
     * the address chosen from the list is still taken.
     */
    int whichScan = -1;                        //记录在哪出发的扫码
    /**
     * Holds the resident the bag is submitted for. Each launch resident, scan lookup or picked
     * household overwrites it, and the last one set wins.
     */
    Long residentId = 0l;

    /**
     * Looks up the scanned bag code within the area of the bag now shown, so sendBagEntity must be
     * non-null here.
     */
    private void sendBagCode(SendBagMessageEntity sendBagEntity, String code) {
        if (!loadingProgress.isShowing()) loadingProgress.show();
        SendBagService.scanBagCodeGetMessage(this, TAGSENDBAGCODE, sendBagEntity.getAreaCode(), sendBagEntity.getAreaName(), code, mHandler);
    }

    private void getUserMessage(String code) {
        if (!loadingProgress.isShowing()) loadingProgress.show();
        HouseHoldService.scanOrInputGetUserMsg(this, TAGGETUSERMESSAGE, code, mHandler);
    }


    /**
     * The end number goes through TextUtils.getStringText, while every other field is passed as it
     * is. The bag type must be non-null here, because its code is read directly.
     */
    private void sendBagCommint(SendBagMessageEntity sendBag) {
        if (!loadingProgress.isShowing()) loadingProgress.show();
        SendBagService.sendBagCommint(this, TAGSENDBAGCOMMINT, sendBag.getStartNo(),
                TextUtils.getStringText(sendBag.getEndNo()), residentId, sendBag.getAreaCode(), sendBag.getAreaName(), sendBag.getTerminalNo(),
                UserHelper.getUserId(), sendBag.getBagType().getCode(), sendBag.getReceiveNum(), mHandler);
    }


    //处理 发袋重扫
    private void disposeResult(Message message) {
        // On failure, obj is shown as text, so it must be non-null. On success, a non-null entity
        // replaces the static sendBagEntity, and both the bag views and the area views are
        // refilled.
        switch (message.arg1) {
            case 2:     //失败
                if (loadingProgress.isShowing()) loadingProgress.dismiss();
                Toast.makeText(getApplicationContext(), message.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            case 1:     //成功
                if (loadingProgress.isShowing()) loadingProgress.dismiss();
                if (message.obj != null) {
                    sendBagEntity = (SendBagMessageEntity) message.obj;
                    showBagMessage(sendBagEntity);        //填写 袋子信息
                    showAreaMessage(sendBagEntity);        //填写 送达地信息
                }
                break;
        }
    }


    //处理 扫码用户信息的返回
    private void showUserMessage(Message message) {
        // Failure only hides the progress dialog and shows no message. Success takes residentId
        // from the entity's id and fills the three user fields.
        switch (message.arg1) {
            case 2:     //失败
                if (loadingProgress.isShowing()) loadingProgress.dismiss();
                break;
            case 1:     //成功
                if (loadingProgress.isShowing()) loadingProgress.dismiss();
                if (message.obj != null) {
                    ScanOrInputUserEntity theUser = (ScanOrInputUserEntity) message.obj;
                    residentId = theUser.getId();
                    showUserMessage(theUser.getFullName(), theUser.getUserName(), theUser.getUserPhone());
                }
                break;
        }
    }

    //处理 提交发袋 的返回值
    private void showCommintBack(Message message) {
        // Both branches show obj by string concatenation, so a null obj appears as the text null.
        // Only success closes the screen.
        switch (message.arg1) {
            case 2:     //失败
                if (loadingProgress.isShowing()) loadingProgress.dismiss();
                Toast.makeText(getApplicationContext(), message.obj + "", Toast.LENGTH_SHORT).show();
                break;
            case 1:     //成功
                if (loadingProgress.isShowing()) loadingProgress.dismiss();
                Toast.makeText(getApplicationContext(), message.obj + "", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }

    /**
     * Does nothing when no bag is known, and shows an empty type when the bag type is missing.
     */
    private void showBagMessage(SendBagMessageEntity sendBag) {
        if (sendBag == null)
            return;
        tvStartCode.setText(sendBag.getStartNo() + "");
        tvBagType.setText(sendBag.getBagType() == null ? "" : sendBag.getBagType().getValue());
        tvSendNum.setText(sendBag.getReceiveNum() + "");
    }


    /**
     * Only the area name comes from the entity; the frequency and plan texts are fixed.
     */
    private void showAreaMessage(SendBagMessageEntity sendArea) {
        tvSendComm.setText(sendArea.getAreaName());
        tvSendFrequency.setText("按月发放");
        tvPlanNum.setText("30");
    }

    private void showUserMessage(String address, String userName, String userPhone) {
        tvSendAddress.setText(address);
        tvSendName.setText(userName);
        tvSendPhone.setText(userPhone);
    }


    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGSENDBAGCOMMINT:
                    showCommintBack(msg);
                    break;
                case TAGSENDBAGCODE:
                    disposeResult(msg);
                    break;
                case TAGGETUSERMESSAGE:
                    showUserMessage(msg);
                    break;
            }

        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == 1) {         //返回选择的住户信息
            // Tapping the address resets whichScan, so the household picked there is applied.
            if (whichScan == 0)     //点击重扫过来的，就 不能进行用户信息操作
                return;
            // A result without houseEntity leaves the current resident and fields unchanged.
            if (!data.hasExtra("houseEntity"))
                return;
            HouseHoldEntity.ListBean houseMessage = (HouseHoldEntity.ListBean) data.getSerializableExtra("houseEntity");
            residentId = houseMessage.getResidentId();
            showUserMessage(houseMessage.getFullName(), houseMessage.getCustomerName(), houseMessage.getCustomerMobile());
        }
    }


    @Override
    public void setIScanResultListener(String str) {
        // Any other value, including -1 after the address field was tapped, drops the scanned
        // string.
        switch (whichScan) {
            case 0:     //点击重扫过来的
                sendBagCode(sendBagEntity, str);
                break;
            case 1:     //点击获取 信息点击过来的
                getUserMessage(str);
                break;
        }
    }
}
