/*
 * Runs a recycling weigh station that links a Bluetooth LE scale, a scanned household and a
 * server-side recycling record. initView starts a BLE scan; the scan callback connects GATT to the
 * first matching device, gattCallback subscribes to its notifications, and each frame's weight
 * text lands in the weight field. Scanning a 64-character code starts a chain of server replies
 * through mHandler, keyed by the TAG constants: user info, then household detail, then the goods
 * categories that build the tabs. Tapping an item sets garbage, garbageType and point. Confirm
 * checks this shared state, submits the record and, on success, opens PrintActivity.
 */
package com.velbevan.shhb.view.activity.mine.electronicscale;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.content.Intent;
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
import com.velbevan.shhb.api.HouseHoldService;
import com.velbevan.shhb.api.RecoverySerivce;
import com.velbevan.shhb.base.BaseAct;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.ElectronicConfirmEntity;
import com.velbevan.shhb.bean.HouseHoldDetailEntity;
import com.velbevan.shhb.bean.ScanOrInputUserEntity;
import com.velbevan.shhb.bean.ShoppingEntity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.Utils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.custom.progress.LoadingProgress;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.xutils.common.util.LogUtil;

/**
 * Receives scan results through BaseAct.IScanResultListener and item taps from every page's
 * AdapterRecycleView through SetOnClickListener.
 */
