/*
 * A screen for stocking one device, named by the "terminalNo" extra. It loads two lists: the
 * device's grooves, grouped into floors, in a pull-to-refresh view, and the goods for the user's
 * last login area in a horizontal list. The user taps a good, which sets currentGoodId and
 * currentGoodType, and ticks grooves, which toggles ids in grooveIds. Submit then checks these
 * choices, asks for a value in a dialog and sends a put-away request. Each PutAwayService call
 * posts its result to the one handler: msg.what names the request, arg1 1 means success with data
 * in obj, and arg1 2 means failure with a message in obj. All requests share one loadingProgress
 * indicator.
 */
package com.velbevan.shhb.view.activity.main.equipmentshipment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.adapter.AdapterShipmentFloor;
import com.velbevan.shhb.adapter.AdapterShipmentShowShop;
import com.velbevan.shhb.api.PutAwayService;
import com.velbevan.shhb.base.BaseActivity2;
import com.velbevan.shhb.bean.ShopShipmentEntity;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.custom.refreshview.CustomRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class Shipment2Activity extends BaseActivity2 implements AdapterShipmentShowShop.SetOnClickListener,AdapterShipmentFloor.SetOnClickListener, View.OnClickListener {
    @ViewInject(R.id.ytbar)
    YtoolsBar ytbar;
    @ViewInject(R.id.crfv)
    CustomRefreshView crfv;

    private AdapterShipmentShowShop adapterShipmentShowShop;
    private AdapterShipmentFloor adapterShipmentFloor;
    private Dialog dialog;

    /**
     * Stays empty if the intent has no "terminalNo", and submit refuses an empty value.
     */
    String terminalNo = "";
    /**
     * Set together with currentGoodType when a good is tapped. An empty currentGoodType means no
     * good is chosen yet.
     */
    String currentGoodId = "";
    String currentGoodType = "";
    /**
     * Ids of the grooves ticked in the floor list. It is emptied whenever the floor list reloads,
     * since the reloaded rows start unticked.
     */
    private List<String> grooveIds = new ArrayList<>();

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_shipment2;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent.hasExtra("terminalNo")) {
            terminalNo = intent.getStringExtra("terminalNo");
        }
        ytbar.setTitle("设备上架");
        ytbar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ytbar.setRightText("提交");
        ytbar.getrightContent().setOnClickListener(this);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        adapterShipmentShowShop = new AdapterShipmentShowShop(this);
        adapterShipmentShowShop.setSc(this);
        rv.setAdapter(adapterShipmentShowShop);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // onNoMore turns off load-more, since the groove list comes in one response and onLoadMore
        // does nothing.
        adapterShipmentFloor = new AdapterShipmentFloor(this);
        adapterShipmentFloor.setSc(this);
        crfv.setAdapter(adapterShipmentFloor);
        crfv.onNoMore();

    }

    @Override
    protected void initDate() {
        // The two requests run at the same time and share one indicator. The first result handler
        // to run dismisses it, even if the other request is still pending.
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }
        getPutawayMessage(terminalNo);
        getShopMessage(UserHelper.getUserInfo().getLastLoginArea());
    }

    @Override
    protected void initListeter() {
        crfv.setOnLoadListener(new CustomRefreshView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // Clears the ticks before reloading, because the reloaded rows come back unticked.
                grooveIds.clear();
                getPutawayMessage(terminalNo);
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private void getPutawayMessage(String code) {
        PutAwayService.getCommodityPutAwayMsgService(this, TAGGETPUTAWAYMSG, code, handler);
    }

    private void getShopMessage(String cityId) {
        PutAwayService.getShopMsgService(this, TAGShop, cityId, handler);
    }

    /**
     * juHuoPuId is the comma-joined groove id string built by onClick. The dialog goes into the
     * field, not a local, because goPutawayResult dismisses it after the reply arrives.
     */
    private void goPutAway(String juHuoPuId) {
        dialog = new Dialog(this, R.style.MyDialogStyle);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        LayoutInflater infla = LayoutInflater.from(this);
        View v = infla.inflate(R.layout.dialog_choose_num2, null);
        final EditText tvMasg = (EditText) v.findViewById(R.id.tvMasg);

        Button no = (Button) v.findViewById(R.id.no);
        Button yes = (Button) v.findViewById(R.id.yes);


        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);

        dialog.show();

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Yes with an empty input sends nothing and leaves the dialog open. Otherwise the
                // input and the current good, device and user details go out as one request tagged
                // TAGPUTAWAY.
                if (!tvMasg.getText().toString().equals("")) {

                    if (!loadingProgress.isShowing()) {
                        loadingProgress.show();
                    }
                    PutAwayService.updateBagTypeService(Shipment2Activity.this, TAGPUTAWAY, currentGoodId, currentGoodType, juHuoPuId,
                            terminalNo, tvMasg.getText().toString(), UserHelper.getUserInfo().getName(),
                            UserHelper.getUserInfo().getMobile(), UserHelper.getUserInfo().getOrganName(), handler);

                }
            }
        });


    }

    /**
     * On success, the floor list is replaced by obj, a raw List whose element type is whatever the
     * service posted. A null obj leaves the list as it was. Any arg1 other than 1 or 2 only stops
     * the refresh spinner.
     */
    private void getPutAwayMsgResult(Message msg) {
        if (loadingProgress.isShowing()) {
            loadingProgress.dismiss();
        }
        crfv.onNoMore();
        crfv.complete();
        switch (msg.arg1) {
            case 1:
                if (msg.obj != null) {
                    List resultList = (List) msg.obj;
                    adapterShipmentFloor.setList(resultList);
                }
                break;
            case 2:
                Toast.makeText(getApplicationContext(), msg.obj + "", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 上架
     */
    private void goPutawayResult(Message msg) {
        // Handles both put-away kinds, because goPutAway and numChoose both use TAGPUTAWAY.
        // isShowing skips a dialog that is already closed, such as numChoose's, which closes
        // itself.
        if (loadingProgress.isShowing()) {
            loadingProgress.dismiss();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        crfv.onNoMore();
        crfv.complete();
        switch (msg.arg1) {
            case 1:
                if (msg.obj != null) {
                    Toast.makeText(getApplicationContext(), msg.obj + "", Toast.LENGTH_SHORT).show();
                }
                // After a successful put-away, asks crfv to refresh so the groove list shows the
                // new stock.
                crfv.onRefresh();
                break;
            case 2:
                Toast.makeText(getApplicationContext(), msg.obj + "", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Replies to a whole-floor clear. On success the ticks are reset and the groove list reloads.
     * Unlike the other handlers it does not stop the refresh spinner.
     */
    private void goClearResult(Message msg) {
        if (loadingProgress.isShowing()) {
            loadingProgress.dismiss();
        }

        switch (msg.arg1) {
            case 1:
                grooveIds.clear();
                getPutawayMessage(terminalNo);
                break;
            case 2:
                Toast.makeText(getApplicationContext(), msg.obj + "", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void goShopResult(Message msg) {
        if (loadingProgress.isShowing()) {
            loadingProgress.dismiss();
        }
        crfv.onNoMore();
        crfv.complete();
        switch (msg.arg1) {
            case 1:
                if (msg.obj != null) {
                    // obj must be a ShopShipmentEntity when arg1 is 1. Its list replaces the goods
                    // in the horizontal list.
                    ShopShipmentEntity shopShipmentEntity = (ShopShipmentEntity) msg.obj;
                    adapterShipmentShowShop.setList(shopShipmentEntity.getList());
                }
                break;
            case 2:
                Toast.makeText(getApplicationContext(), msg.obj + "", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void setOnClick(String goodId, String goodType, int position) {
        currentGoodId = goodId;
        currentGoodType = goodType;
        adapterShipmentShowShop.setCurrentPosition(position);
    }

    @Override
    public void dialogReturn(String grooveId, String goodId, String goodType, int action) {
        // action picks the dialog action: 0 clears the groove grooveId, 1 opens the quantity prompt.
        switch (action) {
            // Any action other than 0 or 1 does nothing.
            case 0:
                if (!loadingProgress.isShowing()) {
                    loadingProgress.show();
                }
                PutAwayService.goClearOne(this, TAGGOCLEARONE, grooveId, terminalNo, handler);
                break;
            case 1:
                // The quantity prompt uses the good id and type passed with this groove row, not
                // the good picked in the goods list.
                numChoose(grooveId, goodId, goodType);
                break;
        }
    }

    private void numChoose(final String grooveId, final String goodId, final String goodType) {
        // A local dialog that shadows the field, so goPutawayResult never dismisses it. It closes
        // itself once yes sends a request.
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        LayoutInflater infla = LayoutInflater.from(this);
        View v = infla.inflate(R.layout.dialog_choose_num, null);
        final EditText tvMasg = (EditText) v.findViewById(R.id.tvMasg);

        Button no = (Button) v.findViewById(R.id.no);
        Button yes = (Button) v.findViewById(R.id.yes);


        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);

        dialog.show();

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!tvMasg.getText().toString().equals("")) {
                    if (!loadingProgress.isShowing()) {
                        loadingProgress.show();
                    }
                    // This request is for one groove, while goPutAway's is for the comma-joined
                    // list of ticked grooves. Both report through TAGPUTAWAY.
                    PutAwayService.updateBagTypeQuantityService(Shipment2Activity.this, TAGPUTAWAY, goodId, goodType, tvMasg.getText().toString(),
                            grooveId, terminalNo, UserHelper.getUserInfo().getName(),
                            UserHelper.getUserInfo().getMobile(), UserHelper.getUserInfo().getOrganName(), handler);
                    dialog.dismiss();
                }
            }
        });


    }

    /**
     * Same as goClearResult, but for a single-groove clear.
     */
    private void goClearOneResult(Message msg) {
        if (loadingProgress.isShowing()) {
            loadingProgress.dismiss();
        }
        switch (msg.arg1) {
            case 1:
                grooveIds.clear();
                getPutawayMessage(terminalNo);
                break;
            case 2:
                Toast.makeText(getApplicationContext(), msg.obj + "", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Created on the thread that builds the activity, so every result method below runs on that
     * thread's Looper, the UI thread. Unknown msg.what values are ignored.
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
                    goPutawayResult(msg);
                    break;
                case TAGShop:
                    goShopResult(msg);
                    break;
                case TAGGOCLEAR:
                    goClearResult(msg);
                    break;
                case TAGGOCLEARONE:
                    goClearOneResult(msg);
                    break;
            }
        }
    };

    /**
     * Request tags matched against msg.what. They only need to differ from one another.
     */
    private static final int TAGGETPUTAWAYMSG = 0x01;
    private static final int TAGPUTAWAY = 0x02;
    private static final int TAGShop = 0x03;
    private static final int TAGGOCLEAR = 0x04;
    private static final int TAGGOCLEARONE = 0x05;

    @Override
    public void setCleanOneFloor(int floor, String floorTerminalNo) {
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }
        PutAwayService.goClear(this, TAGGOCLEAR, String.valueOf(floor), floorTerminalNo, handler);
    }

    @Override
    public void setOnClick(String grooveId) {
        // Toggles a tick, so each groove id is in the list at most once. Example: taps on "7",
        // "9", "7" leave ["9"].
        if (grooveIds.contains(grooveId)) {
            int index = grooveIds.indexOf(grooveId);
            grooveIds.remove(index);
        } else {
            grooveIds.add(grooveId);
        }
    }

    @Override
    public void onClick(View v) {
        // Checks run in order (good chosen, at least one groove ticked, device number known), and
        // the first one that fails shows a toast and stops.
        if (currentGoodType.equals("")) {
            Toast.makeText(this, "请先选择商品再上架", Toast.LENGTH_SHORT).show();
            return;
        }
        if (grooveIds.size() <= 0) {
            Toast.makeText(this, "请先选择货道再上架", Toast.LENGTH_SHORT).show();
            return;
        }
        if (terminalNo.equals("")){
            Toast.makeText(this, "请重新扫描设备码再上架", Toast.LENGTH_SHORT).show();
            return;
        }
        // Joins the ids with a comma after each one, trailing comma included. Example: ["3", "5"]
        // gives "3,5,".
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < grooveIds.size(); i++) {
            String code = grooveIds.get(i);
            stringBuffer.append(code + ",");
        }
        String juHuoPuId = stringBuffer.toString();
        goPutAway(juHuoPuId);
        Log.e("Shipment2",juHuoPuId);
    }
}
