/*
 * Routes the result of a code scan to the matching screen or server lookup, and hosts the home and
 * profile fragments behind the bottom menu. setIScanResultListener cleans the raw text and
 * getScanCode sorts it by prefix and length. Some codes open a screen straight away, some send a
 * service request, and some first show a choice or confirm dialog. Each request hands mHandler a
 * tag that comes back in msg.what; arg1 then marks success (1, with the entity in obj) or failure
 * (2, with text in obj). The mCode and isHoeseCode fields carry the scanned code and the chosen
 * action from the dialog click to the handler.
 */
package com.velbevan.shhb.view.activity.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.api.GiftService;
import com.velbevan.shhb.api.HouseHoldService;
import com.velbevan.shhb.api.InspectionService;
import com.velbevan.shhb.api.SendBagService;
import com.velbevan.shhb.base.BaseAct;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.HouseHoldEntity;
import com.velbevan.shhb.bean.InspectionBean;
import com.velbevan.shhb.bean.OnLineOrderDetailsEntity;
import com.velbevan.shhb.bean.RecoveryEntity;
import com.velbevan.shhb.bean.ScanOrInputUserEntity;
import com.velbevan.shhb.bean.SendBagMessageEntity;
import com.velbevan.shhb.interfaces.OnBottomMenuListener;
import com.velbevan.shhb.utils.AppManager;
import com.velbevan.shhb.utils.PopwindowAndDialogUtils;
import com.velbevan.shhb.utils.VerificationPhoneCodeUtil;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.activity.main.equipmentshipment.Shipment2Activity;
import com.velbevan.shhb.view.activity.main.equipmentshipment.ShipmentActivity;
import com.velbevan.shhb.view.activity.main.household.HouseholdDetailActivity;
import com.velbevan.shhb.view.activity.mine.Inspection.ClassificationScoreActivity;
import com.velbevan.shhb.view.activity.mine.gift.GiftListActivity;
import com.velbevan.shhb.view.activity.mine.gift.ScanTwoCodeExchangeActivity;
import com.velbevan.shhb.view.activity.mine.propaganda.PropagandaActivity;
import com.velbevan.shhb.view.activity.mine.recovery.ShoppingRecoveryActivity;
import com.velbevan.shhb.view.activity.mine.sendbag.SendBagActivity;
import com.velbevan.shhb.view.custom.BottomMenu;
import com.velbevan.shhb.view.custom.DialogCustomUtils;
import com.velbevan.shhb.view.fragment.MainFragment;
import com.velbevan.shhb.view.fragment.MineFragment;

import org.xutils.view.annotation.ViewInject;

/**
 * Registers itself in initView as the scan result receiver, so results from the scanner started by
 * the bottom menu arrive in setIScanResultListener.
 */
public class MainActivity extends BaseActivity implements BaseAct.IScanResultListener {
    /**
     * Rebuilt by getPopuWindow on each scan that needs it; its buttons pick which lookup runs on
     * mCode.
     */
    private Dialog scanChoiceDialog;
    /**
     * Asks whether to hand out a bag in the user's last area; confirming sends mCode to the bag
     * service.
     */
    private Dialog bagConfirmDialog;
    /**
     * Filled in by xUtils view injection from the layout, so it is only usable after the base
     * class has run injection.
     */
    @ViewInject(R.id.mBottomMenu)
    BottomMenu mBottomMenu;
    ScrollView scrollView;
    MainFragment mainFragment = null;
    MineFragment mineFragment = null;

