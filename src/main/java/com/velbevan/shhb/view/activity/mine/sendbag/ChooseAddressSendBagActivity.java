/*
 * Shows the bag-sending details for one area as a paged list, and starts bag sending from a
 * scanned code. The list can be filtered by sent or unsent type and by a month from the last
 * three. Each query goes through SendBagService with mHandler, and each reply comes back as a
 * Message whose what tag selects showSendBagDetail or disposeResult. Every details request reads
 * the shared fields code, dateTime, provideType and pageNum. Before a fresh query, listBeans must
 * be cleared and pageNum set back to 1, because replies are appended to listBeans and the adapter
 * always gets the whole list.
 */
package com.velbevan.shhb.view.activity.mine.sendbag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.adapter.AdapterSendBagDetails;
import com.velbevan.shhb.api.SendBagService;
import com.velbevan.shhb.base.BaseAct;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.AddressEntity;
import com.velbevan.shhb.bean.SendBagDetailEntity;
import com.velbevan.shhb.bean.SendBagMessageEntity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.PopwindowAndDialogUtils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.activity.address.CommunityChooseActivity;
import com.velbevan.shhb.view.custom.MyFillDialog;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.custom.refreshview.CustomRefreshView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Also receives scan results from BaseAct, plus the send-bag and address-detail taps raised by the
 * list adapter.
 */
