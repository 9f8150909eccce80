/*
 * Runs the same scan, confirm and submit flow for a single pathway. Rows come from
 * AdapterCompletePathwayPeripheryList. Tapping a row stores its ListBean and calls Camera with a
 * title that includes the channel number. A scan result opens a confirm dialog, and confirming
 * sends a type 1 request carrying the bean's id. The reply comes back on mHandler: success
 * broadcasts com.shhb.PUTAWAY_ACTION and finishes the activity, while failure shows a toast. The
 * dialog exists only between onResume and onPause.
 */
package com.velbevan.shhb.view.activity.main.equipmentshipment.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.api.PutAwayService;
import com.velbevan.shhb.base.BaseLazyloadFragment;
import com.velbevan.shhb.bean.ShipmentEntity;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.activity.main.equipmentshipment.adapter.AdapterCompletePathwayPeripheryList;
import com.velbevan.shhb.view.custom.DialogCustomUtils;

import java.util.List;

public class CompletePathWayFragment extends BaseLazyloadFragment implements BaseLazyloadFragment.IScanResultListener {

    private RecyclerView rvPathWay;
    private List<ShipmentEntity> shipmentEntities;
    private AdapterCompletePathwayPeripheryList adapterCompletePathwayPeripheryList;
    private DialogCustomUtils dialog;
    /**
     * This is the pathway tapped most recently. Its id and bagType are sent with the next scan.
     */
    private ShipmentEntity.ListBean listBean;

    private String scanCode;

    private static final int TAGBATCHSHIPMENT = 1;
    /**
     * The Handler binds to the looper of the thread that creates the fragment and sends
     * TAGBATCHSHIPMENT replies to batchShipmentResult.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGBATCHSHIPMENT:
                    CompletePathWayFragment.this.batchShipmentResult(msg);
                    break;
            }
        }
    };

    @Override
    protected void initView(View contentView) {
        setiScanResultListener(this);
        rvPathWay = contentView.findViewById(R.id.rvPathWay);
        Bundle bundle = getArguments();
        // Without arguments, shipmentEntities stays null and the adapter is given null.
        if (null != bundle)
        shipmentEntities = (List<ShipmentEntity>) bundle.getSerializable("SHIPMENT_MSG");
        adapterCompletePathwayPeripheryList = new AdapterCompletePathwayPeripheryList(getContext(), shipmentEntities);
        rvPathWay.setLayoutManager(new LinearLayoutManager(getContext()));
        rvPathWay.setAdapter(adapterCompletePathwayPeripheryList);
    }

    @Override
    protected void initData() {

    }

    /**
     * 批量上架
     */
    private void batchShipment(String code, int type, String caoid, String terminalNo, int floor, int wholeOrHalf) {
        // The progress dialog is shown only if it is not already showing.
        if (!loadingProgress.isShowing()) {
            loadingProgress.onWindowFocusChanged(false, "批量上架中，请勿关闭页面！");
            loadingProgress.show();
        }
        // The operator's name, mobile and organization from UserHelper are sent along with the
        // pathway data.
        PutAwayService.upDateBatchGoodsDataService(getActivity(), TAGBATCHSHIPMENT, code, type, caoid, terminalNo, floor, wholeOrHalf, UserHelper.getUserInfo().getName(), UserHelper.getUserInfo().getMobile(), UserHelper.getUserInfo().getOrganName(), mHandler);

    }

    /**
     * 批量上架
     */
    private void batchShipmentResult(Message msg) {

        // The progress dialog closes before the result is handled, whatever the outcome.
        if (loadingProgress.isShowing()) {
            loadingProgress.dismiss();
        }

        // arg1 1 means success: broadcast and finish the activity. arg1 2 shows msg.obj or "未知错误"
        // as a toast. Other values only close the progress dialog.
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
    protected void initListener() {
        adapterCompletePathwayPeripheryList.setOnItemCompleteClickLisener(new AdapterCompletePathwayPeripheryList.OnItemCompleteClickLisener() {
            @Override
            public void onItemCompleteClick(View v, int position, ShipmentEntity.ListBean shipment) {
                // The bean is stored before the scan starts, so the scan result can use it.
                listBean = shipment;
                Camera("轨道" + listBean.getChannelNum() + "批量上架");
            }
        });
    }

    @Override
    public void setIScanResultListener(String ScanResult) {

        if (null == ScanResult)
            return;

        // Surrounding whitespace and all spaces are removed, so " AB 12 " becomes "AB12".
        scanCode = ScanResult.trim().replaceAll(" ", "");
        // Pathway request: type 1, grooveld set to the bean id, and wholeOrHalf set to the bean's
        // bag type.
        showDialog("您要上架的袋子编码：" + scanCode, 1, listBean.getId(), listBean.getBagType());
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_complete_path_way;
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
    private void showDialog(String msg, final int type, final String grooveld, final int wholeOrHalf) {
        dialog.showDialog("上架确认", msg, "取消", "确认", false);
        dialog.setiDialogOnclick(new DialogCustomUtils.IDialogOnclick() {

            @Override
            public void setNegativeButton() {

            }

            @Override
            public void setPositiveButton() {
                // grooveld goes into the caoid slot, floor is fixed at -1, and the terminal number
                // comes from the first entity. scanCode is read at the moment confirm is tapped.
                batchShipment(scanCode, type, grooveld, shipmentEntities.get(0).getTerminalNo(), -1, wholeOrHalf);
            }
        });
    }
}
