/*
 * Lets an administrator weigh garbage on a Bluetooth scale and credit it to a household found by
 * scanning a code. initView shows the loading dialog and requests the terminal list. getDeviceList
 * joins the terminal numbers into deviceName and then calls initBluetooth, which starts discovery
 * and registers mBluetoothReceiver. The receiver matches a found device's address against
 * deviceName and starts ClientThread, which connects and starts ReadThread; ReadThread posts
 * readings to handler, which writes them into the weight field. Scan results separately go through
 * getUserMessage and houseHoldeDetail via mHandler. The OK button then checks household, device,
 * weight and type, and queries scanCode before opening GradeActivity.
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
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbevan.shhb.R;
import com.velbevan.shhb.api.DeviceService;
import com.velbevan.shhb.api.HouseHoldService;
import com.velbevan.shhb.api.InspectionService;
import com.velbevan.shhb.base.BaseAct;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.DeviceListEntity;
import com.velbevan.shhb.bean.HouseHoldDetailEntity;
import com.velbevan.shhb.bean.InspectionBean;
import com.velbevan.shhb.bean.ScanOrInputUserEntity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.Utils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.custom.progress.LoadingProgress;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.xutils.common.util.LogUtil;

/**
 * 电子秤积分  蓝牙通信
 */
public class ScoreElectronicScaleActivity extends BaseActivity implements BaseAct.IScanResultListener {

