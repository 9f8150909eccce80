/*
 * Runs a recycling station screen that pairs with a Bluetooth scale, identifies a household from a
 * scanned 64-character code, shows the weight read from the scale with a live coin estimate, and
 * submits the recycling. Control starts in initView, which asks for the device list. Its reply
 * fills deviceName and starts Bluetooth discovery, whose receiver connects ClientThread to a found
 * device whose address appears in that list, and ReadThread then feeds weights to handler. Server
 * replies arrive on mHandler, keyed by the TAG constants, and chain onward: user info, then
 * household detail, then recyclable categories shown as tabs. Utils.getdzcData chooses between the
 * SH and YQ server flows both at scan time and at submit time. Fields set by earlier steps
 * (houseHoldDetailEntity or yqUserMsg, tagDevice, garbage, point) are what the confirm button
 * checks before it sends anything.
 */
package com.velbevan.shhb.view.activity.mine.electronicscale;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbevan.shhb.R;
import com.velbevan.shhb.adapter.AdapterElectronic;
import com.velbevan.shhb.adapter.AdapterRecycleView;
import com.velbevan.shhb.api.DeviceService;
import com.velbevan.shhb.api.HouseHoldService;
import com.velbevan.shhb.api.RecoverySerivce;
import com.velbevan.shhb.base.BaseAct;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.DeviceListEntity;
import com.velbevan.shhb.bean.ElectronicConfirmEntity;
import com.velbevan.shhb.bean.ElectronicRecoveryYQEntity;
import com.velbevan.shhb.bean.HouseHoldDetailEntity;
import com.velbevan.shhb.bean.ScanOrInputUserEntity;
import com.velbevan.shhb.bean.ShoppingEntity;
import com.velbevan.shhb.bean.YQHouseHoldDetailEntity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.Utils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.custom.progress.LoadingProgress;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.xutils.common.util.LogUtil;

/**
 * 智能分类回收系统（电子秤蓝牙设备）
 */
