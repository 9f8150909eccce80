/*
 * Scan-driven entry screen for inspection: its buttons open the facility-site chooser, the device
 * site chooser, the classification screen, or a scan labelled "环保设施评分". After initDate registers
 * the activity as scan-result listener, each scanned code goes to setIScanResultListener. That
 * method stores the code, shows the progress dialog and asks InspectionService to look it up. The
 * reply comes back to mHandler under TAGSCANDETAIL. A found record is stamped with the code and
 * passed on to ClassificationScore2Activity.
 */
package com.velbevan.shhb.view.activity.mine.Inspection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.api.InspectionService;
import com.velbevan.shhb.base.BaseAct;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.InspectionBean;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.view.custom.YtoolsBar;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;

public class InspectionActivity extends BaseActivity implements BaseAct.IScanResultListener {
    private YtoolsBar mYtoolsBar;
    private String barCode;
    /**
     * Serves both as the request tag handed to scanCodeQueary and as the msg.what the handler
     * matches, so the two must stay equal.
     */
    private  final int TAGSCANDETAIL = 1;


    /**
     * Opens the screen from any activity, then runs the page transition through AnimationUtils
     * with mode 0.
     */
    public static void startInspectionActivity(Activity context) {
        context.startActivity(new Intent(context, InspectionActivity.class));
        AnimationUtils.animPage(context, 0);

    }

    @Override
    protected int getContentId() {
        return R.layout.activity_inspection;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initView() {
        mYtoolsBar = (YtoolsBar) findViewById(R.id.mYtoolsBar);
        mYtoolsBar.setTitle("巡检");

    }

    @Override
    protected void initDate() {
        // Registers this activity so later scan results reach setIScanResultListener; without it
        // no lookup is ever started.
        setiScanResultListener(this);
    }

    @Override
    protected void initListeter() {
        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * xUtils binds this method only to the five ids listed, so an id added to the switch but not
     * to this list never reaches it.
     */
    @Event(value = {R.id.imgQingYun, R.id.imgDeivce, R.id.goback, R.id.imgType, R.id.imgEquipment})
    private void onclick(View view) {
        switch (view.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.imgQingYun:

                TransportationChooseSiteActivity.startTransportationChooseSiteActivity(this, new Bundle());
                break;
            case R.id.imgDeivce://设备
                FacilityChooseSiteActivity.startFacilityChooseSiteActivity(this);
                break;
            case R.id.imgType://分类
                InspectionTypeActivity.startInspectionActivity(this);
                break;
            case R.id.imgEquipment:
                Camera("环保设施评分");
                break;
        }
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGSCANDETAIL:
                    scanCodeDetail(msg);
                    break;

                default:
                    break;
            }

        }
    };

    private void scanCodeDetail(Message msg) {
        // arg1 1 means the query returned, with a null obj when the code matched nothing; arg1 2
        // carries an error text in obj; both paths close the dialog opened by the scan.
        switch (msg.arg1) {
            case 1:
                LogUtil.e(msg.toString());
                if (msg.obj != null) {
                    InspectionBean inspectionBean = (InspectionBean) msg.obj;
                    // The response bean does not carry the code, so the last scanned value kept in
                    // barCode is written into it before it travels on in the bundle under
                    // "inspectionBean".
                    inspectionBean.setBarcode(barCode);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("inspectionBean", inspectionBean);
                    ClassificationScore2Activity.startClassificationScore2Activity(this, bundle);
                } else {
                    Toast.makeText(this, "无法识别此编码", Toast.LENGTH_SHORT).show();

                }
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

    @Override
    public void setIScanResultListener(String codeStr) {
        // Checked first so an already visible dialog is left as it is; the handler dismisses it
        // for either reply.
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }
        this.barCode = codeStr;
        InspectionService.scanCodeQueary(this, TAGSCANDETAIL, codeStr, mHandler);
    }
}
