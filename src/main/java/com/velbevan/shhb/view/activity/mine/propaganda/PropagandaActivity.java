/*
 * Shows a paged list of publicity records, filtered by area, type, status and optionally by one
 * resident, and lets the user act on rows by scanning codes. Every list request goes through
 * PropagandaService.getProList with the TAGPROPAGANDA tag. Its reply comes back through mHandler,
 * which routes each message by its what value to the list, resident-lookup or bag-scan handler.
 * The scan button and a row's hair-bar action both open the camera, and isPropagandize, set just
 * before, decides whether the scan result looks up a resident or reads a bag code. The filter
 * fields and pageNum are shared state read by each request, so they must be set before
 * getProagandaList or getProagandaListRefresh is called.
 */
package com.velbevan.shhb.view.activity.mine.propaganda;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.adapter.Adapterprogaganda;
import com.velbevan.shhb.api.HouseHoldService;
import com.velbevan.shhb.api.PropagandaService;
import com.velbevan.shhb.api.SendBagService;
import com.velbevan.shhb.base.BaseAct;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.AddressEntity;
import com.velbevan.shhb.bean.FloatingboxEntity;
import com.velbevan.shhb.bean.PropagandaEntity;
import com.velbevan.shhb.bean.ScanOrInputUserEntity;
import com.velbevan.shhb.bean.SendBagMessageEntity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.DeviceState;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.ItemDecoration.AdviseDividerItemDecoration;
import com.velbevan.shhb.view.activity.address.CommunityChooseActivity;
import com.velbevan.shhb.view.activity.mine.sendbag.SendBagActivity;
import com.velbevan.shhb.view.custom.CustomFloatingbox;
import com.velbevan.shhb.view.custom.DialogCustomUtils;
import com.velbevan.shhb.view.custom.refreshview.CustomRefreshView;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 扫码宣传
 */

public class PropagandaActivity extends BaseActivity implements BaseAct.IScanResultListener {

    /**
     * Message.what values that mHandler uses to tell the three kinds of replies apart, so each
     * must stay distinct.
     */
    private final int TAGSENDBAGCODE = 1, TAGPROPAGANDA = 2, TAGGETUSERMESSAGE= 3;
    @ViewInject(R.id.ivArray2)
    ImageView ivArray2;
    @ViewInject(R.id.ivArray3)
    ImageView ivArray3;
    @ViewInject(R.id.tv1)
    TextView tvTitle;
    @ViewInject(R.id.tvType)
    TextView tvType;
    @ViewInject(R.id.tvState)
    TextView tvState;
    @ViewInject(R.id.tv_scan)
    ImageView tv_scan;
    @ViewInject(R.id.mCustomRefreshView)
    CustomRefreshView mCustomRefreshView;
    @ViewInject(R.id.mCustomFloatingbox)
    CustomFloatingbox mCustomFloatingbox;
    @ViewInject(R.id.goback)
    ImageView goback;
    /**
     * Static, set by the start call with a resident and by a scan; the plain start method sets it
     * back to -1 (no resident filter).
     */
    private static long rId = -1;
    private boolean isFirst = true;
    /**
     * state says which filter popup is open, 0 for type and 1 for status. total is the record
     * count from the last list reply, and pageNum is the 1-based page last requested, at 20 rows
     * per page as the paging checks assume.
     */
    int state = 0, total = 0, pageNum = 1;
    /**
     * typePosition and statusPosition remember the chosen row of each popup, so that row is
     * preselected when the popup is refilled.
     */
    int position = 0, typePosition = 0, statusPosition = 0;
    /**
     * Filter values passed to every list request; they stay empty strings until a community, type
     * or status is chosen.
     */
    private String areaCode = "", proType = "", proStatus = "";
    /**
     * commCode and commName are sent with a bag-code scan, and a resident scan empties commName.
     */
    private String commCode = "", commName = "";
    /**
     * setIScanResultListener reads this when a scan returns, so it is set just before the camera
     * opens. A value matching neither case makes the scan do nothing.
     */
    private int isPropagandize = -1; //0表示扫码获取用户信息   1表示手工发袋
    ArrayList<FloatingboxEntity> floatingboxEntityArrayList;
    /**
     * Holds rows from all pages loaded so far; only a reply for page 1 clears it.
     */
    ArrayList<PropagandaEntity.ListBean> listBeans = null ;
    Adapterprogaganda adapterprogaganda;
    /**
     * Row whose hair-bar action started the last manual bag scan; disposeResult passes it on to
     * SendBagActivity.
     */
    PropagandaEntity.ListBean propagandaUser;