public class ChooseAddressSendBagActivity extends BaseActivity implements BaseAct.IScanResultListener,
        AdapterSendBagDetails.onSendBagClickListener, AdapterSendBagDetails.onAddressDetialClickListener {

    //进入本Activity
    public void startChooseAddressSendBagActivity(Activity activity, Bundle bundle) {
        AnimationUtils.animPage(activity, 0);
    }

    /**
     * Request code for the community chooser, matched again in onActivityResult.
     */
    public static final int REQUESTCODE = 0x1;
    /**
     * What tags that tell the two kinds of reply on mHandler apart: scanned-code lookup and detail
     * list.
     */
    private final int TAGSENDBAGCODE = 0x01;//面包穴编号
    private final int TAGSENDBAGDETAIL = 0x02;//发明细详情
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.mCustomRefreshView)
    CustomRefreshView mCustomRefreshView;
    @ViewInject(R.id.llAddHead)
    LinearLayout llAddHead;//动态添加布局
    @ViewInject(R.id.llChooseType)
    LinearLayout llChooseType;//发明细类型
    @ViewInject(R.id.llChooseTime)
    LinearLayout llChooseTime;//发明细月份
    @ViewInject(R.id.ivDetailsType)
    ImageView ivDetailsType;
    @ViewInject(R.id.tvDetailsType)
    TextView tvDetailsType;
    @ViewInject(R.id.ivMonth)
    ImageView ivMonth;
    @ViewInject(R.id.tvMonth)
    TextView tvMonth;

    /**
     * Starts false, so the first tap on llChooseType switches to the unsent list (provideType 0),
     * the next back to sent (1), and so on.
     */
    boolean isOnClick = false;
    ArrayList<AddressEntity> list;
    @ViewInject(R.id.tvArrows02)
    TextView tvArrows02;//第二个箭头
    @ViewInject(R.id.tvArrows01)
    TextView tvArrows01;//第一个箭头
    @ViewInject(R.id.tvUnit)
    TextView tvUnit;//单元
    @ViewInject(R.id.tvBuilding)
    TextView tvBuilding;//楼栋
    @ViewInject(R.id.tvComm)
    TextView tvComm;//小区
    @ViewInject(R.id.tvChangeComm)
    TextView tvChangeComm;//跟换小区
    @ViewInject(R.id.tvKitchenWaste)
    TextView tvKitchenWaste;
    @ViewInject(R.id.tvKitchenWasteName)
    TextView tvKitchenWasteName;
    @ViewInject(R.id.tvElseWaste)
    TextView tvElseWaste;
    @ViewInject(R.id.tvElseWasteName)
    TextView tvElseWasteName;
    @ViewInject(R.id.tvOverSend)
    TextView tvOverSend;
    @ViewInject(R.id.tvOverSendName)
    TextView tvOverSendName;
    @ViewInject(R.id.tvNotSend)
    TextView tvNotSend;
    @ViewInject(R.id.tvNotSendName)
    TextView tvNotSendName;
    private String areaCode = "";//小区code
    private String areaName = "";//小区名称
    private static String Quarter;
    private int total;
    /**
     * Total page count from the last successful reply; onLoadMore only asks for another page while
     * pageNum is below it.
     */
    private int pages = 0;//多多少页
    /**
     * Code sent with each details request; it starts as the saved area code and becomes the code
     * of the deepest level picked in the chooser.
     */
    private String code = "";//面包穴编码
    Handler mHandler;
    private AdapterSendBagDetails adapter;
    private PopupWindow popwindow;
    /**
     * Month filter in the form year, hyphen, unpadded month number; in March, for example, it ends
     * in "-3".
     */
    private String dateTime = "";
    private int pageNum = 1;//默认显示多少页数据
    /**
     * 1 loads sent details with headView02, 0 loads unsent details with headView01; it starts at 1
     * to match the initial label.
     */
    private int provideType = 1;//区分已发明细
    /**
     * Rows of every page loaded so far; the adapter and both click callbacks index into this list
     * by position.
     */
    private List<SendBagDetailEntity.PageInfoBean.ListBean> listBeans;
    private View headView01;
    private View headView02;
    ArrayList<String> times;
    /**
     * Row whose send button was tapped; it is passed on with the scan result when mType is 1.
     */
    private SendBagDetailEntity.PageInfoBean.ListBean userBean;
    MyFillDialog dialog = null;
    /**
     * Set just before the scanner opens, so disposeResult knows which extras to pass to
     * SendBagActivity; at -1 a scan reply opens nothing.
     */
    private int mType = -1;//0,手动发面包，1，用户发面包


    @Override
    protected void initView() {
        listBeans = new ArrayList<>();
        areaCode = UserHelper.getSaveAreaCode();
        areaName = UserHelper.getSaveAreaName();
        // Before any chooser result, details are queried with the saved area code itself.
        code = UserHelper.getSaveAreaCode();
        mYtoolsBar.setTitle(R.string.str_title_sendbag);
        mYtoolsBar.getRightArray().setImageResource(R.mipmap.ic_sacn_icon);
        //设置显示小区
        tvComm.setText(areaName);
        adapter = new AdapterSendBagDetails(this);
        mCustomRefreshView.setAdapter(adapter);
        adapter.setOnSendBagClickListener(this);
        adapter.setmOnAddressDetialClickListener(this);
        // Inflated with attachToRoot false, so both headers stay detached until addDataView puts
        // the right one into llAddHead.
        headView01 = LayoutInflater.from(this).inflate(R.layout.item_send_bag_not_head, mCustomRefreshView, false);
        headView02 = LayoutInflater.from(this).inflate(R.layout.item_send_bag_already_head, mCustomRefreshView, false);
    }

    @Override
    protected void initDate() {
        // Scanned text is delivered back through setIScanResultListener.
        setiScanResultListener(this);
        times = new ArrayList<>();
        // Besides filling the three popup entries, this sets dateTime and tvMonth to the current
        // month, so the first query is filtered by it.
        getTimeList(times);
    }

    @Override
    protected void initListeter() {
        mCustomRefreshView.setOnLoadListener(new CustomRefreshView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh starts again from page 1 with an empty list, so old rows are
                // not appended twice.
                pageNum = 1;
                listBeans.clear();
                getSendBagDetails();
            }

            @Override
            public void onLoadMore() {
                // Once the last page is loaded, further load-more events are ignored;
                // showSendBagDetail has already called onNoMore.
                if (pageNum < pages) {
                    pageNum++;
                    getSendBagDetails();
                }
            }
        });
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_choose_address_send_bag;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen reloads from page 1. onActivityResult runs before onResume,
        // so a newly chosen code is already in place for this request.
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }
        listBeans.clear();
        pageNum = 1;
        getSendBagDetails();
    }

    /**
     * Picking a month replaces dateTime and reloads from page 1 with the list cleared.
     */
    public void getPopuWindow(final ArrayList<String> list, View view) {
        popwindow = PopwindowAndDialogUtils.getPopuwindow01(this, list, view, new PopwindowAndDialogUtils.onPopuWindow01ItemClick() {
            @Override
            public void onItemClick(View itemView, int position, long id) {
                listBeans.clear();
                dateTime = list.get(position);
                tvMonth.setText(list.get(position));
                pageNum = 1;//刷新时清零
                getSendBagDetails();
                // popwindow holds the window returned by the helper, so this item callback can
                // close the window it belongs to.
                if (popwindow.isShowing()) {
                    popwindow.dismiss();
                }
            }
        });

    }

    @Event({R.id.img_left, R.id.imgright, R.id.tvChangeComm, R.id.llChooseType, R.id.llChooseTime})
    private void onClickListener(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.tvChangeComm:
                intent = new Intent(this, CommunityChooseActivity.class);
                // Tells the chooser which caller it serves; the saved area is passed as its
                // starting point.
                intent.putExtra("state", "SendBag");//可根据这个区分同一界面不同请求
                intent.putExtra("areaName", UserHelper.getSaveAreaName());
                intent.putExtra("areaCode", UserHelper.getSaveAreaCode());
                startActivityForResult(intent, REQUESTCODE);
                break;
            case R.id.llChooseType:
                //选择明细类型
                pageNum = 1;
                if (isOnClick) {
                    listBeans.clear();
                    provideType = 1;
                    tvDetailsType.setText("已发明细");
                    getSendBagDetails();
                } else {
                    listBeans.clear();
                    provideType = 0;
                    tvDetailsType.setText("未发明细");
                    getSendBagDetails();
                }
                isOnClick = !isOnClick;
                break;
            case R.id.llChooseTime:
                getPopuWindow(times, llChooseTime);
                break;
            case R.id.imgright:
                // Scan from the toolbar: plain manual sending with no preset user.
                mType = 0;
                Camera("手工发袋");
                break;
        }

    }

    /**
     * Builds three "year-month" entries ending with the current month, wrapping across the year
     * start. Calendar.MONTH is zero-based, so January (0) gives previous-year 11 and 12 and then
     * current-year 1, February (1) gives previous-year 12 and then current-year 1 and 2, and May
     * (4) gives 3, 4 and 5.
     */
    public ArrayList<String> getTimeList(ArrayList<String> list) {
        Calendar calendar = Calendar.getInstance();
        dateTime = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1);
        tvMonth.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1));
        if (calendar.get(Calendar.MONTH) < 2) {
            if (calendar.get(Calendar.MONTH) == 0) {
                list.add((calendar.get(Calendar.YEAR) - 1) + "-" + 11);
                list.add((calendar.get(Calendar.YEAR) - 1) + "-" + 12);
                list.add(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1));
            } else {
                list.add((calendar.get(Calendar.YEAR) - 1) + "-" + 12);
                list.add(calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.MONTH));
                list.add(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1));

            }
        } else {
            list.add(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) - 1));
            list.add(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH)));
            list.add(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1));
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser leaves the area and code as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE:
                    if (!data.hasExtra("list"))
                        return;
                    // Each entry is one address level: community first, then building, then unit.
                    list = (ArrayList<AddressEntity>) data.getSerializableExtra("list");
                    Log.e("-- 面包穴", "== " + " " + list.size());
                    if (list.size() > 0) {
                        upDataView(list);
                        // The deepest picked level becomes the query code, while the first entry
                        // gives the community code and name used in scan lookups. With three
                        // entries, for example, code is the unit's code and areaCode is the
                        // community's.
                        code = list.get(list.size() - 1).getCode();//上传后台的面包穴编码
                        areaCode = list.get(0).getCode();
                        areaName = list.get(0).getName();
                    }
                    break;
            }
        }
    }


    /**
     * Shows one, two or three levels of the address. All extra labels and arrows are hidden first
     * so a shorter pick clears an older longer one; a list of any other size only hides them.
     */
    private void upDataView(ArrayList<AddressEntity> list) {
        if (list == null) {
            return;
        }
        //初始化图片展示和数据展示
        tvBuilding.setVisibility(View.GONE);
        tvUnit.setVisibility(View.GONE);
        tvArrows01.setVisibility(View.GONE);
        tvArrows02.setVisibility(View.GONE);
        if (list.size() == 3) {
            tvBuilding.setVisibility(View.VISIBLE);
            tvUnit.setVisibility(View.VISIBLE);
            tvArrows01.setVisibility(View.VISIBLE);
            tvArrows02.setVisibility(View.VISIBLE);
            tvComm.setText(list.get(0).getName());
            tvBuilding.setText(list.get(1).getName());
            tvUnit.setText(list.get(2).getName());
        }
        if (list.size() == 2) {
            tvBuilding.setVisibility(View.VISIBLE);
            tvArrows01.setVisibility(View.VISIBLE);
            tvComm.setText(list.get(0).getName());
            tvBuilding.setText(list.get(1).getName());
        }
        if (list.size() == 1) {
            tvComm.setText(list.get(0).getName());
        }
    }

    @Override
    public void setIScanResultListener(String result) {
        // An empty scan result sends no request.
        if (TextUtils.isEmpty(result))
            return;
        sendBagCode(result);
    }

    /**
     * 获取该面包穴发明细详情
     */
    private void getSendBagDetails() {
        // Clears the header at once; addDataView adds the header for the current type when data
        // arrives.
        llAddHead.removeAllViews();
        SendBagService.getSendBagDetails(this, TAGSENDBAGDETAIL, code, dateTime, provideType, pageNum, mHandler);
    }

    /**
     * 根据扫码得到面包穴编码获取用户信息
     * 进入手工、指定用户发袋
     */
    private void sendBagCode(String code) {
        // Progress stays up until disposeResult handles the reply.
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }
        SendBagService.scanBagCodeGetMessage(this, TAGSENDBAGCODE, areaCode, areaName, code, mHandler);
    }

    {
        // Created in an instance initializer, so the handler exists before any lifecycle callback
        // sends a request with it. The no-argument Handler binds to the Looper of the thread that
        // builds the activity.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The what tag matches the tag passed to the SendBagService call that produced the
                // reply.
                switch (msg.what) {
                    //面包穴编号
                    case TAGSENDBAGCODE:
                        disposeResult(msg);
                        break;
                    //面包穴发明细详情
                    case TAGSENDBAGDETAIL:
                        showSendBagDetail(msg);
                        break;
                }
            }
        };
    }

    private void showSendBagDetail(Message msg) {
        // arg1 1 is handled as a result in obj, 2 as an error with a message in obj; other values
        // are ignored.
        switch (msg.arg1) {
            case 1:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                mCustomRefreshView.complete();
                if (msg.obj == null) {
                    return;
                }
                SendBagDetailEntity sendBagDetailEntity = (SendBagDetailEntity) msg.obj;
                addDataView(sendBagDetailEntity);
                if (sendBagDetailEntity.getPageInfo() == null) {
                    return;
                }
                // For example, with pages 3 and pageNum 3, onNoMore is called and onLoadMore stops
                // asking.
                pages = sendBagDetailEntity.getPageInfo().getPages();
                if (pageNum >= pages) {
                    mCustomRefreshView.onNoMore();
                }
                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                mCustomRefreshView.onError();
                // The page that failed is given back, so the next load-more asks for it again;
                // page 1 stays at 1.
                if (pageNum>1){
                    pageNum-=1;
                }
                mCustomRefreshView.complete();
                // Concatenating with an empty string shows "null" rather than throwing when obj is
                // null.
                Toast.makeText(getApplicationContext(), msg.obj + "", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void disposeResult(Message msg) {
        switch (msg.arg1) {
            case 1:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                if (msg.obj != null) {
                    SendBagMessageEntity data = (SendBagMessageEntity) msg.obj;
                    Bundle bundle = new Bundle();
                    // mType 1 adds the tapped resident row and a flag that marks sending for a
                    // specific user.
                    switch (mType) {
                        case 0:
                            bundle.putSerializable("SendBagMessage", data);
                            SendBagActivity.startSendBagActivity(this, bundle);
                            break;
                        case 1:
                            bundle.putSerializable("SendBagMessage", data);
                            bundle.putSerializable("UserMessage", userBean);
                            bundle.putBoolean("isSpecifiedUserSendBag", true);
                            SendBagActivity.startSendBagActivity(this, bundle);
                            break;
                    }
                }
                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                // Unlike the list error path, this one calls toString on obj directly.
                Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 更新页面
     */
    private void addDataView(SendBagDetailEntity sendBagDetailEntity) {
        // Zeros and default labels go in first, so a reply with missing counts never shows the
        // previous query's numbers.
        llAddHead.removeAllViews();
        //若页面传进来数据为空
        tvKitchenWaste.setText("0");
        tvKitchenWasteName.setText("厨余垃圾");
        tvElseWaste.setText("0");
        tvElseWasteName.setText("其他垃圾");
        tvOverSend.setText("0");
        tvOverSendName.setText("已发户数");
        tvNotSend.setText("0");
        tvNotSendName.setText("未发户数");
        // A null entity leaves the counters at zero and adds no header or rows.
        if (sendBagDetailEntity == null) {
            return;
        }
        //厨余数
        if (sendBagDetailEntity.getCountBagVOS() != null && sendBagDetailEntity.getCountBagVOS().size() > 0) {
            tvKitchenWaste.setText(sendBagDetailEntity.getCountBagVOS().get(0).getCount() + "");
            tvKitchenWasteName.setText(sendBagDetailEntity.getCountBagVOS().get(0).getValue() + "");
            if (sendBagDetailEntity.getCountBagVOS().size() > 1) {
                tvElseWaste.setText(sendBagDetailEntity.getCountBagVOS().get(1).getCount() + "");
                tvElseWasteName.setText(sendBagDetailEntity.getCountBagVOS().get(1).getValue() + "");
            }
        }
        //已发、未发户数
        if (sendBagDetailEntity.getCountResidentVOS() != null && sendBagDetailEntity.getCountResidentVOS().size() > 0) {
            tvOverSend.setText(sendBagDetailEntity.getCountResidentVOS().get(0).getCount() + "");
            tvOverSendName.setText(sendBagDetailEntity.getCountResidentVOS().get(0).getValue() + "");
            if (sendBagDetailEntity.getCountResidentVOS().size() > 1) {
                tvNotSend.setText(sendBagDetailEntity.getCountResidentVOS().get(1).getCount() + "");
                tvNotSendName.setText(sendBagDetailEntity.getCountResidentVOS().get(1).getValue() + "");
            }
        }
        // Without page data the counters stay updated but the list and header are left unchanged.
        if (sendBagDetailEntity.getPageInfo() == null || sendBagDetailEntity.getPageInfo().getList() == null) {
            return;
        }
        // Appends this page; the earlier pages stay, since only refresh, filter changes and
        // onResume clear them.
        listBeans.addAll(sendBagDetailEntity.getPageInfo().getList());
        //动态更新
        switch (provideType) {
            case 0:
                // A view can have only one parent, so the header is added only after llAddHead was
                // emptied above and in getSendBagDetails.
                llAddHead.addView(headView01);
                adapter.upData(listBeans, provideType);
                break;
            case 1:
                llAddHead.addView(headView02);
                adapter.upData(listBeans, provideType);
                break;
        }
    }

    @Override
    public void onSendBagClick(View v, int position) {
        // Remembers the tapped row so the scan reply can be sent for this resident.
        mType = 1;
        userBean = listBeans.get(position);
        Camera("手工发袋");
    }

    @Override
    public void onAddressDetialClick(int position) {
        SendBagDetailEntity.PageInfoBean.ListBean listBean = listBeans.get(position);
        dialog = new MyFillDialog(this, R.layout.dialog_address_info);
        // Null or empty fields are shown as empty text.
        dialog.setText(R.id.tvName, TextUtils.isEmpty(listBeans.get(position).getResidentName()) ? "" : listBeans.get(position).getResidentName());
        dialog.setText(R.id.tvPhone, TextUtils.isEmpty(listBeans.get(position).getResidentMtel()) ? "" : listBeans.get(position).getResidentMtel());
        dialog.setText(R.id.tvAddress, TextUtils.isEmpty(listBeans.get(position).getFullName()) ? "" : listBeans.get(position).getFullName());
        // The close icon dismisses only a dialog that is still showing; a new dialog is built on
        // each tap and replaces the field.
        dialog.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }
}
