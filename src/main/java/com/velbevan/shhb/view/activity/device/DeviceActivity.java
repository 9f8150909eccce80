/*
 * Shows a paged list of devices, 20 per page, filtered by area, device type and status, each
 * picked from one shared floating selection box. On start it first asks for the user's areas. The
 * first useful reply picks the first area and sends the first device-list request. Every service
 * call reports back through mHandler, keyed by msg.what, and the handlers treat arg1 1 as a result
 * and 2 as an error. The field state records which filter opened the box, and pageNum and total
 * are shared by the refresh listener and the reply handler to drive paging.
 */
package com.velbevan.shhb.view.activity.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.adapter.AdapterDevice;
import com.velbevan.shhb.api.DeviceService;
import com.velbevan.shhb.api.HouseHoldService;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.AddressEntity;
import com.velbevan.shhb.bean.DeviceListEntity;
import com.velbevan.shhb.bean.FloatingboxEntity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.DeviceState;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.custom.CustomFloatingbox;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.custom.refreshview.CustomRefreshView;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class DeviceActivity extends BaseActivity {

    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;

    /**
     * One box serves all three filters; which list it holds and what a pick changes depend on
     * state.
     */
    @ViewInject(R.id.mCustomFloatingbox)
    CustomFloatingbox mCustomFloatingbox;
    @ViewInject(R.id.mCustomRefreshView)
    CustomRefreshView mCustomRefreshView;
    @ViewInject(R.id.rlXiaoqu)
    RelativeLayout rlXiaoqu;
    @ViewInject(R.id.tvVillage)
    TextView tvVillage;
    @ViewInject(R.id.ivArray)
    ImageView ivArray;
    @ViewInject(R.id.tvType)
    TextView tvType;
    @ViewInject(R.id.ivArray2)
    ImageView ivArray2;
    @ViewInject(R.id.tvState)
    TextView tvState;
    @ViewInject(R.id.ivArray3)
    ImageView ivArray3;

    AdapterDevice adapterDevice;

    /**
     * Area options built from the latest successful area reply and reused each time the area box
     * opens.
     */
    ArrayList<FloatingboxEntity> floatingboxEntityArrayList;
    boolean isShow=false;

    /**
     * Values of msg.what that mHandler uses to route replies to getDeviceList or getquearters.
     */
    private final int TAGDEVICE=1;
    private final int TAGQUEARTER=2;
    /**
     * Record count from the last device reply, compared with pageNum*20 to decide whether more
     * pages exist.
     */
    int total=0;
    /**
     * Page number, starting at 1. Setting it to 1 before a request makes the reply replace the
     * list instead of appending to it.
     */
    int pageNum=1;
    /**
     * The same instance is handed to the adapter, so replies add to or clear it in place.
     */
    ArrayList<DeviceListEntity.ListBean> list=null;
    /**
     * Replaced by the first area's code when the first area reply arrives, before the first device
     * request is sent.
     */
    private String areaCode="aa";
    /**
     * Sent unchanged with every device request, and changed only by a pick in the type or status
     * box.
     */
    private String terminalType="";
    private String terminalStatus="";
    /**
     * Selected index in the area box; typePosition and statusPosition hold the same for type and
     * status so each box reopens on its own choice.
     */
    int position = 0;
    int typePosition=0;
    int statusPosition=0;
    /**
     * Set by onclick before the box opens, and read by the box callbacks.
     */
    int state=0;  //区域，类型，状态

    /**
     * Opens this screen from any activity and applies the shared page animation.
     */
    public static void startDeviceActivity(Activity activity){
        activity.startActivity(new Intent(activity,DeviceActivity.class));
        AnimationUtils.animPage(activity,0);
    }
    @Override
    protected int getContentId() {
        return R.layout.activity_device;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initView() {
        floatingboxEntityArrayList = new ArrayList<>();
        list=new ArrayList<>();

        mYtoolsBar.setTitle("设备管理");

        adapterDevice = new AdapterDevice(this, list);
        mCustomRefreshView.setAdapter(adapterDevice);

        mCustomRefreshView.setBackgroundColor(getResources().getColor(R.color.colorbackground));

        // Stays visible until a reply handler dismisses it.
        loadingProgress.show();

        setStyle();
        // No device request is sent here; the first one waits for the area reply.
        HouseHoldService.getQuearters(this,TAGQUEARTER, UserHelper.getUserId(),mHandler);
    }

    /**
     * True until the first non-empty area reply, which uses it to start the initial device load
     * exactly once.
     */
    private boolean isFirst = true;
    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * activity, and replies are handled there.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case TAGDEVICE:
                    getDeviceList(msg);
                    break;
                case TAGQUEARTER:
                    getquearters(msg);
                    break;
            }
        }
    };
    @Override
    protected void initDate() {

    }

    @Override
    protected void initListeter() {
        mCustomRefreshView.setOnLoadListener(new CustomRefreshView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // Back to page 1 so the reply clears the list before adding rows.
                pageNum=1;

                DeviceService.getDeviceList(DeviceActivity.this,TAGDEVICE,areaCode,terminalType,terminalStatus,pageNum,mHandler);
            }

            @Override
            public void onLoadMore() {

                // Example: with total 45 and pageNum 2, 40<=45 fetches page 3; at pageNum 3, 60>45
                // reports no more. With total 40 and pageNum 2, 40<=40 still asks for page 3.
                if (pageNum*20<=total){
                    // Advanced before the reply arrives; an error reply in getDeviceList rolls it
                    // back.
                    pageNum+=1;

                    DeviceService.getDeviceList(DeviceActivity.this,TAGDEVICE,areaCode,terminalType,terminalStatus,pageNum,mHandler);
                }else {
                    mCustomRefreshView.onNoMore();
                }

            }
        });

        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //floatingbox的显示、隐藏与选择回调
        mCustomFloatingbox.setiCustomFloatingbox(new CustomFloatingbox.ICustomFloatingbox() {
            @Override
            public void setFloatingboxShowListener() {
                // Highlights the header of the filter that opened the box.
                switch (state){
                    case 0:
                        tvVillage.setTextColor(getResources().getColor(R.color.color306ba9));
                        ivArray.setBackgroundResource(R.mipmap.ic_arrayblue);
                        break;
                    case 1:
                        tvType.setTextColor(getResources().getColor(R.color.color306ba9));
                        ivArray2.setBackgroundResource(R.mipmap.ic_arrayblue);
                        break;
                    case 2:
                        tvState.setTextColor(getResources().getColor(R.color.color306ba9));
                        ivArray3.setBackgroundResource(R.mipmap.ic_arrayblue);
                        break;
                }
            }

            @Override
            public void setFloatingboxDissmissListner() {
                // Closing the box turns all three headers gray again, whichever was highlighted.
                setStyle();
            }

            @Override
            public void setFloatingboxOnclickListener(int position, final FloatingboxEntity floatingboxEntity) {

                // The index is kept so the same box reopens on this choice; the code becomes the
                // filter sent to the service.
                switch (state){
                    case 0:
                        DeviceActivity.this.position =position;
                        areaCode = floatingboxEntity.getCode();
                        tvVillage.setText(floatingboxEntity.getName());
                        break;
                    case 1:
                        typePosition=position;
                        tvType.setText(floatingboxEntity.getName());
                        terminalType = floatingboxEntity.getCode();
                        break;
                    case 2:
                        statusPosition=position;
                        tvState.setText(floatingboxEntity.getName());
                        terminalStatus = floatingboxEntity.getCode();
                        break;
                }
                // Any filter change restarts at page 1, so the new results replace the old rows.
                pageNum=1;
                DeviceService.getDeviceList(DeviceActivity.this,TAGDEVICE,areaCode,terminalType,terminalStatus,pageNum,mHandler);
            }
        });

    }

    @Event({R.id.rlXiaoqu,R.id.rlAllType,R.id.rlAllState,R.id.rlAll})
    @SuppressLint("ResourceType")
    private void onclick(View view) {
        switch (view.getId()) {
            case R.id.rlXiaoqu:
                if (loadingProgress.isShowing()){

                }
                // Area options are fetched again, but the box opens at once with the current list;
                // a later reply replaces its data in getquearters.
                HouseHoldService.getQuearters(this,TAGQUEARTER, UserHelper.getUserId(),mHandler);
                state=0;

                // The box is cleared before new data is set because the same box holds whichever
                // list the last filter loaded.
                mCustomFloatingbox.clearData();
                mCustomFloatingbox.setdata(floatingboxEntityArrayList, position);
                mCustomFloatingbox.setOnFloatingBoxisShow();
                break;

            case R.id.rlAllType:
                state=1;
                mCustomFloatingbox.clearData();
                mCustomFloatingbox.setdata(DeviceState.getDeviceTypeInfo(),typePosition);
                mCustomFloatingbox.setOnFloatingBoxisShow();

                break;

            case R.id.rlAllState:
                state=2;
                mCustomFloatingbox.clearData();
                mCustomFloatingbox.setdata(DeviceState.getDeiviceStateInfo(),statusPosition);
                mCustomFloatingbox.setOnFloatingBoxisShow();

                break;

        }


    }

    /**
     * Puts a device page into the list on success, or shows the error view on failure.
     */
    private void  getDeviceList(Message msg){
        switch (msg.arg1){
            case 1:
                // Page 1 replaces the rows; later pages are added after the existing ones.
                if (pageNum==1){
                    list.clear();
                }
                DeviceListEntity deviceListEntity=(DeviceListEntity)msg.obj;
                // total arrives as a string, and Integer.parseInt throws NumberFormatException if
                // it is not a number.
                total=Integer.parseInt(deviceListEntity.getTotal());
                if (deviceListEntity.getList()!=null){
                    // Example: total 40 at pageNum 2 gives 40>=40, so no more is reported here,
                    // which matches page 2 being full.
                    if (pageNum*20>=total){
                        mCustomRefreshView.onNoMore();
                    }
                    for (int i=0;i<deviceListEntity.getList().size();i++){
                        list.add(deviceListEntity.getList().get(i));
                    }
                    adapterDevice.update(this,list);

                }else {
                    // A reply without a list shows the empty view and leaves any existing rows in
                    // place.
                    mCustomRefreshView.setEmptyView("暂无更多设备");
                }
                mCustomRefreshView.complete();
                if (loadingProgress.isShowing()){
                    loadingProgress.dismiss();
                }

                break;
            case 2:
                // Undoes the increment from onLoadMore, so the next load-more asks for the same
                // page again; page 1 is never lowered.
                if (pageNum>1){
                    pageNum-=1;
                }
                if (loadingProgress.isShowing()){
                    loadingProgress.dismiss();
                }
                mCustomRefreshView.setErrorView();
                mCustomRefreshView.complete();

                break;

        }
    }



    /**
     * Rebuilds the area options from an area reply, and on the first successful reply also starts
     * the device load.
     */
    private void getquearters(Message msg){
        LogUtil.d("_________QUERTER");
        switch (msg.arg1){
            case 1:
                // A success with no payload returns early and leaves the progress dialog showing.
                if (msg.obj==null){
                    return;
                }
                ArrayList<AddressEntity> list=(ArrayList<AddressEntity>)msg.obj;
                // An empty reply keeps the previous options unchanged.
                if (list.size()>0){
                    if (floatingboxEntityArrayList!=null){
                        floatingboxEntityArrayList.clear();
                    }
                    for (int i=0;i<list.size();i++){
                        floatingboxEntityArrayList.add(new FloatingboxEntity(list.get(i).getName(),list.get(i).getCode()));
                        LogUtil.d("城市名字"+i+":"+list.get(i).getName());
                    }
                    // Example: areas A and B make A the label and filter. The early return skips
                    // the dismissal below, because the device reply dismisses the dialog.
                    if (isFirst){
                        tvVillage.setText(""+list.get(0).getName());
                        areaCode = ""+list.get(0).getCode();
                        isFirst = false;
                        DeviceService.getDeviceList(this,TAGDEVICE,areaCode,terminalType,terminalStatus,pageNum,mHandler);
                        return;
                    }
                    // Later replies push the fresh options into the box, keeping the chosen area
                    // index.
                    mCustomFloatingbox.setdata(floatingboxEntityArrayList,position);

                }

                if (loadingProgress.isShowing()){
                    loadingProgress.dismiss();
                }
                break;
            case 2:
                // On error, msg.obj is shown as the toast text.
                Toast.makeText(this, ""+msg.obj, Toast.LENGTH_SHORT).show();
                mCustomRefreshView.setEmptyView("暂无更多设备");
                mCustomRefreshView.complete();
                if (loadingProgress.isShowing()){
                    loadingProgress.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets all three filter headers to gray text with gray arrows. It runs at start and whenever
     * the box closes.
     */
    private void setStyle(){
        tvVillage.setTextColor(getResources().getColor(R.color.color666666));

        ivArray.setBackgroundResource(R.mipmap.ic_arraygray);


        tvType.setTextColor(getResources().getColor(R.color.color666666));
        ivArray2.setBackgroundResource(R.mipmap.ic_arraygray);


        tvState.setTextColor(getResources().getColor(R.color.color666666));

        ivArray3.setBackgroundResource(R.mipmap.ic_arraygray);


    }
}