    /**
     * Copies residentId from the bundle into the static rId before starting, so the list is
     * limited to that resident; a missing key makes Bundle.getLong return 0.
     */
    public static void startPropagandaActivity(Activity activity, Bundle bundle) {
        rId=bundle.getLong("residentId");
        activity.startActivity(new Intent(activity, PropagandaActivity.class));
        AnimationUtils.animPage(activity, 0);
    }

    public static void startPropagandaActivity(Activity activity) {
        rId = -1;
        activity.startActivity(new Intent(activity, PropagandaActivity.class));
        AnimationUtils.animPage(activity, 0);
    }

    @Override
    protected void initView() {
        // The saved area code serves both as the list filter and as the community for bag scans.
        // If only the name is missing, the title still asks for a choice while the code is
        // applied.
        if (!TextUtils.isEmpty(UserHelper.getSaveAreaCode())) {
            if (!TextUtils.isEmpty(UserHelper.getSaveAreaName())) {
                tvTitle.setText(UserHelper.getSaveAreaName());
            } else {
                tvTitle.setText("请选择小区");
            }
            areaCode = UserHelper.getSaveAreaCode();
            commCode = UserHelper.getSaveAreaCode();
            commName = UserHelper.getSaveAreaName();
        } else {
            tvTitle.setText("请选择小区");
        }
        // The adapter is attached once here, and later pages reach it through updata.
        adapterprogaganda=new Adapterprogaganda(this, listBeans);
        mCustomRefreshView.setAdapter(adapterprogaganda);
        mCustomRefreshView.getRecyclerView().addItemDecoration(new AdviseDividerItemDecoration());
        mCustomRefreshView.setBackgroundColor(getResources().getColor(R.color.colorbackground));
        // Puts both filter headers in their idle grey look.
        setStyle();
        //实例化扫码
        setiScanResultListener(this);
    }

    @Override
    protected void initDate() {
        // The spinner shown here is dismissed by the first list reply that getProgapanList
        // handles.
        floatingboxEntityArrayList = new ArrayList<>();
        listBeans = new ArrayList<>();
        loadingProgress.show();
    }

    /**
     * The list reloads from page 1 on every resume, so coming back from the register or send-bag
     * screens shows fresh state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // pageNum is reset first so that the reply handler clears listBeans instead of appending
        // to it.
        pageNum = 1;
        getProagandaList();
    }

    @Override
    protected void initListeter() {
        // Opens the community picker. onActivityResult only acts on a result with request code 1
        // that has a list extra.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommunityChooseActivity.startCommunityChooseActivity(PropagandaActivity.this, "House");
            }
        });
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 0 makes the coming scan a resident lookup.
                isPropagandize = 0;
                Camera("扫码宣传");
            }
        });
        mCustomRefreshView.setOnLoadListener(new CustomRefreshView.OnLoadListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                // Pull-to-refresh uses the request that shows no loading dialog.
                getProagandaListRefresh();
            }

            @Override
            public void onLoadMore() {
                // Asks for another page only while the loaded pages might still fall short of
                // total. For example, pageNum 2 with total 45 gives 40 <= 45, so page 3 is
                // requested; with total 35 onNoMore is called instead.
                if (pageNum * 20 <= total){
                    pageNum = pageNum+1;
                    getProagandaListRefresh();
                }else {
                    mCustomRefreshView.onNoMore();
                }
            }
        });

        mCustomFloatingbox.setiCustomFloatingbox(new CustomFloatingbox.ICustomFloatingbox() {
            @Override
            public void setFloatingboxShowListener() {
                // Highlights the header of the popup being shown, using the same state values as
                // onclick.
                switch (state) {
                    case 0:
                        tvType.setTextColor(getResources().getColor(R.color.color06cfa6));
                        ivArray2.setBackgroundResource(R.mipmap.ic_arrayblue);
                        break;
                    case 1:
                        tvState.setTextColor(getResources().getColor(R.color.color06cfa6));
                        ivArray3.setBackgroundResource(R.mipmap.ic_arrayblue);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void setFloatingboxDissmissListner() {
                // When the popup closes, both headers go back to grey.
                setStyle();
            }

            @Override
            public void setFloatingboxOnclickListener(int position, FloatingboxEntity floatingboxEntity) {
                // Stores the chosen row's code as the active filter and shows its name in the
                // header, then reloads from page 1 with the loading dialog.
                switch (state) {
                    case 0:
                        PropagandaActivity.this.typePosition = position;
                        tvType.setText(floatingboxEntity.getName());
                        proType = floatingboxEntity.getCode();
                        break;
                    case 1:
                        PropagandaActivity.this.statusPosition = position;
                        tvState.setText(floatingboxEntity.getName());
                        proStatus = floatingboxEntity.getCode();
                        break;
                    default:
                        break;
                }
                pageNum=1;
                getProagandaList();
            }
        });

        adapterprogaganda.setiProgagandaListener(new Adapterprogaganda.IProgagandaListener() {
            @Override
            public void setIProgagandaHairBarListener(int position, PropagandaEntity.ListBean propaganda) {
                // Mode 1 makes the coming scan a bag-code read. The row is kept in propagandaUser
                // so that disposeResult can pass it on with the scan reply.
                isPropagandize=1;
                Camera("手工发袋");
                propagandaUser=propaganda;
            }

            @Override
            public void setIProgagandaInspectionListener(int position, PropagandaEntity.ListBean listBean) {
                // Both the register and detail actions pass only the row id to the next screen.
                PropagandaRegisterActivity.startPropagandaRegisterActivity(PropagandaActivity.this,listBean.getId());
            }

            @Override
            public void setIProgagandaDetailListener(int position, PropagandaEntity.ListBean listBean) {
                PropagandaDetailActivity.startPropagandaDetailActivity(PropagandaActivity.this,listBean.getId());
            }
        });
    }

    /**
     * 宣传列表
     */
    private void getProagandaList() {
        // Shows the dialog unless it is already up; getProgapanList dismisses it on both success
        // and failure.
        if (!loadingProgress.isShowing()){
            loadingProgress.show();
        }
        // rId is -1 when no resident filter applies.
        PropagandaService.getProList(this, TAGPROPAGANDA, areaCode, proType, proStatus, rId, pageNum, mHandler);
    }


