/*
 * Shelves bags onto a whole machine or onto a single floor by scanning a bag code. initView reads
 * the entity list and garbageType from the arguments, greys out whole-machine buttons whose bag
 * type already has layers, and lists the floors through AdapterCompleteTierList. Tapping a button
 * or a floor first calls Camera with a title and then records the mode in isCompleteMachine,
 * garbage or shipmentEntity. A scan result opens a confirm dialog, and confirming calls
 * PutAwayService with mHandler. batchShipmentResult then handles the reply. The dialog is fetched
 * in onResume and destroyed in onPause.
 */
package com.velbevan.shhb.view.activity.main.equipmentshipment.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.api.PutAwayService;
import com.velbevan.shhb.base.BaseLazyloadFragment;
import com.velbevan.shhb.bean.ShipmentEntity;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.activity.main.equipmentshipment.adapter.AdapterCompleteTierList;
import com.velbevan.shhb.view.custom.DialogCustomUtils;

import java.util.List;

public class CompleteMachinePutAwayFragment extends BaseLazyloadFragment implements BaseLazyloadFragment.IScanResultListener {

    Button btnCompletePerishable, btnCompleteElse;
    RecyclerView rvPathWay;
    /**
     * These flags make each button get disabled at most once, by the first entity of its bag type
     * that has layerNum above 0.
     */
    int isOne1 = 0, isOne2 = 0;
    private DialogCustomUtils dialog;
    private String garbageType = "";
    /**
     * When true, a scan is sent as whole-machine shelving (type 3, floor -1). When false, it is
     * sent for the floor stored in shipmentEntity.
     */
    private boolean isCompleteMachine = true;
    private List<ShipmentEntity> shipmentEntities;
    private AdapterCompleteTierList adapterCompleteTierList;
    private ShipmentEntity shipmentEntity;

    private String scanCode;

    /**
     * This is the Message.what value that mHandler routes to batchShipmentResult.
     */
    private static final int TAGBATCHSHIPMENT = 1;
    /**
     * Built without a Looper argument, this Handler binds to the looper of the thread that
     * constructs the fragment, and handleMessage runs there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGBATCHSHIPMENT:
                    CompleteMachinePutAwayFragment.this.batchShipmentResult(msg);
                    break;
            }
        }
    };
    /**
     * This stays 0 until a whole-machine button is tapped. It is then 1 for the perishable button
     * and 2 for the other button, and it is sent as wholeOrHalf.
     */
    private int garbage = 0;