public class ElectronicScaleActivity extends BaseActivity implements BaseAct.IScanResultListener, AdapterRecycleView.SetOnClickListener {
    /**
     * The pager and tab strip are filled by ShoppingGoodsInfo with one page per recyclable
     * category, and both stay empty until a household has been looked up.
     */
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.tab)
    TabLayout tab;
    private Context mContext;
    private YtoolsBar mYtoolsBar;
    /**
     * 蓝牙适配器
     */
    private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private LoadingProgress loadingProgress = null;
    /**
     * Shared by ClientThread, which replaces it during connection attempts, and by onDestroy,
     * which closes it so that a blocked read in ReadThread returns.
     */
    private BluetoothSocket socket;
    /**
     * Request code for the location permission; onRequestPermissionsResult restarts discovery only
     * for this code. The enable-Bluetooth request also uses 1, but its answer arrives through
     * onActivityResult instead.
     */
    private int PERMISSION_REQUEST_COARSE_LOCATION = 1;
    /**
     * 串口服务的UUID
     */
    private final String BLUETOOTH_UUID = "00001101-0000-1000-8000-00805F9B34FB";
    /**
     * Set by the discovery receiver once a listed device is found. The confirm button refuses to
     * submit while it is null, and discovery finishing while it is still null reports a connection
     * failure.
     */
    private BluetoothDevice tagDevice;
    /**
     * Loop flag for ReadThread: reading continues while it is true, and onDestroy sets it to
     * false.
     */
    private boolean isStop = true;
    //会员
    private ScanOrInputUserEntity yqUserMsg;
    /**
     * Values of msg.what that each server request is given and that mHandler dispatches on, so
     * each reply reaches the method matching the constant it was sent with; duplicate values would
     * not compile in that switch.
     */
    private final int TAGGETUSERMESSAGE = 2;
    private final int TAGHOUSEHOLDDETAIL = 3;
    private final int TAGYQHOUSEHOLDDETAIL = 8;
    private final int TAGGOODS = 4;
    private final int TAGDEVICE = 5;
    private final int TAGCOMMIT = 6;
    private final int TAGYQCOMMIT = 9;
    private final int TAGYQCOMMITRECORD = 16;
    private final int TAGGETYQUSERMESSAGE = 7;
    @BindView(R.id.tvScore)
    TextView tvScore;
    @BindView(R.id.tvYibi)
    TextView tvYibi;
    @BindView(R.id.tvFudai)
    TextView tvFudai;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvCode)
    TextView tvCode;
    @BindView(R.id.weight)
    EditText weight;
    @BindView(R.id.num)
    TextView tvNum;
    /**
     * Selected category name, its type as text and its coin rate as text, all set by
     * OnClickListener. An empty garbage blocks submitting, and point starts at "0", so the live
     * estimate reads 0 until a category is chosen.
     */
    private String garbage = "";
    private String garbageType = "";
    /**
     * Holds the weight text captured when confirm is pressed, so the print screen shows the weight
     * that was submitted.
     */
    private String garbageWeight = "";
    private String point = "0";
    /**
     * Shows the manager name from the launch intent; commit and yqcommitrecode later read the name
     * back by splitting this text on the full-width colon.
     */
    private TextView managerInfo;
    /**
     * Set only by the SH household-detail reply; it supplies the detail code for the SH submit and
     * the area name printed afterwards.
     */
    private HouseHoldDetailEntity houseHoldDetailEntity;
    /**
     * villageCode and address come from the YQ user reply: villageCode selects the YQ categories,
     * and both are sent with the YQ submit.
     */
    private String villageCode;
    private String address;
    /**
     * Comma-joined terminal numbers from the device list reply, matched against found Bluetooth
     * addresses by substring. It stays null until that reply succeeds.
     */
    private String deviceName;
    /**
     * The category item tapped last; the YQ submit sends it and multiplies the weight by its point
     * to get the coins.
     */
    private ShoppingEntity.RecycleGarbageListBean recycleGarbageListBean;

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_electronic_scale;
    }

    /**
     * Shows the connecting dialog before asking for the device list, so the dialog covers the
     * whole wait through discovery and connection. handler dismisses it on connect or on failure,
     * and getDeviceList dismisses it when the list fails.
     */
    @Override
    protected void initView() {
        setiScanResultListener(this);//添加扫描结果监听
        mYtoolsBar = (YtoolsBar) findViewById(R.id.mYtoolsBar);
        mYtoolsBar.setTitle("智慧分类回收系统");
        mYtoolsBar.setRightText("回收记录");
        managerInfo = (TextView) findViewById(R.id.managerInfo);
        // Example: a launch with name set to A shows "当前管理员：A", and splitting that text on "："
        // later yields A at index 1.
        managerInfo.setText("当前管理员：" + getIntent().getStringExtra("name"));
        if (loadingProgress == null) {
            loadingProgress = LoadingProgress.createDialog(this);
            loadingProgress.onWindowFocusChanged(true, "设备连接中");
        }
        // Showing a dialog while the activity is finishing can throw, so the check and the catch
        // keep a quick close from crashing at startup.
        if (!loadingProgress.isShowing() && !isFinishing()) {
            try {
                loadingProgress.show();
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        }
        DeviceService.getDeviceList(this, TAGDEVICE, "", "9", "", -1, mHandler);
    }

    /**
     * 初始化蓝牙
     */
    private void initBluetooth() {
        /**
         * 请求定位权限
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This permission request does not wait for the result. Discovery starts right away,
            // and is started again in onRequestPermissionsResult once the permission is granted.
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        PERMISSION_REQUEST_COARSE_LOCATION);
            }
        }
        //判断是否打开蓝牙设备
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            //请求打开蓝牙设备
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The answer arrives in onActivityResult with request code 1. It starts discovery once
            // the user enables Bluetooth, or closes the screen if the user declines.
            startActivityForResult(intent, 1);
        } else if (mBluetoothAdapter != null) {
            mBluetoothAdapter.startDiscovery();//直接开始查找设备吧
        }
        IntentFilter iFoundFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // The receiver is registered only after a successful device list, which also sets
        // deviceName, so onDestroy unregisters it only when deviceName is set.
        registerReceiver(mBluetoothReceiver, iFoundFilter);
        // Both actions go to the same receiver, which tells them apart by the intent action.
        IntentFilter iFinishFilter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(mBluetoothReceiver, iFinishFilter);
    }

    /**
     * Handles only request code 1. A refusal finishes the activity, leaving no way to reach the
     * scale.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {

            // Discovery here runs only on API 18 and later; on older versions nothing further
            // starts after Bluetooth is enabled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mBluetoothAdapter.startDiscovery();
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            finish();
        }
    }

    /**
     * Restarts discovery only when the location request was granted and Bluetooth is already on.
     * This covers the case where the first discovery started before the grant.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_COARSE_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.startDiscovery();
        }
    }

    /**
     * Entry point for other screens. It passes the manager name as the "name" extra, which
     * initView shows, the SH submit sends, and both print paths use.
     */
    public static void startElectronicScaleActivity(Activity mActivity, String name) {
        Intent intent = new Intent(mActivity, ElectronicScaleActivity.class);
        intent.putExtra("name", name);
        mActivity.startActivity(intent);
        AnimationUtils.animPage(mActivity, 0);
    }

    /**
     * Binds the annotated views and keeps the activity as mContext, which the print intents are
     * built from.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        this.mContext = this;
    }

    /**
     * The back arrow closes the screen, and the right text opens the recycling record list.
     */
    @Override
    protected void initListeter() {
        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mYtoolsBar.getrightContent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ElectronicRecordActivity.startElectronicRecordActivity(ElectronicScaleActivity.this);
            }
        });
    }

    @Override
    protected void initDate() {
    }

    /**
     * Handles a scan result: trims it, removes all spaces and accepts only a 64-character code,
     * which it sends to the SH or YQ lookup chosen by Utils.getdzcData. Other lengths and any
     * other mode value are ignored without feedback.
     */
    @Override
    public void setIScanResultListener(String re) {
        String barCode;
        if (re == null) {//条码为空
            return;
        } else {
            //无论是内容还是条码都要把空格去掉
            barCode = re.trim().replaceAll(" ", "");
        }
        if (barCode.length() == 64) {//扫码枪
            // Example: a 66-character scan with one leading and one trailing space trims to 64 and
            // goes on to a lookup, while a 63-character code does nothing.
            switch (Utils.getdzcData(this)) {
                case "SH":
                    getUserMessage(barCode);
                    break;
                case "YQ":
                    getYQUserMessage(barCode);
                    break;
            }
        }
    }

    /**
     * 根据扫描Id获取户信息
     *
     * @param userCode
     */
    private void getUserMessage(String userCode) {
        // Reuses the single dialog with a waiting label; getUserMessage(Message) dismisses it when
        // the reply arrives.
        if (!loadingProgress.isShowing()) {
            loadingProgress.onWindowFocusChanged(true, "请稍后");
            loadingProgress.show();
        }
        HouseHoldService.scanOrInputGetUserMsg(this, TAGGETUSERMESSAGE, userCode, mHandler);
    }

    //扫码乐办机获取用户信息
    private void getYQUserMessage(String userTwoCode) {
        // Same as the SH lookup, but the reply goes to getYQUserMessage(Message) through
        // TAGGETYQUSERMESSAGE.
        if (!loadingProgress.isShowing()) {
            loadingProgress.onWindowFocusChanged(true, "请稍后");
            loadingProgress.show();
        }
        HouseHoldService.scanOrInputGetYQUserMsg(this, TAGGETYQUSERMESSAGE, userTwoCode, mHandler);
    }

    /**
     * 提交回收
     *
     * @param msg
     */
    private void commit(Message msg) {
        // Reply to the SH submit: arg1 1 is success with an ElectronicConfirmEntity, and 2 is
        // failure with a text shown as a toast. On success the print screen gets the publisher,
        // phone and time from the reply, and the weight, category, rate and area from this
        // screen's own state.
        switch (msg.arg1) {
            case 1:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                //确认回收
                ElectronicConfirmEntity electronicConfirmEntity = (ElectronicConfirmEntity) msg.obj;
                Intent intent = new Intent(mContext, PrintActivity.class);
                intent.putExtra("name", electronicConfirmEntity.getPublisher());
                intent.putExtra("phone", electronicConfirmEntity.getMobile());
                intent.putExtra("weight", garbageWeight);
                intent.putExtra("type", garbage);
                intent.putExtra("point", point);
                intent.putExtra("time", electronicConfirmEntity.getRecycleTime());
                // The SH submit already read houseHoldDetailEntity to send the detail code, so the
                // entity is set by the time this success arrives.
                intent.putExtra("address", houseHoldDetailEntity.getAreaName());
                // Takes the text after the full-width colon of the manager label, so the printed
                // manager matches the name shown on screen.
                intent.putExtra("manager", managerInfo.getText().toString().split("：")[1]);
                startActivity(intent);
                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                Toast.makeText(this, msg.obj + "", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 乐办机提交
     *
     * @param msg
     */
    private void yqcommit(Message msg) {
        // The YQ submit takes two requests: on success the returned string is passed to
        // electronicYQRecycleRecord, and only that second reply, handled by yqcommitrecode, opens
        // the print screen. The dialog is dismissed before the second request is sent, so no
        // dialog shows while it runs.
        switch (msg.arg1) {
            case 1:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                RecoverySerivce.electronicYQRecycleRecord(this, TAGYQCOMMITRECORD, (String) msg.obj, mHandler);
                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                Toast.makeText(this, msg.obj + "", Toast.LENGTH_SHORT).show();
                break;
        }
    }
    /**
     * 乐办机提交回收记录
     *
     * @param msg
     */
    private void yqcommitrecode(Message msg) {
        // Success reply of the YQ record request. It builds the same print extras as commit, but
        // takes the time from getPublishTime and the address from the scanned YQ user's detail
        // address.
        switch (msg.arg1) {
            case 1:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                //确认回收
                ElectronicRecoveryYQEntity electronicConfirmEntity = (ElectronicRecoveryYQEntity) msg.obj;
                Intent intent = new Intent(mContext, PrintActivity.class);
                intent.putExtra("name", electronicConfirmEntity.getPublisher());
                intent.putExtra("phone", electronicConfirmEntity.getMobile());
                intent.putExtra("weight", garbageWeight);
                intent.putExtra("type", garbage);
                intent.putExtra("point", point);
                intent.putExtra("time", electronicConfirmEntity.getPublishTime());
                intent.putExtra("address", yqUserMsg.getDetailAddress());
                intent.putExtra("manager", managerInfo.getText().toString().split("：")[1]);
                startActivity(intent);
                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                Toast.makeText(this, msg.obj + "", Toast.LENGTH_SHORT).show();
                break;
        }
    }


    /**
     * 获取设备列表
     *
     * @param msg
     */
    private void getDeviceList(Message msg) {
        // Joins every terminal number with a trailing comma (two terminals T1 and T2 give
        // "T1,T2,") and only then starts Bluetooth, so the discovery receiver always has
        // deviceName to match against. An empty list gives "", no address can match, and discovery
        // ends with the failure message. A failed list leaves Bluetooth untouched and deviceName
        // null.
        switch (msg.arg1) {
            case 1:
                DeviceListEntity deviceListEntity = (DeviceListEntity) msg.obj;
                List<DeviceListEntity.ListBean> list = deviceListEntity.getList();
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < list.size(); i++) {
                    stringBuffer.append(list.get(i).getTerminalNo() + ",");
                }
                deviceName = stringBuffer.toString();
                initBluetooth();
                break;
            case 2:
                Toast.makeText(this, "获取设备失败，请联系后台管理人员！", Toast.LENGTH_SHORT).show();
                if (loadingProgress != null && loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
        }
    }

    /**
     * 查询指定区域回收商品详情
     *
     * @param msg
     */
    private void ShoppingGoodsInfo(Message msg) {
        // Builds one pager page per category: each page is a single-column RecyclerView of that
        // category's items with this activity as click listener, and the category names become the
        // titles given to AdapterElectronic. SH and YQ replies both arrive here because both send
        // TAGGOODS, and each new reply replaces the pager's adapter.
        switch (msg.arg1) {
            case 1:
                if (msg.obj != null) {
                    ArrayList<ShoppingEntity> list = (ArrayList<ShoppingEntity>) msg.obj;
                    ArrayList<String> titles = new ArrayList<>();
                    ArrayList<View> view = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        titles.add(list.get(i).getTypeName());
                        View viewe = getLayoutInflater().inflate(R.layout.view_electronic, null);
                        RecyclerView recyclerView = (RecyclerView) viewe.findViewById(R.id.rv_electronic);
                        AdapterRecycleView adapterRecycleView=new AdapterRecycleView(this,list.get(i).getRecycleGarbageList());
                        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
                        recyclerView.setAdapter(adapterRecycleView);
                        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
                        // setSc routes item taps to OnClickListener, which records the chosen
                        // category for the weight estimate and the submit.
                        adapterRecycleView.setSc(this);
                        view.add(viewe);
                    }
                    AdapterElectronic adapterElectronic = new AdapterElectronic(titles, view);
                    vp.setAdapter(adapterElectronic);
                    tab.setupWithViewPager(vp);
                }
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
            case 2:
                Toast.makeText(this, msg.obj + "", Toast.LENGTH_SHORT).show();
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
        }
    }

    /**
     * 获取户信息
     *
     * @param msg
     */
    private void getUserMessage(Message msg) {

        // SH user reply: shows name and phone, then requests household detail using the user id,
        // the current month and the entity id, each turned into text by appending "".
        switch (msg.arg1) {
            case 1:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                if (msg.obj != null) {
                    ScanOrInputUserEntity userMsgEntity = (ScanOrInputUserEntity) msg.obj;
                    tvUserName.setText("户主：" + userMsgEntity.getUserName());
                    tvPhone.setText(userMsgEntity.getUserPhone());
                    Calendar calendar = Calendar.getInstance();
                    // Calendar.MONTH counts from 0, so the +1 sends 1 for January and 12 for
                    // December.
                    int month = calendar.get(Calendar.MONTH) + 1;
                    HouseHoldService.getHouseHoldDETAIL(this, TAGHOUSEHOLDDETAIL, userMsgEntity.getUserId() + "", month, userMsgEntity.getId() + "", mHandler);
                }
                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                Toast.makeText(getApplicationContext(), msg.obj + "", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * YQ user reply: keeps the whole entity in yqUserMsg, because the YQ submit and print read its
     * phone, name, user id and detail address. It also caches villageCode and address for the
     * category and submit requests.
     */
    private void getYQUserMessage(Message msg) {
        switch (msg.arg1) {
            case 1:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                if (msg.obj != null) {
                    yqUserMsg = (ScanOrInputUserEntity) msg.obj;
                    tvUserName.setText("户主：" + yqUserMsg.getUserName());
                    tvPhone.setText(yqUserMsg.getUserPhone());
                    tvCode.setText(yqUserMsg.getDetailCode());
                    villageCode = yqUserMsg.getVillageCode();
                    address = yqUserMsg.getFullName();
                    HouseHoldService.getYQHouseHoldDETAIL(this, TAGYQHOUSEHOLDDETAIL, yqUserMsg.getUserId(), mHandler);
                }
                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                Toast.makeText(getApplicationContext(), msg.obj + "", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 户详情
     *
     * @param msg
     */
    private void houseHoldeDetail(Message msg) {
        // SH detail reply: shows the household's totals, keeps the entity for the SH submit and
        // print, then requests categories by the household's area code.
        if (loadingProgress.isShowing()) {
            loadingProgress.dismiss();
        }
        switch (msg.arg1) {
            case 1:
                houseHoldDetailEntity = (HouseHoldDetailEntity) msg.obj;
                tvScore.setText(houseHoldDetailEntity.getPoints() + "");
                tvYibi.setText(houseHoldDetailEntity.getAmounts() + "");
                tvFudai.setText(houseHoldDetailEntity.getFreefedNums());
                RecoverySerivce.getGoodsInfo(this, TAGGOODS, houseHoldDetailEntity.getAreaCode(), mHandler);
                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                // A failure without a message object returns without a toast.
                if (msg.obj == null) return;
                Toast.makeText(this, msg.obj + "", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * YQ variant: the entity is not kept, and categories are requested by the villageCode saved
     * from the user reply rather than by a value from this detail.
     */
    private void yqHouseHoldeDetail(Message msg) {
        if (loadingProgress.isShowing()) {
            loadingProgress.dismiss();
        }
        switch (msg.arg1) {
            case 1:
                YQHouseHoldDetailEntity yqHouseHoldDetailEntity = (YQHouseHoldDetailEntity) msg.obj;
                tvScore.setText(yqHouseHoldDetailEntity.getPoints() + "");
                tvYibi.setText(yqHouseHoldDetailEntity.getAmount() + "");
                tvFudai.setText(yqHouseHoldDetailEntity.getFreefedNums());
                RecoverySerivce.getYQGoodsInfo(this, TAGGOODS, villageCode, mHandler);
                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                if (msg.obj == null) return;
                Toast.makeText(this, msg.obj + "", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Receives every server reply and sends each msg.what to its reply method; arg1 1 means
     * success and 2 failure in every branch, and unknown values are ignored. It is built without a
     * looper argument, so it binds to the thread that creates the activity.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGGETUSERMESSAGE:
                    getUserMessage(msg);
                    break;
                case TAGHOUSEHOLDDETAIL:
                    houseHoldeDetail(msg);
                    break;
                case TAGYQHOUSEHOLDDETAIL:
                    yqHouseHoldeDetail(msg);
                    break;
                case TAGGOODS:
                    ShoppingGoodsInfo(msg);
                    break;
                case TAGDEVICE:
                    getDeviceList(msg);
                    break;
                case TAGCOMMIT:
                    commit(msg);
                    break;
                case TAGGETYQUSERMESSAGE:
                    getYQUserMessage(msg);
                    break;
                case TAGYQCOMMIT:
                    yqcommit(msg);
                    break;
                case TAGYQCOMMITRECORD:
                    yqcommitrecode(msg);
                    break;
            }
        }
    };


    /**
     * 获取蓝牙发送广播
     */
    private BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
        // Matches each found device by checking whether its address occurs anywhere in deviceName.
        // A match is kept as tagDevice and connected on a new ClientThread, and discovery is
        // cancelled. When discovery finishes with no match, handler gets message 2, so the
        // connecting dialog closes with a failure toast.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device.getAddress() != null) {
                    // A device matches only if the list holds its address text exactly as Android
                    // reports it.
                    if ((deviceName.contains(device.getAddress()))) {
                        tagDevice = device;
                        //与可用蓝牙设备建立连接
                        new ClientThread(tagDevice).start();
                        mBluetoothAdapter.cancelDiscovery();
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                mBluetoothAdapter.cancelDiscovery();
                if (tagDevice == null) {
                    handler.sendEmptyMessage(2);
                }
            }
        }
    };

    /**
     * Connects on a worker thread because connect blocks. It first builds a socket from the serial
     * service UUID; a new socket is not yet connected, so it is replaced by one made with
     * createRfcommSocket on channel 1 through reflection, and that one is connected. Success posts
     * message 1 and starts ReadThread on the connected socket; if both attempts fail, it posts
     * message 2 and closes the socket.
     */
    private class ClientThread extends Thread {
        private BluetoothDevice device;

        public ClientThread(BluetoothDevice device) {
            this.device = device;
        }

        @Override
        public void run() {
            try {
                socket = device.createRfcommSocketToServiceRecord(UUID.fromString(BLUETOOTH_UUID));
                Log.d("Bluetooth", "连接服务端...");
                //仅在未连接时建立连接
                if (null != socket && !socket.isConnected()) {
                    //创建客户端的Socket链接
                    Method m = device.getClass().getMethod("createRfcommSocket", new Class[]{int.class});
                    // Assigning the field means onDestroy closes this reflected socket.
                    socket = (BluetoothSocket) m.invoke(device, 1);
                    socket.connect();
                    Log.d("Bluetooth", "连接建立.");
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                    //开启接收数据流的线程
                    new ReadThread(socket).start();
                }
            } catch (Exception e) {
                // This retry runs only after an exception in the try block. On success it sends the
                // connected message and starts ReadThread, as the first path does.
                try {//对于某些设备这么弄不能用则使用这种方法
                    Method m = device.getClass().getMethod("createRfcommSocket", new Class[]{int.class});
                    socket = (BluetoothSocket) m.invoke(device, 1);
                    socket.connect();
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                    new ReadThread(socket).start();
                } catch (Exception e1) {
                    Log.e("Bluetooth", e1.toString());
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                    try {
                        // socket is whichever socket was assigned last, the UUID one or a
                        // reflected one; a failure to close it is ignored.
                        socket.close();
                    } catch (IOException e2) {
                    }
                }
            }
        }
    }

    /**
     * Reads the scale stream in chunks of up to 1024 bytes and turns each chunk into text with the
     * platform charset. It takes the weight from the sixth "=" part and posts it to handler as
     * message 3, then pauses 500 ms, which limits updates to at most about two per second.
     */
    private class ReadThread extends Thread {
        private BluetoothSocket socket;

        public ReadThread(BluetoothSocket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            InputStream is = null;
            try {
                is = socket.getInputStream();
                byte[] buffer = new byte[1024];
                int bytes = 0;
                // The loop ends on end of stream or when onDestroy clears isStop. A read that
                // blocks ends when onDestroy closes the socket.
                while (bytes != -1 && isStop) {
                    bytes = is.read(buffer);
                    if (bytes == -1) {
                        break;
                    }
                    //秤数据按"="分段，第6段反转后去掉前两位即为重量
                    String s = new String(buffer, 0, bytes);
                    // The frame must contain at least six "="-separated parts. A shorter or split
                    // frame is skipped.
                    String[] data = s.split("=");
                    if (data.length < 6) {
                        continue;
                    }
                    // Example: the segment "05.21 0" reverses to "0 12.50", and substring(2) gives
                    // "12.50". A segment shorter than two characters is skipped.
                    String re = new StringBuffer(data[5]).reverse().toString();
                    if (re.length() < 2) {
                        continue;
                    }
                    Log.e("Bluetooth", re);
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = re.substring(2);
                    handler.sendMessage(msg);
                    Thread.sleep(500);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Receives the Bluetooth threads' messages: 1 and 2 close the connecting dialog with a success
     * or failure toast, and 3 puts the weight into the field and updates the coin estimate.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (null != loadingProgress && loadingProgress.isShowing()) {
                        loadingProgress.dismiss();
                    }
                    Toast.makeText(ElectronicScaleActivity.this, "设备连接成功", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    if (null != loadingProgress && loadingProgress.isShowing()) {
                        loadingProgress.dismiss();
                    }
                    Toast.makeText(ElectronicScaleActivity.this, "设备连接失败", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    String re = (String) msg.obj;
                    weight.setText(re);
                    // The estimate is the weight times the chosen category's point, cut to an int.
                    // Example: "12.50" with point "3" gives 37.5 and shows 37; if either string
                    // fails to parse, n stays 0.
                    double n = 0;
                    try {
                        double v1 = Double.parseDouble(re);
                        int v2 = Integer.parseInt(point);
                        n = v1 * v2;
                    } catch (Exception e) {
                        Log.e("Bluetooth", e.getMessage().toString());
                    }
                    tvNum.setText("环保币:" + ((int) n) + "个（当前类型:" + garbage + "）");
                    break;
            }
        }
    };

    /**
     * The camera button needs a logged-in user, and sb closes the screen. Confirm checks, in this
     * order, for a looked-up household in either flow, a found scale, a positive weight and a
     * chosen category, and stops at the first failure with a toast.
     */
    @OnClick({R.id.btnCamera, R.id.ok, R.id.sb})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnCamera:
                if (UserHelper.isLogin(this)) {
                    Camera("扫一扫");
                } else {
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ok:
                if (houseHoldDetailEntity == null && yqUserMsg == null) {
                    Toast.makeText(this, "请先扫码选户再回收", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (tagDevice == null) {
                    Toast.makeText(this, "设备未连接", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The field is editable, so the weight can be typed in by hand as well as filled in
                // by the scale. Any non-numeric text is treated as zero and rejected here.
                if (Utils.getWeight(weight.getText().toString()) <= 0) {
                    Toast.makeText(this, "请称重后再确认", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (garbage.equals("")) {
                    Toast.makeText(ElectronicScaleActivity.this, "请选择回收类型", Toast.LENGTH_SHORT).show();
                    return;
                }
                //保存称重重量
                String weight1 = weight.getText().toString();
                garbageWeight = weight1;
                if (!loadingProgress.isShowing()) {
                    loadingProgress.onWindowFocusChanged(true, "请稍后");
                    loadingProgress.show();
                }
                switch (Utils.getdzcData(this)) {
                    case "SH":
                        //回收
                        RecoverySerivce.electronicRecycle(ElectronicScaleActivity.this, TAGCOMMIT, garbage, garbageType, weight1, houseHoldDetailEntity.getDetailCode(), getIntent().getStringExtra("name"), UserHelper.getUserId(), mHandler);
                        break;
                    // The coins sent are the weight times the category point rounded to the
                    // nearest whole number: 12.5 times 3 gives 37.5 and sends 38, while the
                    // on-screen estimate truncates the same values to 37.
                    case "YQ":
                        //乐办机电子称回收
                        RecoverySerivce.electronicYQRecycle(ElectronicScaleActivity.this, TAGYQCOMMIT,
                                address, villageCode, yqUserMsg.getUserPhone(), "" + Math.round(Float.parseFloat(garbageWeight) * recycleGarbageListBean.getPoint()),
                                yqUserMsg.getUserName(), UserHelper.getUserInfo().getRemarks(), "1", yqUserMsg.getUserId(), garbageWeight, recycleGarbageListBean, mHandler);
                        break;
                }
                break;
            case R.id.sb:
                finish();
                break;
        }
    }

    /**
     * Called by the category adapters when an item is tapped. It stores the item's name, type and
     * point and the item itself, and resets the estimate to 0 until the next weight message
     * recomputes it with the new point.
     */
    @Override
    public void OnClickListener(ShoppingEntity.RecycleGarbageListBean listBean) {
        garbage = listBean.getGarbage();
        garbageType = String.valueOf(listBean.getType());
        point = String.valueOf(listBean.getPoint());
        recycleGarbageListBean = listBean;
        tvNum.setText("环保币:0个（当前类型:" + garbage + "）");

    }

    @Override
    public void onDestroy() {
        // Clearing isStop stops ReadThread, and closing the socket ends its blocking read.
        isStop = false;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A single unregister call removes the receiver for both filters it was registered with.
        if (mBluetoothReceiver != null && deviceName != null) {
            unregisterReceiver(mBluetoothReceiver);//释放资源
        }
        super.onDestroy();
    }
}
