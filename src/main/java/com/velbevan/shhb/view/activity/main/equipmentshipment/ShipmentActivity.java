/*
 * Shows the put-away layout for one terminal and lets the user put bags into slots or replace them
 * by scanning codes. The terminal number comes from the launching intent. The loaded floors are
 * shown through a TierListAdapter inside a CustomRefreshView. Every server call goes through
 * PutAwayService with a request tag and the shared handler, which sends each reply by msg.what to
 * a result method. That method hides the progress and then reloads, redraws or toasts msg.obj.
 * Slot taps reach this activity through the static LocationListAdapter listener. They store
 * grooveId, id and isReplace before the camera opens, and the later scan result reads that state.
 */
package com.velbevan.shhb.view.activity.main.equipmentshipment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.api.PutAwayService;
import com.velbevan.shhb.base.BaseAct2;
import com.velbevan.shhb.base.BaseActivity2;
import com.velbevan.shhb.bean.ShipmentEntity;
import com.velbevan.shhb.utils.PopwindowAndDialogUtils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.activity.main.equipmentshipment.adapter.LocationListAdapter;
import com.velbevan.shhb.view.activity.main.equipmentshipment.adapter.TierListAdapter;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.custom.refreshview.CustomRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 设备出库（上架）
 */
public class ShipmentActivity extends BaseActivity2 implements LocationListAdapter
        .OnAddFuBagClickLisener, BaseAct2.IScanResultListener {

    /**
     * Request tags sent with each PutAwayService call and returned in msg.what, so the handler can
     * tell which call answered; the four values must stay distinct.
     */
    private static final int TAGGETPUTAWAYMSG = 0x01;//获取上架信息
    private static final int TAGPUTAWAY = 0x02;      //上架
    private static final int TAGGOCLEAR = 0x03;      //清除上架信息
    private static final int TAGGOCLEARONE = 0x04;   //清除一条上架信息
    /**
     * Starts as an empty list that the adapter is built with, then is replaced by the reply list
     * on each successful load or put-away; the batch button passes whichever list is current.
     */
    List<ShipmentEntity> shipmentInfos;
    @ViewInject(R.id.crfv)
    CustomRefreshView crfv;
    @ViewInject(R.id.ytbar)
    YtoolsBar ytbar;
    /**
     * Stays empty unless the intent carries a "terminalNo" extra; it is sent with every reload and
     * put-away request.
     */
    String terminalNo = "";
    private boolean isReplace;
    /**
     * Kept as a field because the replace dialog's click handler reads it after
     * setIScanResultListener has returned.
     */
    private String scanCode;
    private Dialog dialog;
    private TierListAdapter adapter;
    private String grooveId;
    private String id;
    /**
     * Both this and completePutawayReceiver stay null until the first batch tap, so onDestroy
     * unregisters only when registration really happened.
     */
    private IntentFilter intentFilter;
    private CompletePutawayReceiver completePutawayReceiver;

    @Override
    protected void initView() {

        Intent intent = getIntent();
        if (intent.hasExtra("terminalNo")) {
            this.terminalNo = intent.getStringExtra("terminalNo");
        }

        ytbar.setTitle("设备上架");
        ytbar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ytbar.setRightText("批量上架");
        ytbar.getrightContent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guard registers the receiver only once, however many times the batch button
                // is pressed.
                if (completePutawayReceiver == null && intentFilter == null) {
                    completePutawayReceiver = new CompletePutawayReceiver();
                    intentFilter = new IntentFilter("com.shhb.PUTAWAY_ACTION");
                    registerReceiver(completePutawayReceiver, intentFilter);
                }
                BatchShipmentActivity.startBatchShipmentActivity(ShipmentActivity.this, shipmentInfos);
            }
        });
        // The setter is static, so this activity becomes the single listener for slot taps in
        // every LocationListAdapter instance, including ones built later inside the tier rows.
        LocationListAdapter.setOnAddFuBagClickLisener(this);
        shipmentInfos = new ArrayList<>();
        adapter = new TierListAdapter(this, shipmentInfos);
        adapter.setSc(new TierListAdapter.SetClick() {
            @Override
            public void setOnClick(int floorNum, String beginNo) {
                if (!loadingProgress.isShowing()) {
                    loadingProgress.show();
                }
                // Clears a whole floor, identified by its floor number as text and beginNo;
                // goClearResult reloads the list when arg1 is 1.
                PutAwayService.goClear(ShipmentActivity.this, TAGGOCLEAR, String.valueOf(floorNum),
                        beginNo, handler);
            }
        });
        crfv.setAdapter(adapter);
        // No paging is used: onLoadMore does nothing, and every load replaces the whole list.
        crfv.onNoMore();

        // Without this registration, scans started by Camera would never reach
        // setIScanResultListener.
        setiScanResultListener(this);
    }

    @Override
    protected void initDate() {
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }
        // The progress shown here is hidden by getPutAwayMsgResult whatever the reply is.
        getPutawayMessage(terminalNo);
    }

    @Override
    protected void initListeter() {
        crfv.setOnLoadListener(new CustomRefreshView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads everything; crfv.complete() in getPutAwayMsgResult ends
                // the refresh.
                getPutawayMessage(terminalNo);
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * 获取上架信息
     * @param orderNo
     */
    private void getPutawayMessage(String orderNo) {
        // Asynchronous: the reply comes back on handler tagged TAGGETPUTAWAYMSG, with orderNo set
        // to the terminal number.
        PutAwayService.getPutAwayMsgService(ShipmentActivity.this, TAGGETPUTAWAYMSG, orderNo, handler);
    }

    /**
     * 单次上架
     * @param grooveId
     */
    private void goPutaway(String grooveId) {
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }
        // Sends the last scanned code, the chosen slot and terminal, and the logged-in user's id,
        // name, mobile and organ name; the reply goes to goPutawayResult.
        PutAwayService.goPutAwayService(ShipmentActivity.this, TAGPUTAWAY,
                scanCode, UserHelper.getUserInfo().getId(), grooveId,
                terminalNo, UserHelper.getUserInfo().getName(), UserHelper.getUserInfo().getMobile(),
                UserHelper.getUserInfo().getOrganName(), handler);
    }

    /**
     * Reply to a single replace: arg1 1 reloads the list, arg1 2 toasts msg.obj, and any other
     * value only hides the progress.
     */
    private void goClearOneResult(Message msg) {
        if (loadingProgress.isShowing()) {
            loadingProgress.dismiss();
        }
        switch (msg.arg1) {
            case 1:
                getPutawayMessage(terminalNo);
                break;
            case 2:
                Toast.makeText(ShipmentActivity.this.getApplicationContext(), "" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Reply to a whole-floor clear, handled exactly like goClearOneResult.
     */
    private void goClearResult(Message msg) {
        if (loadingProgress.isShowing()) {
            loadingProgress.dismiss();
        }
        switch (msg.arg1) {
            case 1:
                getPutawayMessage(terminalNo);
                break;
            case 2:
                Toast.makeText(ShipmentActivity.this.getApplicationContext(), "" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 获取上架信息的回调
     * @param msg
     */
    private void getPutAwayMsgResult(Message msg) {
        if (loadingProgress.isShowing()) {
            loadingProgress.dismiss();
        }

        // These calls run for every outcome, so a pull-to-refresh ends even when the request
        // failed.
        crfv.onNoMore();
        crfv.complete();
        switch (msg.arg1) {
            case 1:
                if (msg.obj != null) {
                    // msg.obj is cast unchecked to List<ShipmentEntity> when arg1 is 1; a null obj
                    // leaves the old rows on screen.
                    shipmentInfos = (List<ShipmentEntity>) msg.obj;
                    adapter.add(shipmentInfos);
                }
                break;
            case 2:
                Toast.makeText(ShipmentActivity.this.getApplicationContext(), "" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * The put-away reply carries the updated list, so it is shown the same way as a fresh load.
     */
    private void goPutawayResult(Message msg) {
        if (loadingProgress.isShowing()) {
            loadingProgress.dismiss();
        }

        crfv.onNoMore();
        crfv.complete();
        switch (msg.arg1) {
            case 1:
                if (msg.obj != null) {
                    shipmentInfos = (List<ShipmentEntity>) msg.obj;
                    adapter.add(shipmentInfos);
                }
                break;
            case 2:
                Toast.makeText(ShipmentActivity.this.getApplicationContext(), "" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Built with the no-argument constructor while the activity is created, so it binds to the
     * main looper and every result method runs on the UI thread; unknown tags are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case TAGGETPUTAWAYMSG:
                    getPutAwayMsgResult(msg);
                    break;
                case TAGPUTAWAY:
                    goPutawayResult(msg);//上架
                    break;
                case TAGGOCLEAR:
                    goClearResult(msg);//清除上架信息
                    break;
                case TAGGOCLEARONE:
                    goClearOneResult(msg);//清除一条上架信息
                    break;

                default:
                    break;

            }
        }
    };

    @Override
    protected int getContentId() {
        return R.layout.activity_shipment;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    /**
     * 上架点击回调
     * @param view
     * @param grooveId
     */
    @Override
    public void onAddFuBagClick(View view, String grooveId) {
        // Saved because the scan result comes back later in setIScanResultListener and needs the
        // slot it was started for. A replace scan that was backed out of leaves replace mode here.
        this.grooveId = grooveId;
        this.isReplace = false;
        Camera("扫码上架");
    }

    /**
     * 替换一条回调
     * @param view
     * @param id
     */
    @Override
    public void onReplaceOneFuBagClick(View view, String id) {
        // Sets replace mode; the scan result it starts is read once as a replacement and the flag
        // is cleared.
        this.isReplace = true;
        this.id = id;
        Camera("扫码替换");
    }

    @Override
    public void setIScanResultListener(String scancode) {
        if (scancode == null) {
            return;
        }
        // Example: " 12 34 " becomes "1234"; trim removes the ends and replaceAll then removes
        // inner spaces.
        this.scanCode = scancode.trim().replaceAll(" ", "");
        // When isReplace is false, the scan puts the bag into the grooveId stored by the last
        // add-tap.
        if (isReplace) {
            // The flag is cleared before the dialog opens, so the next scan defaults to put-away
            // even if this replace is cancelled.
            isReplace = false;
            dialog = PopwindowAndDialogUtils.notarizeDialog2(ShipmentActivity.this, "是否替换？",
                    "确定", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //替换一条
                            PutAwayService.goReplaceOne(ShipmentActivity.this, TAGGOCLEARONE, id,
                                    scanCode + "01", scanCode + "30", handler);
                            // The replace request is sent before this dismiss; its reply reaches
                            // goClearOneResult through TAGGOCLEARONE.
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        } else {
            //上架
            goPutaway(grooveId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only if the batch button was pressed during this activity's life.
        if (completePutawayReceiver != null) {
            unregisterReceiver(completePutawayReceiver);
        }
    }

    /**
     * Registered for the "com.shhb.PUTAWAY_ACTION" action; each such broadcast shows the progress
     * and reloads the list.
     */
    public class CompletePutawayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!loadingProgress.isShowing()) {
                loadingProgress.show();
            }

            getPutawayMessage(terminalNo);
        }
    }
}