    @Override
    protected void initView(View contentView) {
        setiScanResultListener(this);
        btnCompletePerishable = contentView.findViewById(R.id.btnCompletePerishable);
        btnCompleteElse = contentView.findViewById(R.id.btnCompleteElse);
        rvPathWay = contentView.findViewById(R.id.rvPathWay);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // This is an unchecked cast. The keys "SHIPMENT_MSG" and "garbageType" must match the
            // ones used by whoever builds the arguments.
            shipmentEntities = (List<ShipmentEntity>) bundle.getSerializable("SHIPMENT_MSG");
            garbageType = bundle.getString("garbageType");
        }
        if (null != shipmentEntities) {
            for (int i = 0; i < shipmentEntities.size(); i++) {
                // Take entities {bagType 1, layerNum 2} and {bagType 2, layerNum 0}: only the
                // perishable button is disabled. Because of the else-if, one entity can disable at
                // most one button.
                if (1 == shipmentEntities.get(i).getBagType() && shipmentEntities.get(i).getLayerNum() > 0 && isOne1 == 0) {
                    isOne1 = 1;
                    btnCompletePerishable.setBackgroundResource(R.drawable.bg_leftbottom_d0d0d0_radius_5dp);
                    btnCompletePerishable.setEnabled(false);
                } else if (2 == shipmentEntities.get(i).getBagType() && shipmentEntities.get(i).getLayerNum() > 0 && isOne2 == 0) {
                    isOne2 = 1;
                    btnCompleteElse.setBackgroundResource(R.drawable.bg_rightbottom_d0d0d0_radius_5dp);
                    btnCompleteElse.setEnabled(false);
                }
            }
        }
        // The adapter receives the same list reference, which is null when no arguments were
        // given.
        adapterCompleteTierList = new AdapterCompleteTierList(getContext(), shipmentEntities);
        rvPathWay.setLayoutManager(new LinearLayoutManager(getContext()));
        rvPathWay.setAdapter(adapterCompleteTierList);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        btnCompletePerishable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode fields are set here and only read later, when a scan result arrives.
                Camera("厨余整机上架");
                isCompleteMachine = true;
                garbage = 1;

            }
        });
        btnCompleteElse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Camera("其他整机上架");
                isCompleteMachine = true;
                garbage = 2;
            }
        });
        adapterCompleteTierList.setOnCompleteTierClickLisener(new AdapterCompleteTierList.OnCompleteTierClickLisener() {
            @Override
            public void onCompleteTierClick(View v, int position, ShipmentEntity shipment) {
                // In floor mode, the tapped entity is remembered so its floorNum and bagType can
                // go into the request.
                Camera("第" + shipment.getFloorNum() + "层批量上架");
                isCompleteMachine = false;
                shipmentEntity = shipment;
            }
        });
    }

    /**
     * 批量上架
     */
    private void batchShipment(String code, int type, String caoid, String terminalNo, int floor, int wholeOrHalf) {
        // The progress dialog is shown only if it is not already up. The reply later arrives on
        // mHandler with what equal to TAGBATCHSHIPMENT.
        if (!loadingProgress.isShowing()) {
            loadingProgress.onWindowFocusChanged(false, "批量上架中，请勿关闭页面！");
            loadingProgress.show();
        }
        // The operator's name, mobile and organization name from UserHelper are sent with each
        // request.
        PutAwayService.upDateBatchGoodsDataService(getActivity(), TAGBATCHSHIPMENT, code, type, caoid, terminalNo, floor, wholeOrHalf, UserHelper.getUserInfo().getName(), UserHelper.getUserInfo().getMobile(), UserHelper.getUserInfo().getOrganName(), mHandler);

    }

    /**
     * 批量上架
     */
    private void batchShipmentResult(Message msg) {

        // The progress dialog is dismissed before the result is checked, so it closes whatever the
        // outcome.
        if (loadingProgress.isShowing()) {
            loadingProgress.dismiss();
        }

        // arg1 1 means success: the fragment broadcasts com.shhb.PUTAWAY_ACTION and finishes the
        // activity. arg1 2 shows msg.obj as a toast, or "未知错误" if it is null. Any other value only
        // closes the progress dialog.
        switch (msg.arg1) {
            case 1: {
                Intent intent = new Intent("com.shhb.PUTAWAY_ACTION");
                getActivity().sendBroadcast(intent);
                getActivity().finish();
                break;
            }
            case 2:
                Toast.makeText(getContext(), null == msg.obj ? "未知错误" : msg.obj + "", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void setIScanResultListener(String ScanResult) {

        if (null == ScanResult)
            return;

        // This removes surrounding whitespace and every space character, so " AB 12 " becomes
        // "AB12".
        scanCode = ScanResult.trim().replaceAll(" ", "");
        if (isCompleteMachine) {
            // Whole-machine request: type 3, floor -1, and wholeOrHalf set to the garbage value
            // chosen by the button.
            showDialog("您要上架的袋子编码：" + scanCode, 3, -1, garbage);
        } else {
            // Floor request: type 2, with the floor number and bag type of the tapped floor.
            showDialog("您要上架的袋子编码：" + scanCode, 2, shipmentEntity.getFloorNum(), shipmentEntity.getBagType());
        }

    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_complete_machine_put_away;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog is fetched again on each resume because onPause destroys it.
        dialog = DialogCustomUtils.getIntance(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        dialog.destroyDialog();
    }

    /**
     * 展示提交对话框
     *
     * @param msg
     * @param type
     */
    private void showDialog(String msg, final int type, final int floor, final int wholeOrHalf) {
        dialog.showDialog("上架确认", msg, "取消", "确认", false);
        dialog.setiDialogOnclick(new DialogCustomUtils.IDialogOnclick() {

            @Override
            public void setNegativeButton() {

            }

            @Override
            public void setPositiveButton() {
                // scanCode is read when confirm is tapped, so a newer scan before confirming is
                // what gets sent. The terminal number comes from the first entity, and caoid is
                // empty on this screen.
                batchShipment(scanCode, type, "", shipmentEntities.get(0).getTerminalNo(), floor, wholeOrHalf);
            }
        });
    }
}