    public static void startMainActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_main;
    }

    @Override
    protected int statusColor() {
        return R.color.transition;
    }

    @Override
    protected void initView() {

        // Runtime permission prompts exist only from Android 6.0 (API 23); below that, manifest
        // permissions are granted at install and no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.CALL_PHONE,
                            Manifest.permission.READ_LOGS,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.SET_DEBUG_APP,
                            Manifest.permission.SYSTEM_ALERT_WINDOW,
                            Manifest.permission.GET_ACCOUNTS,
                            Manifest.permission.WRITE_APN_SETTINGS},
                    123);
        }

        // Without this registration, scan results would not reach setIScanResultListener.
        setiScanResultListener(this);
        // Shows the home fragment on first launch; the bottom menu swaps fragments later through
        // the same method.
        addFragment(MainFragment.newInstance());

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void initDate() {
        mBottomMenu.setActivity(this);
    }


    @Override
    protected void initListeter() {
        // The listener is set through a static method on BottomMenu, so it is shared rather than
        // tied to the mBottomMenu instance.
        BottomMenu.setOnBottomMenuListener(new OnBottomMenuListener() {
            @Override
            public void setOnPageListener() {
                addFragment(MainFragment.newInstance());
            }

            @Override
            public void setOnZXingListener() {

                // Scanning needs a logged-in user because every lookup is made on that user's
                // behalf; otherwise only a toast is shown.
                if (UserHelper.isLogin(MainActivity.this)) {
                    Camera("扫一扫");
                } else {
                    Toast.makeText(MainActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void setOnMineListener() {
                // When the user is not logged in, tapping the profile tab does nothing at all,
                // with no message.
                if (UserHelper.isLogin(MainActivity.this)) {
                    addFragment(MineFragment.newInstance());
                }
            }
        });
    }

    /**
     * Replaces whatever fragment is in the container, so only one page is shown at a time. A null
     * fragment is ignored, and commit() applies the change asynchronously.
     */
    public final void addFragment(Fragment fragment) {
        if (null != fragment)
            getSupportFragmentManager().beginTransaction().replace(R.id.mFrameLayout, fragment).commit();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    //返回键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event opens the exit dialog; auto-repeat events from a held key
        // go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getRepeatCount() == 0) {
            dialog.showDialog("您确定退出程序吗？", "", "取消", "确定", false);
            dialog.setiDialogOnclick(new DialogCustomUtils.IDialogOnclick() {

                @Override
                public void setPositiveButton() {
                    // Closes every activity tracked by AppManager, which exits the whole app
                    // rather than only this screen.
                    AppManager.getInstance().finishAllActivity();
                }

                @Override
                public void setNegativeButton() {
                }
            });
            // Returning true consumes the key, so the activity stays open until the user confirms
            // in the dialog.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Chosen action for the next user lookup, read by getUserMessage(Message): 1 gift list, 2
     * recycling, 3 propaganda, 4 household detail. 0 is set for direct lookups and matches no
     * branch there.
     */
    int isHoeseCode = -1;
    /**
     * 显示popuWindow的code
     */
    String mCode = "";
    /**
     * Passed into the choice dialog when it is built: true for an 11-digit phone scan, false for a
     * 64-character code.
     */
    boolean isPhone = false;

    /**
     * Both dialogs are rebuilt on each call, so the area name in the confirm text is read fresh
     * each time.
     */
    private void getPopuWindow() {
        scanChoiceDialog = PopwindowAndDialogUtils.getScanResultChooseDialog(this, "户码/手机号", isPhone, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.give_present:
                        if (scanChoiceDialog.isShowing()) {
                            scanChoiceDialog.dismiss();
                        }
                        // isHoeseCode must be set before the request because the reply handler
                        // reads it to pick the screen.
                        isHoeseCode = 1;
                        getUserMessage(mCode);
                        break;
                    case R.id.scene_recycle:
                        if (scanChoiceDialog.isShowing()) {
                            scanChoiceDialog.dismiss();
                        }
                        isHoeseCode = 2;
                        getUserMessage(mCode);
                        break;
                    case R.id.propagandize:
                        if (scanChoiceDialog.isShowing()) {
                            scanChoiceDialog.dismiss();
                        }
                        isHoeseCode = 3;
                        getUserMessage(mCode);
                        break;
                    case R.id.inspection:
                        if (scanChoiceDialog.isShowing()) {
                            scanChoiceDialog.dismiss();
                        }
                        // The inspection button leaves isHoeseCode unchanged, because its reply
                        // comes back under a separate tag and handler.
                        getClassifyGradeMessage(mCode);
                        break;
                    case R.id.btnhousehold:
                        if (scanChoiceDialog.isShowing()) {
                            scanChoiceDialog.dismiss();
                        }
                        isHoeseCode = 4;
                        getUserMessage(mCode);
                        break;
                }

            }
        });

        bagConfirmDialog = PopwindowAndDialogUtils.notarizeDialog(this, "你确认将该垃圾袋发放在“" + UserHelper.getUserInfo().getLastAreaName() + "”吗？", "确认", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.yes:
                                if (bagConfirmDialog.isShowing()) {
                                    bagConfirmDialog.dismiss();
                                }
                                // Runs only when the user taps confirm; mCode was assigned when
                                // the scan result arrived, before any click could happen.
                                sendBagCode(mCode);
                                break;
                            case R.id.no:
                                if (bagConfirmDialog.isShowing()) {
                                    bagConfirmDialog.dismiss();
                                }
                                break;
                        }
                    }
                });
    }


    /**
     * Device codes with a known prefix open the shipment screen, passing the code as the terminal
     * number.
     */
    private void getBagOrPaper(String code) {
        Intent intent = new Intent(this, ShipmentActivity.class);
        intent.putExtra("terminalNo", code);// 设备码
        startActivity(intent);
    }

    /**
     * Codes starting with "FS" open the second shipment screen with the same extra key.
     */
    private void getExchange(String code) {
        Intent intent = new Intent(this, Shipment2Activity.class);
        intent.putExtra("terminalNo", code);// 设备码
        startActivity(intent);
    }

    /**
     * 扫描二维码返回结果
     */
    @Override
    public void setIScanResultListener(String resultCode) {
        // A null result is ignored and mCode keeps its previous value.
        if (resultCode == null) {

            return;
        }

        // trim() removes surrounding whitespace, and replaceAll also strips spaces inside the
        // text; for example, " FD 12 " becomes "FD12".
        String codeValue = resultCode.trim().replaceAll(" ", "");
        // getScanCode returns its input on every path, so mCode always ends up as the cleaned
        // code, whichever action it starts.
        mCode = getScanCode(codeValue);
    }

    /**
     * The checks run in order and the first match wins. A 12-character code starting with "EGO" is
     * sent to the user lookup, not the order lookup, because the length test comes first.
     */
    private String getScanCode(String code) {
        if (code.startsWith("FED") || code.startsWith("FFJ") || code.startsWith("ZYN")
                || code.startsWith("SFD") || code.startsWith("FD") || code.startsWith("HS")
                || code.startsWith("TF")) {
            // A listed prefix only counts as a device code under 20 characters. "FD" plus 20 more
            // characters falls through to the checks below.
            if (code.length() < 20) {
                getBagOrPaper(code);
                return code;
            }
        }

        if (code.startsWith("FS")) {
            getExchange(code);
            return code;
        }
        if (code.length() >= 11 && code.length() <= 14) {
            // An 11-character code must also pass the phone check to get the choice dialog. Eleven
            // characters that fail it fall through to the direct lookup.
            if (code.length() == 11) {
                if (VerificationPhoneCodeUtil.isPhone(code)) {
                    isPhone = true;
                    getPopuWindow();
                    if (!scanChoiceDialog.isShowing()) {
                        scanChoiceDialog.show();
                    }
                    return code;
                }
            }
            // A direct household lookup with action 0: on success no screen opens and only the
            // progress dialog closes.
            isHoeseCode = 0;
            getUserMessage(code);
            return code;
        } else if (code.length() >= 23 && code.length() <= 29 && code.contains("-")) {
            // A 23 to 29 character code containing a hyphen asks for confirmation before the bag
            // is handed out.
            getPopuWindow();
            if (!bagConfirmDialog.isShowing()) {
                bagConfirmDialog.show();
            }
            return code;
        } else if (code.length() == 64) {
            // A 64-character code gets the same choice dialog as a phone number, but with isPhone
            // false.
            isPhone = false;
            getPopuWindow();
            if (!scanChoiceDialog.isShowing()) {
                scanChoiceDialog.show();
            }
            return code;
        } else if (code.startsWith("EGO")) {
            // Reached only when no earlier length or prefix branch matched.
            getOnLineOrderDetails(code);
        }

        return code;
    }

    /**
     * Request tags handed to the services together with mHandler; handleMessage switches on them
     * through msg.what.
     */
    private static final int TAGGETUSERMESSAGE = 1;
    private static final int TAGSENDBAGCODE = 2;
    private static final int TAGGETGRADEMESSAGE = 3;
    private static final int TAGGETONLINEORDER = 4;//获取线上订单详情

    /**
     * A no-argument Handler is bound to the looper of the thread that creates it. Created with the
     * activity on the main thread, its replies run on the UI thread, where dialogs and
     * startActivity are allowed.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGGETUSERMESSAGE://获取用户信息
                    getUserMessage(msg);
                    break;
                case TAGSENDBAGCODE://垃圾袋发放
                    disposeResult(msg);
                    break;
                case TAGGETGRADEMESSAGE://扫分类码判定垃圾量分数
                    getClassifyGradeMessage(msg);
                    break;
                case TAGGETONLINEORDER://获取线上订单详情
                    getOnLineOrderDetails(msg);
                    break;
            }
        }
    };


    /**
     * 扫分类码获查询分类评级分数
     */
    private void getClassifyGradeMessage(String code) {
        // Each request shows the shared progress dialog, and the reply handler for the same tag
        // closes it on both the success and failure branches.
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }
        InspectionService.scanCodeQueary(this, TAGGETGRADEMESSAGE, code, mHandler);
    }

    /**
     * 扫描或输入获取用户信息
     */
    private void getUserMessage(String code) {
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }
        HouseHoldService.scanOrInputGetUserMsg(this, TAGGETUSERMESSAGE, code, mHandler);
    }

    /**
     * 垃圾袋发放
     */
    private void sendBagCode(String code) {
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }
        // Sends the saved area code and name with the bag code, so the bag is recorded against the
        // user's stored area.
        SendBagService.scanBagCodeGetMessage(this, TAGSENDBAGCODE, UserHelper.getSaveAreaCode(),
                UserHelper.getSaveAreaName(), code, mHandler);
    }


    /**
     * 获取线上兑换的订单详情
     */
    private void getOnLineOrderDetails(String code) {
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }
        GiftService.getOnLineGoodsOrder(this, TAGGETONLINEORDER, code, mHandler);

    }

    //================================== 处理持久层返回结果 =========================

    /**
     * 处理扫描分类码查询判定分值
     */
    private void getClassifyGradeMessage(Message msg) {
        // arg1 of 1 carries an InspectionBean in obj; 2 carries an error text that is shown as a
        // toast.
        switch (msg.arg1) {
            case 1:
                if (loadingProgress.isShowing())
                    loadingProgress.dismiss();
                if (msg.obj != null) {
                    InspectionBean Inspection = (InspectionBean) msg.obj;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("inspectionBean", Inspection);
                    ClassificationScoreActivity.startClassificationScoreActivity(this, bundle);
                }
                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                // Prefixing "" turns obj into text even if it is null, which shows the word "null"
                // instead of failing.
                Toast.makeText(getApplicationContext(), "" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
        }
    }


    /**
     * 处理获取线上兑换的订单详情
     */
    private void getOnLineOrderDetails(Message msg) {
        switch (msg.arg1) {
            case 1:
                if (loadingProgress.isShowing())
                    loadingProgress.dismiss();
                if (msg.obj != null) {
                    OnLineOrderDetailsEntity onLineOrderDetailsEntity = (OnLineOrderDetailsEntity) msg.obj;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("onLineOrderDetailsEntity", onLineOrderDetailsEntity);
                    ScanTwoCodeExchangeActivity.startScanTwoCodeExchangeActivity(this,bundle);
                }
                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                Toast.makeText(getApplicationContext(), "" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
        }
    }


    /**
     * 处理返回的用户信息
     */
    private void getUserMessage(Message msg) {
        switch (msg.arg1) {
            case 1:
                if (loadingProgress.isShowing())
                    loadingProgress.dismiss();
                if (msg.obj != null) {
                    ScanOrInputUserEntity scanOrInputUser = (ScanOrInputUserEntity) msg.obj;
                    Bundle bundle = new Bundle();
                    // Picks the destination from the action stored when the dialog button was
                    // clicked; a value with no branch opens nothing.
                    switch (isHoeseCode) {
                        case 1:
                            bundle.putSerializable("ScanOrInputUserEntity", scanOrInputUser);
                            GiftListActivity.startGiftListActivity(this, bundle);
                            break;
                        case 2:
                            // Converts the lookup result into the recycling screen's entity; the
                            // "" prefixes turn missing values into text rather than passing null.
                            RecoveryEntity.ListBean recoveryEntity = new RecoveryEntity.ListBean();
                            recoveryEntity.setMobile("" + scanOrInputUser.getUserPhone());
                            recoveryEntity.setRecycleName("" + scanOrInputUser.getUserName());
                            recoveryEntity.setAddress("" + scanOrInputUser.getFullName());
                            recoveryEntity.setCommcode(scanOrInputUser.getVillageCode());
                            // An empty or null user id becomes a null Long; otherwise the text is
                            // parsed with Long.valueOf, so a non-numeric id would throw here.
                            recoveryEntity.setUserId(TextUtils.isEmpty(scanOrInputUser.getUserId()) ?
                                    null : Long.valueOf(scanOrInputUser.getUserId()));
                            ShoppingRecoveryActivity.startShoppingRecoveryActivity(this, recoveryEntity);
                            break;
                        case 3:
                            // The propaganda screen needs only the resident record id, not the
                            // user id.
                            bundle.putLong("residentId", scanOrInputUser.getId());
                            PropagandaActivity.startPropagandaActivity(this, bundle);
                            break;
                        case 4:

                            // Copies the user fields into a household list entry so the detail
                            // screen gets the same shape it gets from the household list.
                            HouseHoldEntity.ListBean houseInfo = new HouseHoldEntity.ListBean();
                            houseInfo.setCustomerName(scanOrInputUser.getUserName());
                            houseInfo.setCustomerMobile(scanOrInputUser.getUserPhone());
                            houseInfo.setFullName(scanOrInputUser.getFullName());
                            houseInfo.setResidentQuartersState(scanOrInputUser.getResidentNumber());
                            houseInfo.setCustomerId(scanOrInputUser.getUserId());
                            houseInfo.setResidentId(scanOrInputUser.getId());
                            bundle.putSerializable("houseInfo", houseInfo);

                            HouseholdDetailActivity.startHouseholdDetailActivity(this, bundle);
                            break;
                    }
                }
                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                Toast.makeText(getApplicationContext(), "" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 处理垃圾袋发放返回的结果
     */
    private void disposeResult(Message msg) {
        // On success, opens the bag screen with the returned entity; on failure, shows the message
        // text.
        switch (msg.arg1) {
            case 1:
                if (loadingProgress.isShowing())
                    loadingProgress.dismiss();
                if (msg.obj != null) {
                    SendBagMessageEntity sendBagMessageEntity = (SendBagMessageEntity) msg.obj;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("SendBagMessage", sendBagMessageEntity);
                    SendBagActivity.startSendBagActivity(this, bundle);
                }
                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                // Unlike the other failure branches, this one calls toString() directly, so it
                // expects a non-null obj.
                Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
        }
    }


}