    /**
     * 刷新或加载更多时请求数据，不显示加载框
     */
    private void getProagandaListRefresh() {
        PropagandaService.getProList(this, TAGPROPAGANDA, areaCode, proType, proStatus, rId, pageNum, mHandler);
    }

    /**
     * arg1 1 means success with a PropagandaEntity in obj, and 2 means failure. Any other value is
     * ignored and leaves the dialog and the refresh indicator as they are.
     */
    private void getProgapanList(Message message) {
        switch (message.arg1){
            case 1:
                // A page-1 reply replaces the list, while later pages are appended to it.
                if (pageNum == 1) {
                    listBeans.clear();
                }
                PropagandaEntity propagandaEntity = (PropagandaEntity) message.obj;
                total = propagandaEntity.getTotal();
                if (propagandaEntity.getList().size() > 0) {
                    // Marks the end once the requested pages cover total. For example, pageNum 3
                    // with total 55 gives 60 >= 55.
                    if (pageNum*20 >=total ){
                        mCustomRefreshView.onNoMore();
                    }
                    for (int i = 0; i < propagandaEntity.getList().size(); i++) {
                        listBeans.add(propagandaEntity.getList().get(i));
                    }
                    adapterprogaganda.updata(this, listBeans);
                } else {
                    // An empty page shows the empty view but keeps rows already loaded from
                    // earlier pages.
                    mCustomRefreshView.setEmptyView("暂无更多信息");
                }
                // Ends the pull or load-more indicator on success and on failure.
                mCustomRefreshView.complete();
                if (loadingProgress.isShowing()){
                    loadingProgress.dismiss();
                }
                break;
            case 2:
                if (loadingProgress.isShowing()){
                    loadingProgress.dismiss();
                }
                mCustomRefreshView.setErrorView();
                mCustomRefreshView.complete();
                break;
        }
    }


    /**
     * 设置样式
     */
    private void setStyle() {
        tvType.setTextColor(getResources().getColor(R.color.color333333));
        ivArray2.setBackgroundResource(R.mipmap.ic_arraygray);
        tvState.setTextColor(getResources().getColor(R.color.color333333));
        ivArray3.setBackgroundResource(R.mipmap.ic_arraygray);
    }

    @Event(value = {2131231362, R.id.rlAllType, R.id.rlAllState, 2131231329}, type = View.OnClickListener.class)
    @SuppressLint("ResourceType")
    private void onclick(View v) {
        switch (v.getId()) {
            case R.id.rlAllType:
                state = 0;
                // Both filters share one CustomFloatingbox, so it is cleared and refilled each
                // time, with the saved position marking the current choice.
                mCustomFloatingbox.clearData();
                mCustomFloatingbox.setdata(DeviceState.getProType(),typePosition);
                mCustomFloatingbox.setOnFloatingBoxisShow();
                break;
            case R.id.rlAllState:
                state = 1;
                mCustomFloatingbox.clearData();
                mCustomFloatingbox.setdata(DeviceState.getProStatus(),statusPosition);
                mCustomFloatingbox.setOnFloatingBoxisShow();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Missing data, a missing list extra or an empty list leaves the filters unchanged.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (data == null) {
                return;
            }
            if (!data.hasExtra("list")) {
                return;
            }
            ArrayList<AddressEntity> arrayList = (ArrayList) data.getSerializableExtra("list");
            if (arrayList == null || arrayList.size() <= 0) {
                return;
            }
            // The last entry's code becomes the list filter, while entry 0 supplies the community
            // code and title. For example, with three entries, entry 2 filters the list and entry
            // 0 names the title.
            areaCode = arrayList.get(arrayList.size() - 1).getCode();
            //给小区参数赋值
            commCode = arrayList.get(0).getCode();
            commName = arrayList.get(0).getName();
            tvTitle.setText(commName);
            getProagandaList();

        }
    }