public class ElectronicScale2Activity extends BaseActivity implements BaseAct.IScanResultListener, AdapterRecycleView.SetOnClickListener {
    @BindView(R.id.num)
    TextView tvNum;
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.weight)
    EditText weight;
    /**
     * Set in onCreate and used as the Intent context when commit opens the print screen.
     */
    private Context mContext;
    private YtoolsBar mYtoolsBar;
    private TextView managerInfo;
    @BindView(R.id.tvScore)
    TextView tvScore;
    @BindView(R.id.tvYibi)
    TextView tvYibi;
    @BindView(R.id.tvFudai)
    TextView tvFudai;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvCode)
    TextView tvCode;
    /**
     * Stays null until the first successful household detail reply, so the confirm button refuses
     * to submit before that. commit also reads the area name from it.
     */
    private HouseHoldDetailEntity houseHoldDetailEntity;

    /**
     * These are the msg.what values that each service call receives and that mHandler switches on,
     * so each value must stay distinct.
     */
    private final int TAGGETUSERMESSAGE = 2;  //扫描或输入用户的具体信息
    private final int TAGHOUSEHOLDDETAIL = 3; //获取家庭详情页面的信息
    private final int TAGGOODS = 4; //获取初始化电子秤的商品类型
    private final int TAGCOMMIT = 6; //电子秤回收请求的头

    /**
     * garbage, garbageType and point are set together in OnClickListener, and an empty garbage
     * means no type is chosen yet. point starts at "0", so weight readings show zero coins until a
     * type is picked. garbageWeight is a copy of the weight field taken at confirm time.
     */
    private String garbage = "";
    private String garbageType = "";
    private String garbageWeight = "";
    private String point = "0";

    /**
     * The "name" extra is read twice: once for the manager label in initView and again as the
     * manager name sent with the recycling request.
     */
    public static void startElectronicScale2Activity(Activity activity, String manager) {
        Intent intent = new Intent(activity, ElectronicScale2Activity.class);
        intent.putExtra("name", manager);
        activity.startActivity(intent);
        AnimationUtils.animPage(activity, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_electronic_scale2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mContext = this;
    }

    @Override
    protected void initView() {
        // Without this registration, camera scan results would never reach setIScanResultListener.
        setiScanResultListener(this);
        // 头部
        mYtoolsBar = findViewById(R.id.mYtoolsBar);
        mYtoolsBar.setTitle("智慧分类回收系统");
        mYtoolsBar.setRightText("回收记录");
        // 管理员
        managerInfo = findViewById(R.id.managerInfo);
        // The label is built as a prefix, a full-width colon and then the name. commit recovers
        // the name by splitting on that colon and taking index 1, so "当前管理员：abc" gives "abc".
        managerInfo.setText("当前管理员：" + getIntent().getStringExtra("name"));
        // The dialog is created once and reused for every wait in this screen, each time with a
        // new message. This first showing lasts until the connection handler or a server reply
        // dismisses it.
        if (loadingProgress == null) {
            loadingProgress = LoadingProgress.createDialog(this);
            loadingProgress.onWindowFocusChanged(true, "设备连接中");
        }
        // The dialog is not shown on a finishing activity, and a failure to show is only logged,
        // so setup still reaches initBluetooth.
        if (!loadingProgress.isShowing() && !ElectronicScale2Activity.this.isFinishing()) {
            try {
                loadingProgress.show();
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        }
        initBluetooth();

    }

    private  BluetoothLeScanner    bluetoothLeScanner ;

    /**
     * getDefaultAdapter returns null on hardware without Bluetooth, which is why every use in
     * initBluetooth and onDestroy checks it first.
     */
    private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private BluetoothDevice tagDevice;// 蓝牙设备
    /**
     * Accepts the first advertiser whose name starts with the prefix tested below. Stopping the
     * scan before connecting means only one GATT connection is opened. autoConnect is false, and
     * from API 23 the LE transport is forced.
     */
    private BluetoothAdapter.LeScanCallback callback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (device.getAddress() != null && device.getName() != null&&device.getName().startsWith("Furi")) {
                tagDevice = device;
                mBluetoothAdapter.stopLeScan(callback);
                // 找到电子秤后停止扫描并连接
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mBluetoothGatt = tagDevice.connectGatt(ElectronicScale2Activity.this, false,
                            gattCallback, BluetoothDevice.TRANSPORT_LE);
                } else {
                    mBluetoothGatt = tagDevice.connectGatt(ElectronicScale2Activity.this, false, gattCallback);
                }
            }
        }
    };
    private LoadingProgress loadingProgress = null;
    private int PERMISSION_REQUEST_COARSE_LOCATION = 1;

    /**
     * Restarts the scan once the single location permission is granted, but only if the adapter is
     * already on. Denial leaves the screen without a scan.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_COARSE_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.startLeScan(callback);
        }
    }

    /**
     * Two paths lead to a scan. If the adapter is off, the system enable prompt runs under request
     * code 5 and scanning waits for onActivityResult. Otherwise scanning starts at once, even
     * while the permission prompt is still pending.
     */
    private void initBluetooth() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23, LE scan results need location permission. The scan starts at once below
            // and again in onRequestPermissionsResult once the permission is granted.
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        PERMISSION_REQUEST_COARSE_LOCATION);
            }
        }

        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBTIntent, 5);
        } else if (mBluetoothAdapter != null) {
            // 调用设备自带扫描功能扫描设备
            mBluetoothAdapter.startLeScan(callback);
        }
    }

    /**
     * Handles the enable prompt started in initBluetooth. Acceptance starts the scan, and
     * cancelling closes the screen, because no scale can be reached without Bluetooth.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    mBluetoothAdapter.startLeScan(callback);
                }
            } else if (resultCode == RESULT_CANCELED) {
                finish();
            }
        }

    }

    @Override
    protected void initDate() {
    }

    /**
     * The left arrow closes the screen and the right text opens the recycling record list.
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
                //跳转回收记录
                ElectronicRecordActivity.startElectronicRecordActivity(ElectronicScale2Activity.this);
            }
        });
    }

    @Override
    public void setIScanResultListener(String result) {
        if (result == null) {
            return;
        }
        result = result.trim();
        result = result.replaceAll(" ", "");
        if (result.length() == 64) { //扫描用户二维码成功
            getUserMessage(result);
        }
    }

    /**
     * 扫描成功获取用户信息
     *
     * @param result
     */
    private void getUserMessage(String result) {
        if (!loadingProgress.isShowing()) {
            loadingProgress.onWindowFocusChanged(true, "设备连接中");
            loadingProgress.show();
        }
        HouseHoldService.scanOrInputGetUserMsg(this, TAGGETUSERMESSAGE, result, mHandler);
    }

    //电子秤回收返回的结果，如果成功则跳入到打印界面的页面
    private void commit(Message message) {
        switch (message.arg1) {
            case 1: //ok
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                // 跳至打印界面
                ElectronicConfirmEntity data = (ElectronicConfirmEntity) message.obj;
                Intent intent = new Intent(mContext, PrintActivity.class);
                intent.putExtra("name", data.getPublisher());
                intent.putExtra("phone", data.getMobile());
                intent.putExtra("weight", garbageWeight);
                intent.putExtra("type", garbage);
                intent.putExtra("point", point);
                intent.putExtra("time", (data.getRecycleTime()));
                intent.putExtra("address", houseHoldDetailEntity.getAreaName());
                intent.putExtra("manager", managerInfo.getText().toString().split("：")[1]);
                startActivity(intent);
                break;
            case 2: //erro
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                Toast.makeText(ElectronicScale2Activity.this, message.obj + "", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    // 初始化电子秤界面
    private void ShoppingGoodsInfo(Message message) {
        switch (message.arg1) {
            case 1: //ok
                if (message.obj != null) {
                    ArrayList<ShoppingEntity> data = (ArrayList<ShoppingEntity>) message.obj;
                    ArrayList<String> tabTitle = new ArrayList<String>();
                    ArrayList<View> vpView = new ArrayList<View>();
                    for (int i = 0; i < data.size(); i++) {
                        tabTitle.add(data.get(i).getTypeName());
                        View view = getLayoutInflater().inflate(R.layout.view_electronic, null);
                        RecyclerView rv = view.findViewById(R.id.rv_electronic);
                        AdapterRecycleView adapter = new AdapterRecycleView(this, data.get(i).getRecycleGarbageList());
                        rv.setLayoutManager(new GridLayoutManager(this, 1));
                        rv.setAdapter(adapter);
                        rv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
                        adapter.setSc(this);
                        vpView.add(view);
                    }
                    AdapterElectronic adapterElectronic = new AdapterElectronic(tabTitle, vpView);
                    vp.setAdapter(adapterElectronic);
                    tab.setupWithViewPager(vp);
                }
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
            case 2: //erro
                Toast.makeText(ElectronicScale2Activity.this, message.obj + "", Toast.LENGTH_SHORT).show();
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
        }
    }

    /**
     * On success the owner name and phone are shown, and the household detail is requested for the
     * current month. Calendar.MONTH counts from zero, so March gives 2 + 1 = 3.
     */
    private void getUserMessage(Message message) { //扫描或输入用户的具体信息直接获取家庭详情页面信息，
        switch (message.arg1) {
            case 1: //ok
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                if (message.obj != null) {
                    ScanOrInputUserEntity data = (ScanOrInputUserEntity) message.obj;
                    tvUserName.setText("户主：" + data.getUserName());
                    tvPhone.setText(data.getUserPhone());
                    Calendar cal = Calendar.getInstance();//获得当前时间
                    int month = cal.get(Calendar.MONTH) + 1;
                    HouseHoldService.getHouseHoldDETAIL(this, TAGHOUSEHOLDDETAIL, data.getUserId() + "", month, data.getId() + "", mHandler);
                }
                break;
            case 2: //erro
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                Toast.makeText(getApplicationContext(), message.obj + "", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * The dialog is dismissed first, because success immediately starts the goods request without
     * showing it again. Success stores the entity, fills the score, coin, bag and code fields, and
     * then loads the goods for the household's area code, which is the last link of the chain.
     */
    private void houseHoldeDetail(Message message) {
        if (loadingProgress.isShowing()) {
            loadingProgress.dismiss();
        }
        switch (message.arg1) {
            case 1: //ok
                houseHoldDetailEntity = (HouseHoldDetailEntity) message.obj;
                tvScore.setText(houseHoldDetailEntity.getPoints() + "");
                tvYibi.setText(houseHoldDetailEntity.getAmounts() + "");
                tvFudai.setText(houseHoldDetailEntity.getFreefedNums());
                tvCode.setText(houseHoldDetailEntity.getDetailCode());
                //获取电子秤初始化信息
                RecoverySerivce.getGoodsInfo(this, TAGGOODS, houseHoldDetailEntity.getAreaCode(), mHandler);
                break;
            case 2: //erro
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                if (message.obj == null) {
                    return;
                }
                Toast.makeText(ElectronicScale2Activity.this, message.obj + "", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Created as a field initializer on the main thread, so every service reply is handled on the
     * UI thread. It routes by tag to the four reply handlers and ignores unknown tags.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGCOMMIT: //电子秤提交
                    commit(msg);
                    break;
                case TAGGETUSERMESSAGE: //扫描或输入用户的具体信息
                    getUserMessage(msg);
                    break;
                case TAGHOUSEHOLDDETAIL: //获取家庭详情页面的信息
                    houseHoldeDetail(msg);
                    break;
                case TAGGOODS:
                    ShoppingGoodsInfo(msg);
                    break;
            }
        }
    };


    /**
     * Scanning requires a logged-in user. The close button only finishes the screen.
     */
    @OnClick({R.id.btnCamera, R.id.ok, R.id.sb})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnCamera:
                if (UserHelper.isLogin(this)) {
                    Camera("扫一扫");
                } else Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                break;
            // The checks run in order: a household is chosen, a scale was found, the weight is
            // positive, and a type is chosen. tagDevice is set when the scale is found by the
            // scan, not when the connection succeeds.
            case R.id.ok: // 确认按钮
                if (houseHoldDetailEntity == null) {
                    Toast.makeText(this, "请先扫码选户再回收", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (tagDevice == null) {
                    Toast.makeText(this, "设备未连接", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The weight field must hold a positive number here. Anything else shows the
                // weigh prompt.
                if (Utils.getWeight(weight.getText().toString()) <= 0) {
                    Toast.makeText(this, "请称重后再确认", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (garbage.equals("")) {
                    Toast.makeText(this, "请选择回收类型", Toast.LENGTH_SHORT).show();
                    return;
                }
                garbageWeight = weight.getText().toString();
                // 电子秤回收请求
                if (!loadingProgress.isShowing()) {
                    loadingProgress.onWindowFocusChanged(true, "请稍后");
                    loadingProgress.show();
                }
                // The reply arrives as TAGCOMMIT and is handled by commit, which dismisses the
                // dialog shown just above.
                RecoverySerivce.electronicRecycle(this, TAGCOMMIT,
                        garbage,//回收物
                        garbageType, //回收物类型
                        garbageWeight,//回收重量
                        houseHoldDetailEntity.getDetailCode(), //回收编号
                        getIntent().getStringExtra("name"),//管理员名称
                        UserHelper.getUserId(), mHandler);
                break;
            case R.id.sb: //关闭按钮
                finish();
                break;

        }
    }

    @Override
    public void OnClickListener(ShoppingEntity.RecycleGarbageListBean data) {
        garbage = data.getGarbage();
        garbageType = data.getType() + "";
        point = data.getPoint() + "";
        tvNum.setText("环保币:0个（当前类型:" + garbage + ")");
    }

    @Override
    protected void onDestroy() {
        // Closing the GATT in onDestroy releases the connection. The LE scan callback is also
        // stopped here.
        if (mBluetoothAdapter != null) {
            // Stopping the scan first prevents a late scan result from opening a new connection
            // after the existing GATT is closed.
            mBluetoothAdapter.stopLeScan(callback);
        }
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        super.onDestroy();
    }

    private BluetoothGatt mBluetoothGatt;//蓝牙服务
    /**
     * Filled by initServiceAndChara after service discovery; only the notify pair is used in this
     * screen.
     */
    private UUID read_UUID_service, read_UUID_chara;
    private UUID write_UUID_service, write_UUID_chara;
    private UUID notify_UUID_service, notify_UUID_chara;
    private UUID indicate_UUID_service, indicate_UUID_chara;

    /**
     * Connection results arrive on a Binder thread in gattCallback and are posted here so the
     * dialog and toasts run on the main thread. what 1 means connected and what 2 means failed;
     * both close the waiting dialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (loadingProgress != null && loadingProgress.isShowing()) {
                        loadingProgress.dismiss();
                    }
                    Toast.makeText(ElectronicScale2Activity.this, "设备连接成功", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    if (loadingProgress != null && loadingProgress.isShowing()) {
                        loadingProgress.dismiss();
                    }
                    Toast.makeText(ElectronicScale2Activity.this, "设备连接失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // 连接成功，寻找服务
                    Log.e("Bluetooth", "连接成功");
                    gatt.discoverServices();
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                    //onServicesDiscovered 获取数据
                }
            } else {
                Log.e("Bluetooth", "失败==" + status);
                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);
                mBluetoothGatt.close();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
        }


        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            //获取服务与特征UUID
            initServiceAndChara();
            // Uses the notify pair chosen by initServiceAndChara. If no characteristic supports
            // notify, notify_UUID_service stays null, the lookup yields null, and nothing is
            // subscribed.
            BluetoothGattService notifyService = mBluetoothGatt.getService(notify_UUID_service);
            if (notifyService == null) {
                return;
            }
            BluetoothGattCharacteristic chara = notifyService.getCharacteristic(notify_UUID_chara);
            if (chara == null) {
                return;
            }
            //设置可接受通知
            mBluetoothGatt.setCharacteristicNotification(chara, true);
            BluetoothGattDescriptor descriptor = chara.getDescriptor(
                    UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                mBluetoothGatt.writeDescriptor(descriptor);
            }

        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    byte[] value = characteristic.getValue();
                    if (value == null) {
                        return;
                    }
                    String text_rev_data = asciiToString(value);
                    if (text_rev_data.length() < 14) {
                        return;
                    }
                    String textData = text_rev_data.substring(7, 14).trim();
                    double weightNumber;
                    try {
                        weightNumber = Double.parseDouble(textData);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // 得到电子秤读取体重
                    weight.setText(textData);
                    double pointNumber = Integer.parseInt(point);
                    tvNum.setText("环保币:" + (int)(weightNumber * pointNumber) + "个（当前类型:" + garbage + ")");
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        }
    };


    /**
     * Scans every characteristic of every service. For each property, a later match overwrites an
     * earlier one, so the last match in discovery order wins, and the write pair takes either
     * WRITE or WRITE_NO_RESPONSE. A property with no match leaves its pair unchanged.
     */
    private void initServiceAndChara() {
        List<BluetoothGattService> bluetoothGattServices = mBluetoothGatt.getServices();
        for (BluetoothGattService service : bluetoothGattServices) {
            List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
            for (BluetoothGattCharacteristic characteristic : characteristics) {
                int charaProp = characteristic.getProperties();
                if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                    read_UUID_chara = characteristic.getUuid();
                    read_UUID_service = service.getUuid();
                }
                if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
                    write_UUID_chara = characteristic.getUuid();
                    write_UUID_service = service.getUuid();
                }
                if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0) {
                    write_UUID_chara = characteristic.getUuid();
                    write_UUID_service = service.getUuid();
                }
                if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                    notify_UUID_chara = characteristic.getUuid();
                    notify_UUID_service = service.getUuid();
                }
                if ((charaProp & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) {
                    indicate_UUID_chara = characteristic.getUuid();
                    indicate_UUID_service = service.getUuid();
                }
            }
        }
    }

    /**
     * Widens each byte to a char one by one with no charset decoding, so bytes 0 to 127 map to the
     * same ASCII characters. Because bytes are signed, values 0x80 and above become chars from
     * U+FF80 to U+FFFF. An empty array gives "".
     */
    public static String asciiToString(byte[] value) {
        StringBuffer sbu = new StringBuffer();
        for (int i = 0; i < value.length; i++) {
            sbu.append((char) value[i]);
        }
        return sbu.toString();
    }

    @Override
    protected int statusColor() {
        return 0;
    }
}