    /**
     * Holds the latest reading posted by handler case 3; as an EditText it can also be typed into,
     * and its text is what the OK button validates and sends.
     */
    @BindView(R.id.weight)
    EditText weight;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvScore)
    TextView tvScore;
    @BindView(R.id.tvYibi)
    TextView tvYibi;
    @BindView(R.id.tvFudai)
    TextView tvFudai;
    @BindView(R.id.tvCode)
    TextView tvCode;


    /**
     * Assigned in initView and dereferenced in initListeter, so initView must run first or the
     * listeners throw a NullPointerException.
     */
    private YtoolsBar mYtoolsBar;
    private TextView managerInfo;

    private Context mContext;

    //判断是厨余，其他垃圾
    private RadioButton rb1, rb2;
    /**
     * Stays null until the receiver finds a device whose address matches deviceName. The OK button
     * refuses to proceed while it is null, and scanCodeDetail sends its address as the terminal
     * number.
     */
    private BluetoothDevice tagDevice;
    /**
     * Written by ClientThread on a background thread and closed by onDestroy on the main thread.
     */
    private BluetoothSocket socket;
    /**
     * Comma-joined terminal numbers, for example "T1,T2," for terminals T1 and T2; the receiver
     * matches with contains, so it is a substring test, not an exact comparison.
     */
    private String deviceName;//终端号
    /**
     * The platform returns null here when the hardware has no Bluetooth adapter.
     */
    private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter(); //获取所提供的蓝牙适配器

    private LoadingProgress loadingProgress = null;
    /**
     * Request code for the location permission; onRequestPermissionsResult compares against it.
     */
    private int PERMISSION_REQUEST_COARSE_LOCATION = 1;


    /**
     * The "name" extra is the administrator name that initView shows in managerInfo.
     */
    public static void startScoreElectronicScaleActivity(Activity activity, String name) {
        Intent intent = new Intent(activity, ScoreElectronicScaleActivity.class);
        intent.putExtra("name", name);
        activity.startActivity(intent);
        AnimationUtils.animPage(activity, 0);
    }

    /**
     * 蓝牙串口服务的标准UUID
     */
    private final String BLUETOOTH_UUID = "00001101-0000-1000-8000-00805F9B34FB";

    /**
     * 读取线程是否继续读取
     */
    private boolean isStop = true;
    private boolean receiverRegistered = false;
    /**
     * Each tag is passed to a service call and comes back as msg.what in mHandler, so the four
     * values must stay distinct.
     */
    private final int TAGGETUSERMESSAGE = 2;//获取用户信息内容参数
    private final int TAGHOUSEHOLDDETAIL = 3;//居民详情
    private final int TAGDEVICE = 5;//获取终端号
    private final int TAGSCANDETAIL = 7;//二维码积分


    /**
     * Set from the server's user record, not from the raw scan text, and sent to scanCodeQueary
     * when OK is pressed.
     */
    private String scanCode;//扫二维码数据
    /**
     * Null until a household detail request succeeds; the OK button rejects recycling until then.
     */
    private HouseHoldDetailEntity houseHoldDetailEntity;

    /**
     * 扫码成功回调
     */
    @Override
    public void setIScanResultListener(String code) {
        if (code == null) return;
        // Spaces are removed before the length check, so a scanned "123 4567 8901" becomes
        // "12345678901" (11 characters) and is looked up. Codes of any length other than 64 or 11
        // are ignored without a message.
        String qrCode = code.trim().replaceAll(" ", "");
        if (qrCode.length() == 64 || qrCode.length() == 11) {
            getUserMessage(qrCode);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the @OnClick handler; those views are null before
        // this call.
        ButterKnife.bind(this);
        mContext = this;
    }

    @Override
    protected void initView() {
        // Registers this activity so scan results arrive in setIScanResultListener.
        setiScanResultListener(this);
        rb1 = findViewById(R.id.rb1);
        rb2 = findViewById(R.id.rb2);
        // garbage and garbageType change only when a button ends up checked, so garbage stays ""
        // until a choice is made, and the OK button uses that to reject.
        rb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rb1.isChecked()) {
                    garbage = "厨余";
                    garbageType = "27";//厨余所对应的类型是27
                }
            }
        });
        rb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rb2.isChecked()) {
                    garbage = "其他";
                    garbageType = "28";//其他，不可回收物所对应的类型28
                }
            }
        });

        mYtoolsBar = findViewById(R.id.mYtoolsBar);
        mYtoolsBar.setTitle("垃圾回收");
        mYtoolsBar.setRightText("回收记录");
        managerInfo = findViewById(R.id.managerInfo);
        managerInfo.setText("当前管理员：" + getIntent().getStringExtra("name"));
        // Created once and reused: getUserMessage and the OK button show the same dialog with
        // their own text.
        if (loadingProgress == null) {
            loadingProgress = LoadingProgress.createDialog(this);
            loadingProgress.onWindowFocusChanged(true, "设备连接中");
        }
        // Not shown if already visible or if the activity is finishing; a failure to show is only
        // logged.
        if (!loadingProgress.isShowing() && !isFinishing()) {
            try {
                loadingProgress.show();
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        }

        // Bluetooth setup waits for this response. It returns to mHandler as TAGDEVICE, and only a
        // successful result leads to initBluetooth.
        DeviceService.getDeviceList(this, TAGDEVICE, "", "9", "", -1, mHandler);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Discovery starts here only if the first requested permission was granted and the adapter
        // is on. This covers the case where permission arrives after initBluetooth has already
        // run.
        if (requestCode == PERMISSION_REQUEST_COARSE_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.startDiscovery();
        }
    }

    /**
     * The permission request and the enable request are both asynchronous, so discovery may be
     * started here, after the permission grant, or after the enable result in onActivityResult.
     */
    private void initBluetooth() {
        //android 6.0以上需要添加定位权限,否则搜索不到蓝牙设备
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_COARSE_LOCATION);
            }
        }

        //判断蓝牙设备是否开启
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 1);
        } else {
            mBluetoothAdapter.startDiscovery();
        }

        //监听发现蓝牙设备的广播
        IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // The same receiver is registered twice with two filters. onDestroy unregisters it once,
        // and that single call removes both registrations. onDestroy unregisters it only if
        // initBluetooth has registered it.
        registerReceiver(mBluetoothReceiver, intentFilter);

        //监听蓝牙扫描结束的广播
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(mBluetoothReceiver, filter);
        receiverRegistered = true;
    }

    /**
     * 请求开启蓝牙的结果：开启后开始扫描，拒绝则关闭页面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the enable-Bluetooth request in initBluetooth. It shares its
        // value with the permission code, but arrives through a different callback. After a
        // successful enable, discovery starts only on API 18 and above.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    mBluetoothAdapter.startDiscovery();
                }
            } else if (resultCode == RESULT_CANCELED) {
                finish();
            }
        }
    }

    /**
     * 广播接收者，接收扫描到的蓝牙设备信息,链接设备获取数据。
     */
    private BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread. It handles only the two actions registered in
            // initBluetooth.
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {//发现设备
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // deviceName must already be set here, which holds because getDeviceList assigns
                // it before calling initBluetooth.
                if (device.getAddress() != null && deviceName.contains(device.getAddress())) {//根据蓝牙Mac地址判断
                    tagDevice = device;
                    //通信客户端连接(成为客户端，连接服务器)
                    ClientThread clientConnectThread = new ClientThread(tagDevice);
                    clientConnectThread.start();
                    //取消扫描
                    mBluetoothAdapter.cancelDiscovery();
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                //取消扫描
                mBluetoothAdapter.cancelDiscovery();
                // Failure is reported only when discovery ended without any matching device;
                // message 2 dismisses the dialog and shows the failure toast.
                if (tagDevice == null) {
                    handler.sendEmptyMessage(2);
                }
            }

        }
    };

    /**
     * 客户端（client）连接线程
     */
    private class ClientThread extends Thread {
        private BluetoothDevice device;

        public ClientThread(BluetoothDevice device) {
            this.device = device;
        }

        /**
         * Runs off the main thread, so every outcome is posted to handler: what 1 for connected, 2
         * for failure.
         */
        @Override
        public void run() {
            try {
                // 创建一个Socket连接：只需要服务器在注册时的UUID号
                socket = device.createRfcommSocketToServiceRecord(UUID.fromString(BLUETOOTH_UUID));
                // 连接
                Log.d("Bluetooth", "连接服务端...");
                // The socket from createRfcommSocketToServiceRecord is only checked and closed
                // here, then replaced. The connection is opened on channel 1 through the hidden
                // createRfcommSocket method, called by reflection.
                if (null != socket && !socket.isConnected()) {
                    socket.close();
                    Method m = device.getClass().getMethod("createRfcommSocket", new Class[]{int.class});
                    socket = (BluetoothSocket) m.invoke(device, 1);
                    socket.connect();
                    Log.d("Bluetooth", "连接建立.");

                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);

                    // Reading starts only after connect returns, so ReadThread always gets a
                    // connected socket.
                    ReadThread readThread = new ReadThread(socket);
                    readThread.start();
                }
            } catch (Exception e) {
                // If the first attempt throws, the same channel-1 socket is tried again. A
                // successful retry sends the "connected" message and starts the ReadThread, as
                // the first attempt does.
                try {
                    Method m = device.getClass().getMethod("createRfcommSocket", new Class[]{int.class});
                    socket = (BluetoothSocket) m.invoke(device, 1);
                    socket.connect();
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);

                    ReadThread readThread = new ReadThread(socket);
                    readThread.start();
                } catch (Exception e1) {
                    Log.e("Bluetooth", e1.toString());
                    // Both connection attempts have failed, so message 2 reports the failure and
                    // the dialog is dismissed.
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                    // 关闭套接字
                    try {
                        socket.close();
                    } catch (IOException e2) {
                    }
                }
            }

        }

    }

    /**
     * 读取数据
     */
    private class ReadThread extends Thread {
        private BluetoothSocket socket;


        public ReadThread(BluetoothSocket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            // A frame longer than 1024 bytes is split across reads, and each part is parsed on its
            // own.
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            InputStream is = null;
            StringBuffer sb = null;

            try {
                is = socket.getInputStream();
                int bytes = is.read(buffer);
                // Each pass parses the bytes of the last read and reads again at its end. The loop
                // stops only when the stream ends, isStop is cleared in onDestroy, or an exception
                // is thrown.
                while ((bytes != -1) && isStop) {
                    // Only the bytes from this read are decoded.
                    String data = new String(buffer, 0, bytes);
                    String data1[] = data.split("=");
                    // The scale frame is split on "=" and the sixth field is reversed before use.
                    // A frame with fewer than six fields, or with a sixth field shorter than two
                    // characters, is skipped and the next read is taken.
                    if (data1.length < 6 || data1[5].length() < 2) {
                        bytes = is.read(buffer);
                        continue;
                    }
                    // Example: a sixth field "12.3400" reverses to "0043.21", and dropping the
                    // first two characters leaves "43.21", the text posted to handler.
                    sb = new StringBuffer(data1[5]).reverse();
                    Log.e("Bluetooth", sb.toString());
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = sb.toString().substring(2);//截掉前两位
                    handler.sendMessage(msg);
                    // Pauses 500 ms between posts. Data that arrives during the pause is returned
                    // by the next read.
                    Thread.sleep(500);
                    bytes = is.read(buffer);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // Only the input stream is closed here; the socket itself is closed in onDestroy.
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

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (loadingProgress != null && loadingProgress.isShowing()) {
                        loadingProgress.dismiss();
                    }
                    Toast.makeText(ScoreElectronicScaleActivity.this, "设备连接成功", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    if (loadingProgress != null && loadingProgress.isShowing()) {
                        loadingProgress.dismiss();
                    }
                    Toast.makeText(ScoreElectronicScaleActivity.this, "设备连接失败", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    String score = (String) msg.obj;
                    // Each reading replaces the previous text in the weight field.
                    weight.setText(score);
                    break;
            }

        }
    };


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
                case TAGDEVICE:
                    getDeviceList(msg);
                    break;
                case TAGSCANDETAIL:
                    scanCodeDetail(msg);
                    break;

            }
        }
    };

    private void scanCodeDetail(Message msg) {
        // On success with a result, opens GradeActivity with the garbage name and type, the
        // confirmed weight, the household detail code and the device address. It relies on
        // houseHoldDetailEntity and tagDevice, which the OK button checked before sending this
        // request.
        switch (msg.arg1) {
            case 1:
                LogUtil.e(msg.toString());
                if (msg.obj != null) {
                    InspectionBean inspectionBean = (InspectionBean) msg.obj;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("inspectionBean", inspectionBean);
                    bundle.putSerializable("garbage", garbage);
                    bundle.putString("garbageType", garbageType);
                    bundle.putString("weight", garbageWeight);
                    bundle.putString("residentDetailCode", houseHoldDetailEntity.getDetailCode());
                    bundle.putString("terminalNo", tagDevice.getAddress());
                    GradeActivity.startGradeActivity(this, bundle);
                } else {
                    Toast.makeText(this, "无法识别此编码", Toast.LENGTH_SHORT).show();
                }
                // The dialog shown by the OK button is dismissed in both success branches and on
                // failure.
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
            case 2:
                Toast.makeText(this, "" + msg.obj, Toast.LENGTH_SHORT).show();
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
        }
    }

    /**
     * 获取终端设备接口
     *
     * @param msg
     */
    private void getDeviceList(Message msg) {
        // An empty list gives deviceName "", which contains no address, so no device ever matches.
        // Discovery then ends with the failure message.
        switch (msg.arg1) {
            case 1:
                DeviceListEntity deviceListEntity = (DeviceListEntity) msg.obj;
                List<DeviceListEntity.ListBean> deviceListBeans = deviceListEntity.getList();
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < deviceListBeans.size(); i++) {
                    sb.append(deviceListBeans.get(i).getTerminalNo() + ",");
                }
                deviceName = sb.toString();
                // Called only after deviceName is assigned, because the receiver registered here
                // reads it on every found device.
                initBluetooth();
                break;
            case 2:
                Toast.makeText(ScoreElectronicScaleActivity.this, "获取设备失败，请联系后台管理人员！", Toast.LENGTH_SHORT).show();
                // On failure Bluetooth is never started and the receiver is never registered, so
                // onDestroy skips unregistering.
                if (loadingProgress != null && loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
        }

    }


    @Override
    protected void initDate() {

    }


    @Override
    protected void initListeter() {
        // The left arrow closes the page, and the right text opens the recycling records.
        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mYtoolsBar.getrightContent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ElectronicRecordActivity.startElectronicRecordActivity(ScoreElectronicScaleActivity.this);
            }
        });
    }

    /**
     * 根据扫码结果获取用户信息
     */
    private void getUserMessage(String code) {
        // Shows the dialog unless it is already visible; the reply comes back to mHandler as
        // TAGGETUSERMESSAGE.
        if (!loadingProgress.isShowing()) {
            loadingProgress.onWindowFocusChanged(true, "设备连接中");
            loadingProgress.show();
        }
        HouseHoldService.scanOrInputGetUserMsg(this, TAGGETUSERMESSAGE, code, mHandler);
    }

    private void getUserMessage(Message msg) {
        switch (msg.arg1) {
            case 1:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                // A success with a null object dismisses the dialog but leaves the previous user's
                // details and scanCode in place.
                if (msg.obj != null) {
                    ScanOrInputUserEntity userEntity = (ScanOrInputUserEntity) msg.obj;
                    tvUserName.setText("户主：" + userEntity.getUserName());
                    tvPhone.setText(userEntity.getUserPhone());
                    scanCode = userEntity.getQrCode();//保存二维码
                    Calendar cal = Calendar.getInstance();
                    // Calendar.MONTH is zero-based, so in March it returns 2 and the request sends
                    // 3.
                    int month = cal.get(Calendar.MONTH) + 1;
                    // Chains the household detail request, whose reply is handled by
                    // houseHoldeDetail. The dialog is not shown again for this second request.
                    HouseHoldService.getHouseHoldDETAIL(this, TAGHOUSEHOLDDETAIL, "" + userEntity.getUserId(), month, "" + userEntity.getId(), mHandler);
                }
                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                Toast.makeText(getApplicationContext(), msg.obj + "", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * 居民详情信息
     */
    private void houseHoldeDetail(Message msg) {
        // The dialog is dismissed for every reply before the result is examined.
        if (loadingProgress.isShowing()) {
            loadingProgress.dismiss();
        }
        switch (msg.arg1) {
            case 1:
                // Storing the entity here is what enables the OK button's household check.
                houseHoldDetailEntity = (HouseHoldDetailEntity) msg.obj;
                tvScore.setText(houseHoldDetailEntity.getPoints() + "");
                tvYibi.setText(houseHoldDetailEntity.getAmounts() + "");
                tvFudai.setText(houseHoldDetailEntity.getFreefedNums());
                tvCode.setText(houseHoldDetailEntity.getDetailCode());
                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                if (msg.obj == null) return;
                Toast.makeText(ScoreElectronicScaleActivity.this, msg.obj + "", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    private String garbage = "";
    private String garbageType = "";
    private String garbageWeight = "";

    @OnClick({R.id.sb, R.id.ok, R.id.btnCamera})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sb:
                finish();
                break;
            case R.id.ok:
                String weights = weight.getText().toString();
                if (houseHoldDetailEntity == null) {
                    Toast.makeText(this, "请先扫码选户再回收", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (tagDevice == null) {
                    Toast.makeText(this, "设备未连接", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty or non-numeric weight field counts as zero. These checks run in order:
                // a selected household, then a connected device, then a positive weight, then a
                // garbage type.
                if (Utils.getWeight(weights) <= 0) {
                    Toast.makeText(this, "请称重后再确认", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (garbage.equals("")) {
                    Toast.makeText(this, "请选择回收类型", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The weight is captured at confirm time, so later readings that change the field
                // do not alter what is sent to GradeActivity.
                garbageWeight = weights;
                if (!loadingProgress.isShowing()) {
                    loadingProgress.onWindowFocusChanged(true, "请稍后");
                    loadingProgress.show();
                }
                // Queries with the code saved from the user lookup, not the raw scan text; the
                // reply is handled by scanCodeDetail.
                InspectionService.scanCodeQueary(this, TAGSCANDETAIL, scanCode, mHandler);
                break;
            case R.id.btnCamera:
                // The camera button works only for a logged-in user; otherwise a toast asks the
                // user to log in.
                if (UserHelper.isLogin(this)) {
                    Camera("垃圾回收");
                } else {
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Clearing isStop ends the read loop after its current read returns. Closing the socket
        // makes a blocked read throw an IOException, which also ends ReadThread.
        isStop = false;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
        if (receiverRegistered) {
            unregisterReceiver(mBluetoothReceiver);
            receiverRegistered = false;
        }
        super.onDestroy();
    }

    @Override
    protected int getContentId() {
        // The layout that ButterKnife binds against; it must contain every id used in the
        // @BindView and @OnClick annotations.
        return R.layout.activity_electronic_scale_score;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

}