    @Override
    public void setIScanResultListener(String scanResult) {
        // Empty scans are dropped, and the mode chosen before the camera opened picks the handler.
        if (TextUtils.isEmpty(scanResult)){
            return;
        }
        switch (isPropagandize){
            case 0:
                getUserMessage(scanResult);
                break;
            case 1:
                sendBagCode(scanResult);
                break;

        }
    }

    /**
     * 扫码获取用户信息
     * @param scanResult
     */
    private void getUserMessage(String scanResult) {
        if (! loadingProgress.isShowing()){
            loadingProgress.show();
        }
        // The reply comes back as TAGGETUSERMESSAGE and goes to showUserMessage.
        HouseHoldService.scanOrInputGetUserMsg(this, TAGGETUSERMESSAGE,scanResult,mHandler);
    }

    private void showUserMessage(Message message) {
        switch (message.arg1){
            case 1:
                if (loadingProgress.isShowing()){
                    loadingProgress.dismiss();
                }
                if (message.obj != null){
                    ScanOrInputUserEntity scanOrInputUserEntity = (ScanOrInputUserEntity) message.obj;
                    // A found resident narrows the list to that id and area and restarts at page
                    // 1. rId is static, so this filter also applies to later openings until a
                    // start method sets it again.
                    rId=scanOrInputUserEntity.getId();
                    areaCode = scanOrInputUserEntity.getAreaCode();
                    commCode =scanOrInputUserEntity.getAreaCode();
                    // The reply gives only an area code, so commName is emptied and a later bag
                    // scan sends an empty name.
                    commName="";
                    pageNum=1;
                    getProagandaList();
                }
                break;
            case 2:
                if (loadingProgress.isShowing()){
                    loadingProgress.dismiss();
                }
                // When nothing is found, the dialog cannot be dismissed by tapping outside it, and
                // confirming closes this screen.
                dialog.setCanceledOnTouchOutside(false);
                dialog.showDialog("温馨提示", "查不到该宣传信息", "", "确定", true);
                dialog.setiDialogOnclick(new DialogCustomUtils.IDialogOnclick() {
                    @Override
                    public void setPositiveButton() {
                        finish();
                    }

                    @Override
                    public void setNegativeButton() {
                    }
                });
                break;
        }
    }

    /**
     * 扫码发袋
     *
     * @param scanResult
     */
    private void sendBagCode(String scanResult) {
        //请求网络
        if (!loadingProgress.isShowing()){
            loadingProgress.show();
        }
        // Sends the current community code and name with the bag code; the reply returns as
        // TAGSENDBAGCODE.
        SendBagService.scanBagCodeGetMessage(this,TAGSENDBAGCODE,commCode,commName,scanResult, mHandler);
    }


    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGSENDBAGCODE:
                    disposeResult(msg);
                    break;
                case TAGPROPAGANDA:
                    getProgapanList(msg);
                    break;
                case TAGGETUSERMESSAGE:
                    showUserMessage(msg);
                    break;
            }
        }
    };


    /**
     * 扫码之后处理的内容
     *
     * @param msg
     */
    private void disposeResult(Message msg) {
        switch (msg.arg1) {
            case 1:
                if (loadingProgress.isShowing()){
                    loadingProgress.dismiss();
                }
                // On success, the scan reply, the chosen row and a flag for sending to a named
                // resident are bundled for SendBagActivity. A null obj only hides the dialog.
                if (msg.obj != null){
                    SendBagMessageEntity sendBagMessageEntity = (SendBagMessageEntity) msg.obj;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("SendBagMessage", sendBagMessageEntity);
                    bundle.putSerializable("PropagandaUser", propagandaUser);
                    bundle.putBoolean("isSpecifiedUserSendBag",true);
                    SendBagActivity.startSendBagActivity(this,bundle);
                }
                break;
            case 2:
                if (loadingProgress.isShowing()){
                    loadingProgress.dismiss();
                }
                // On failure, obj is expected to carry the text shown in the toast.
                Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_propaganda;
    }

    @Override
    protected int statusColor() {
        return Color.TRANSPARENT;
    }

}
