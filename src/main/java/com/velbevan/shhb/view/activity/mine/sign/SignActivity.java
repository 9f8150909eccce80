/*
 * Runs an attendance check-in screen: a map centred on a one-shot, high-accuracy location fix, the
 * user's name, today's date, job position and a live clock, plus a sign button that sends the last
 * good fix to the sign-in service. The map's LocationSource builds the location client lazily in
 * activate, and onLocationChanged stores each successful fix in amapLocation, which the sign
 * button reads. Until a fix has arrived, the sign button only shows a toast. Sign-in results
 * return through mHandler as messages whose what is TAGSIGN and whose arg1 is 1 or 2. The
 * MapView's lifecycle is forwarded by hand through onCreate, onSaveInstanceState, onPause,
 * onResume and onDestroy.
 */
package com.velbevan.shhb.view.activity.mine.sign;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.velbevan.shhb.R;
import com.velbevan.shhb.api.SignService;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.utils.TextUtils;
import com.velbevan.shhb.utils.Utils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.custom.YtoolsBar;

import java.util.Date;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

public class SignActivity extends BaseActivity implements AMapLocationListener{
    @ViewInject(R.id.mMapView)
    private MapView mMapView;
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.btnReLocation)
    LinearLayout btnReLocation;
    @ViewInject(R.id.tvName)
    TextView tvName;
    @ViewInject(R.id.tvNowTime)
    TextView tvNowTime;
    @ViewInject(R.id.tvUserState)
    TextView tvUserState;
    @ViewInject(R.id.llSign)
    RelativeLayout llSign;
    @ViewInject(R.id.tvTime)
    TextView tvTime;
    @ViewInject(R.id.tvPosition)
    TextView tvPosition;

    /**
     * Set in initView from mMapView; initListeter calls setLocationSource on it, so it must
     * already be set by then.
     */
    AMap aMap;

    /**
     * Created in activate and destroyed and nulled in deactivate; the relocate button and
     * onRequestPermissionsResult call it directly, so they rely on activate having run.
     */
    AMapLocationClient mlocationClient;
    AMapLocationClientOption mLocationOption;
    /**
     * The map's callback for fixes; onLocationChanged forwards fixes only while it is non-null,
     * that is, between activate and deactivate.
     */
    LocationSource.OnLocationChangedListener mListener;
    Thread thread;
    CountDownTimer countDownTimer;
    /**
     * Last successful fix, null until the first one arrives; failed fixes leave the previous value
     * in place.
     */
    AMapLocation amapLocation;
    /**
     * Request code for the permission dialog, matched again in onRequestPermissionsResult.
     */
    private final int BAIDU_READ_PHONE_STATE = 1;

    /**
     * Message what value tying sign-in replies in mHandler to this request.
     */
    private final int  TAGSIGN= 1;

    public static void startSignActivity(Activity activity){
        Intent intent = new Intent(activity,SignActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected int getContentId() {
        return R.layout.activity_sign;
    }

    @Override
    protected void initView() {
        mYtoolsBar.setTitle("考勤打卡");
        mYtoolsBar.setRightText("考勤记录");
        // Passes the saved bundle through so the map can restore what onSaveInstanceState stored
        // in it.
        mMapView.onCreate(getsavedInstanceState);
        aMap = mMapView.getMap();
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initDate() {
        try {
            // If getUserInfo yields null, the exception is caught below and the remaining labels
            // keep their layout text; a null name alone prints as "null" through the string
            // concatenation.
            tvName.setText(""+ UserHelper.getUserInfo().getName());
            tvNowTime.setText("日期："+ Utils.getTime(new Date(),"yyyy.MM.dd"));
            tvUserState.setText(TextUtils.getStringText(UserHelper.getUserInfo().getPositionName()));
        }catch (Exception e){
            LogUtil.d(e.getMessage());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void initListeter() {
        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mYtoolsBar.getrightContent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.startWebViewActivity(SignActivity.this);
            }
        });
        btnReLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because the option is set to locate once, each tap produces at most one new fix,
                // delivered to onLocationChanged.
                mlocationClient.startLocation();
            }
        });
        llSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (amapLocation==null) {
                    Toast.makeText(SignActivity.this,"定位失败，请重新定位",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (loadingProgress!=null) {
                    loadingProgress.show();
                }
                // Longitude and latitude are sent as strings through concatenation with an empty
                // string, and the reply arrives on mHandler tagged TAGSIGN.
                SignService.signService(SignActivity.this, TAGSIGN, UserHelper.getUserId(), UserHelper.getUserInfo().getName(),amapLocation.getAddress(), amapLocation.getLongitude()+"", amapLocation.getLatitude()+"", mHandler);
            }
        });

        // The map calls activate once the location layer is enabled below, and deactivate when it
        // is turned off.
        aMap.setLocationSource( new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {

                mListener = onLocationChangedListener;
                // The client is built only on the first activate; a later activate only replaces
                // mListener.
                if (mlocationClient == null) {
                    mlocationClient = new AMapLocationClient(SignActivity.this);
                    mLocationOption = new AMapLocationClientOption();
                    //只定位一次
                    mLocationOption.setOnceLocation(true);
                    mlocationClient.setLocationListener(SignActivity.this);
                    //设置为高精度定位模式
                    mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                    //设置定位参数
                    mlocationClient.setLocationOption(mLocationOption);

                    // Coarse location, storage and phone-state permissions are requested together;
                    // if the first one is granted, onRequestPermissionsResult starts location
                    // again.
                    if (ContextCompat.checkSelfPermission(SignActivity.this,Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
                        ActivityCompat.requestPermissions(SignActivity.this,new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE}, BAIDU_READ_PHONE_STATE);
                        mlocationClient.startLocation();
                    }else {
                        if (Utils.isConnected(SignActivity.this)){
                            mlocationClient.startLocation();
                        }
                    }
                    // This call runs whichever branch was taken, so a start is always requested
                    // once the client is configured.
                    mlocationClient.startLocation();
                }

            }

            @Override
            public void deactivate() {
                // Nulling the client lets the next activate build and configure a fresh one.
                mListener = null;
                if (mlocationClient != null) {
                    mlocationClient.stopLocation();
                    mlocationClient.onDestroy();
                }
                mlocationClient = null;
            }

        });
        // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationEnabled(true);
        // The timer lasts 24 hours (24*60*60000 ms) and ticks every 1000 ms, refreshing the clock
        // label each second. It is cancelled in onDestroy.
        countDownTimer = new CountDownTimer(24*60*60000,1000) {
            @Override
            public void onTick(long l) {
                // The remaining time l is ignored; each tick reads the current time, so the label
                // shows the wall clock rather than a countdown.
                tvTime.setText(Utils.getTime(new Date(),"HH:mm:ss")+"  正常签到");
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }


    /**
     * 必须重写以下方法
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }


    /**
     * 必须重写以下方法
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the ticks from writing to tvTime after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        mMapView.onDestroy();
        // The client may already be null if deactivate ran first.
        if(null != mlocationClient){
            mlocationClient.onDestroy();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation!=null) {
            // An error code of 0 marks a successful fix; only then are the map marker,
            // amapLocation and the address label updated.
            if (amapLocation != null && amapLocation.getErrorCode()==0) {
                Utils.setMyLocationStyle(aMap, amapLocation);//设置当前定位点位置显示的样式
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                this.amapLocation = amapLocation;
                tvPosition.setText(""+amapLocation.getAddress());
                LogUtil.d("定位成功");
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                LogUtil.e("AmapErr" + errText);
            }
        }
    }


    /**
     * Created during construction on the main thread, so replies are handled there. An arg1 of 1
     * means success and 2 means failure; any other value leaves the progress dialog showing.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what ==TAGSIGN) {
                switch (msg.arg1) {
                    case 1:
                        if (loadingProgress!=null) {
                            loadingProgress.dismiss();
                        }
                        Toast.makeText(SignActivity.this,"签到成功",Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        if (loadingProgress!=null) {
                            loadingProgress.dismiss();
                        }
                        Toast.makeText(SignActivity.this,"签到失败",Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode==BAIDU_READ_PHONE_STATE){
            // grantResults[0] belongs to coarse location, the first permission requested; the
            // results for the other two are not checked.
            if (grantResults.length > 0 && grantResults[0] ==PackageManager.PERMISSION_GRANTED){
                if (Utils.isConnected(SignActivity.this)){
                    mlocationClient.startLocation();
                }
            }
        }
    }
}
