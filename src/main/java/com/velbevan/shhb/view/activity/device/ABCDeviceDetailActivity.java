/*
 * Shows one device's details fetched by id, lets the user pick a new state from a bottom popup and
 * add a remark, and submits those values back through DeviceService. startABCDeviceDetailActivity
 * passes id, terminalNo and a type flag. initView starts the detail request, and both the detail
 * and the update replies arrive on mHandler, which routes them by msg.what to getDeviceDetail or
 * deviceUpdata. The detail reply fills the rows and the fields terminalno, terminalState, goodsnum
 * and remarks, which the state popup and the remark box may change before btnCommit sends them.
 * With type false the commit button and bag section are hidden, so nothing can be submitted.
 */
package com.velbevan.shhb.view.activity.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.adapter.Adapterdevicestate;
import com.velbevan.shhb.api.DeviceService;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.DeviceDetailEntity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.DeviceState;
import com.velbevan.shhb.view.activity.main.equipmentshipment.ShipmentActivity;
import com.velbevan.shhb.view.custom.RowView;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.custom.popwindow.CommonPopupWindow;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 设备管理详情界面
 */
public class ABCDeviceDetailActivity extends BaseActivity {
    /**
     * These are msg.what codes that tell mHandler which request a reply belongs to: the detail
     * load or the update submit.
     */
    private final int TAGDEVICE = 1;
    private final int TAGDEVICEUPDATA = 2;
    CommonPopupWindow commonPopupWindow;
    /**
     * This is the terminal number from the launching intent, used only to open ShipmentActivity;
     * the update request instead sends terminalno, which is taken from the server reply.
     */
    private String terminalNo;
    //弹窗定位用的View
    View button;
    /**
     * These values are sent by the update request: getDeviceDetail fills them from the server, the
     * state popup can change terminalState and setValue can change remarks.
     */
    private String terminalno = "";
    private int terminalState = 0;
    private int goodsnum = 0;
    private String remarks = "";

    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.rvdeviceType)
    RowView rvdeviceType;
    @ViewInject(R.id.rvdeviceName)
    RowView rvdeviceName;
    @ViewInject(R.id.rvdeviceAddress)
    RowView rvdeviceAddress;
    @ViewInject(R.id.rvdeviceNum)
    RowView rvdeviceNum;
    @ViewInject(R.id.rvDaiziType)
    RowView rvDaiziType;
    @ViewInject(R.id.rvdeviceState)
    RowView rvdeviceState;
    @ViewInject(R.id.rvShengyuDaizi)
    RowView rvShengyuDaizi;
    @ViewInject(R.id.rvGuzhangTime)
    RowView rvGuzhangTime;
    @ViewInject(R.id.rvEndTime)
    RowView rvEndTime;
    @ViewInject(R.id.rvInstallTime)
    RowView rvInstallTime;
    @ViewInject(R.id.etBuchong)
    EditText etBuchong;
    @ViewInject(R.id.rlDaizi)
    RelativeLayout rlDaizi;
    @ViewInject(R.id.btnCommit)
    Button btnCommit;


    /**
     * Puts the extras that initView reads and starts the screen. type true keeps the commit button
     * and bag section visible, false hides them. The AnimationUtils page transition is applied
     * after startActivity.
     */
    public static void startABCDeviceDetailActivity(Activity activity, long id, String terminalNo, boolean type) {
        Intent intent = new Intent(activity, ABCDeviceDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("terminalNo", terminalNo);
        activity.startActivity(intent);
        AnimationUtils.animPage(activity, 0);
    }


    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_abcdevice_detail;
    }

    @Override
    protected void initView() {
        // Every row except rvdeviceState hides its arrow, since only the state row opens the state
        // popup through onclick. Its text starts in the colorbackgroundred color that
        // setdeviceStateStyle uses for states other than 0 and 15.
        mYtoolsBar.setTitle("设备管理详情");
        rvdeviceType.setisShow(false);
        rvdeviceType.getTitle().setText("设备类型");
        rvdeviceType.getArray().setVisibility(View.GONE);
        rvdeviceName.getTitle().setText("设备名字");
        rvdeviceName.getArray().setVisibility(View.GONE);
        rvdeviceAddress.getTitle().setText("设备地址");
        rvdeviceAddress.getArray().setVisibility(View.GONE);
        rvdeviceNum.getTitle().setText("设备编号");
        rvdeviceNum.getArray().setVisibility(View.GONE);
        rvDaiziType.getTitle().setText("袋子类型");
        rvDaiziType.getArray().setVisibility(View.GONE);
        rvdeviceState.getTitle().setText("设备状态");
        rvdeviceState.getContentText().setTextColor(getResources().getColor(R.color.colorbackgroundred));
        rvShengyuDaizi.getTitle().setText("剩余袋子");
        rvShengyuDaizi.getArray().setVisibility(View.GONE);
        rvGuzhangTime.getTitle().setText("故障时间");
        rvGuzhangTime.getArray().setVisibility(View.GONE);
        rvEndTime.getTitle().setText("最后通讯时间");
        rvEndTime.getArray().setVisibility(View.GONE);
        rvInstallTime.getTitle().setText("安装日期");
        rvInstallTime.getArray().setVisibility(View.GONE);
        //设备状态弹窗的定位View
        button = LayoutInflater.from(this).inflate(R.layout.button, null);
        //显示加载框
        loadingProgress.show();
        //请求数据
        DeviceService.getDeviceDeatail(this, TAGDEVICE, getIntent().getLongExtra("id", 0), mHandler);
        // If the id extra is missing, the request above asks for id 0. The loading dialog shown
        // above is dismissed in getDeviceDetail on both success and error.
        terminalNo = getIntent().getStringExtra("terminalNo");
        // The commit button and bag section stay visible only when the caller passed type true.
        if (!getIntent().getBooleanExtra("type", false)) {
            btnCommit.setVisibility(View.GONE);
            rlDaizi.setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.btnAdd)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This passes the intent's terminalNo, which is null if that extra was absent.
                startActivity(new Intent(ABCDeviceDetailActivity.this, ShipmentActivity.class).putExtra("terminalNo", terminalNo));
            }
        });
    }


    @Override
    protected void initDate() {
        //设备类型
        rvdeviceType.getContentText().setText("垃圾回收箱");
        // Every row gets a fixed text here; getDeviceDetail sets the same rows from the server
        // entity when it handles a successful reply with a non-null entity.
        rvdeviceName.getContentText().setText("金色池塘14幢左");
        rvdeviceAddress.getContentText().setText("双龙湖街道金色池塘14幢左");
        rvdeviceNum.getContentText().setText("55265225632256");
        rvDaiziType.getContentText().setText("厨余");
        rvdeviceState.getContentText().setText("缺袋");
        rvShengyuDaizi.getContentText().setText("两个");
        rvGuzhangTime.getContentText().setText("2017-01-12 13:32");
        rvEndTime.getContentText().setText("2017-04-12 13:32");
        rvInstallTime.getContentText().setText("2017-04-12 13:32");
    }

    @Override
    protected void initListeter() {
        //导航条点击返回
        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Event(value = {R.id.rvdeviceState, R.id.btnCommit})
    private void onclick(View v) {
        switch (v.getId()) {
            case R.id.rvdeviceState:
                showDeviceState();
                break;
            case R.id.btnCommit:
                // The loading dialog is shown unless it is already showing.
                if (!loadingProgress.isShowing())
                    loadingProgress.show();
                // setValue runs first so that a typed remark is sent. The request carries the
                // current terminalno, terminalState, goodsnum and remarks, and its reply comes
                // back with msg.what TAGDEVICEUPDATA.
                setValue();
                DeviceService.deviceUpdata(this, TAGDEVICEUPDATA,terminalno, terminalState, goodsnum, remarks, mHandler);
                break;
        }
    }

    private void setValue() {
        // An empty box keeps the previous remarks, such as the server's remark set by
        // getDeviceDetail, so leaving the box blank still resends that remark.
        if (!TextUtils.isEmpty(etBuchong.getText().toString()))
            remarks = etBuchong.getText().toString();

    }


    /**
     * The handler is created while the activity is constructed, so it runs on the main thread's
     * looper and may update views. msg.what selects the request, and any other value is ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGDEVICE:
                    getDeviceDetail(msg);
                    break;
                case TAGDEVICEUPDATA:
                    deviceUpdata(msg);
                    break;
            }
        }
    };

    /**
     * Holds the terminal type from the last detail reply.
     */
    int state = 0;

    /**
     * 获取设备详情
     *
     * @param msg
     */
    private void getDeviceDetail(Message msg) {
        // arg1 1 means success with a DeviceDetailEntity in obj, and 2 means an error with a
        // message in obj. On success with a null entity, the code only dismisses the loading
        // dialog and leaves the rows and fields as they were.
        switch (msg.arg1) {
            case 1:
                DeviceDetailEntity entity = (DeviceDetailEntity) msg.obj;
                if (entity != null) {
                    rvdeviceType.getContentText().setText(DeviceState.getDeviceType(entity.getTerminalType()));
                    state = entity.getTerminalType();
                    rvdeviceName.getContentText().setText(com.velbevan.shhb.utils.TextUtils.getStringText(entity.getTerminalName()));
                    rvdeviceAddress.getContentText().setText(com.velbevan.shhb.utils.TextUtils.getStringText(entity.getAddress()));
                    rvdeviceNum.getContentText().setText(com.velbevan.shhb.utils.TextUtils.getStringText(entity.getTerminalNo()));
                    rvDaiziType.getContentText().setText(DeviceState.getDaizi(entity.getGarbageType() + ""));
                    // The colour and the label come from the same state code, the same pair of
                    // steps the popup uses.
                    setdeviceStateStyle(entity.getTerminalState());
                    rvdeviceState.getContentText().setText(DeviceState.getDeviceState(entity.getTerminalState()));
                    rvShengyuDaizi.getContentText().setText(com.velbevan.shhb.utils.TextUtils.getStringText(entity.getGoodsNums() + ""));
                    rvGuzhangTime.getContentText().setText(com.velbevan.shhb.utils.TextUtils.getStringText(entity.getExceptionTime()));
                    rvEndTime.getContentText().setText(com.velbevan.shhb.utils.TextUtils.getStringText(entity.getLastTime()));
                    rvInstallTime.getContentText().setText(com.velbevan.shhb.utils.TextUtils.getStringText(entity.getInstallationTime()));
                    // terminalno and remarks change only when the server value is non-empty, so
                    // terminalno can stay "" and be sent that way by the update.
                    if (!TextUtils.isEmpty(entity.getTerminalNo()))
                        terminalno = entity.getTerminalNo();
                    terminalState = entity.getTerminalState();
                    goodsnum = entity.getGoodsNums();
                    if (!TextUtils.isEmpty(entity.getRemarks()))
                        remarks = entity.getRemarks();

                }
                loadingProgress.dismiss();
                break;

            case 2://error
                Toast.makeText(this, msg.obj + "", Toast.LENGTH_SHORT).show();
                loadingProgress.dismiss();
                break;
        }

    }


    /**
     * On success the screen closes. On error it stays open so the user can try again.
     */
    private void deviceUpdata(Message msg) {
        // The dialog is dismissed before the switch, so it closes for success, for error and for
        // any other arg1.
        loadingProgress.dismiss();
        switch (msg.arg1) {
            case 1:
                Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case 2:
                Toast.makeText(this, msg.obj + "", Toast.LENGTH_SHORT).show();
                break;
        }
    }


    private void showDeviceState() {
        // A new popup is built on each tap and kept in commonPopupWindow so that the close icon
        // and item listeners can dismiss it. It fills the width, wraps its height and dims the
        // background to level 0.4.
        commonPopupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.popwindowstate)
                .setAnimationStyle(R.style.AnimBottom)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.4f)
                //设置显示的View
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        if (layoutResId == R.layout.popwindowstate) {
                            ImageView imgclose = (ImageView) view.findViewById(R.id.imgclose);
                            imgclose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    commonPopupWindow.dismiss();
                                }
                            });
                            // The click handler indexes a fresh getDeiviceStateInfo result by
                            // position, so it relies on that list having the same order the
                            // adapter received.
                            ListView mListView = (ListView) view.findViewById(R.id.mListView);
                            mListView.setAdapter(new Adapterdevicestate(ABCDeviceDetailActivity.this, DeviceState.getDeiviceStateInfo()));
                            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    //回传状态，显示状态等 (row 0 "全部状态" has no code and keeps the state)
                                    String code = DeviceState.getDeiviceStateInfo().get(position).getCode();
                                    if (!TextUtils.isEmpty(code)) {
                                        // A code such as "15" becomes terminalState 15, gets the
                                        // color15c47f colour through setdeviceStateStyle and
                                        // updates the label. The change stays local until
                                        // btnCommit submits it.
                                        terminalState = Integer.parseInt(code);
                                        setdeviceStateStyle(terminalState);
                                        rvdeviceState.getContentText().setText(DeviceState.getDeviceState(terminalState));
                                    }
                                    commonPopupWindow.dismiss();
                                }
                            });
                        }

                    }
                })
                .create();
        // The anchor is the button view inflated in initView with no parent, and the popup shows
        // at the bottom of the window.
        commonPopupWindow.showAtLocation(button, Gravity.BOTTOM, 0, 0);
    }


    /**
     * States 0 and 15 use R.color.color15c47f, and any other code uses colorbackgroundred; for
     * example, state 3 gets colorbackgroundred.
     */
    private void setdeviceStateStyle(int data) {
        switch (data) {
            case 0:
            case 15:
                rvdeviceState.getContentText().setTextColor(getResources().getColor(R.color.color15c47f));
                break;
            default:
                rvdeviceState.getContentText().setTextColor(getResources().getColor(R.color.colorbackgroundred));
                break;
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
