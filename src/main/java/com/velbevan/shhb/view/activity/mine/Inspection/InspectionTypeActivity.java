/*
 * Classification-scoring menu. It offers a scan, a community chooser in "typeInspection" mode, and
 * the monthly score record. Like the inspection entry screen, it registers itself for scan results
 * in initDate. Each scanned code is then stored, looked up through InspectionService and answered
 * on mHandler under TAGSCANDETAIL. A found record is stamped with the code and opened in
 * ClassificationScoreActivity. The optional "eventId" extra is copied into a static field when the
 * view is built.
 */
package com.velbevan.shhb.view.activity.mine.Inspection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.api.InspectionService;
import com.velbevan.shhb.base.BaseAct;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.InspectionBean;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.view.activity.address.CommunityChooseActivity;
import com.velbevan.shhb.view.custom.YtoolsBar;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class InspectionTypeActivity extends BaseActivity implements BaseAct.IScanResultListener {
    @ViewInject(R.id.imgScan)
    ImageView imgScan;
    @ViewInject(R.id.imgDafen)
    ImageView imgDafen;
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    /**
     * Same value as the request tag given to scanCodeQueary and the msg.what checked in the
     * handler.
     */
    private final int TAGSCANDETAIL = 1;
    /**
     * Starts empty and holds the most recent scanned code, which is copied into the returned bean.
     */
    private String barCode = "";
    /**
     * Static, so one value is shared by every instance and readable from other classes; each
     * initView overwrites it, with null when the screen was opened through the one-argument
     * starter.
     */
    public static String eventId;

    public static void startInspectionActivity(Activity context) {
        context.startActivity(new Intent(context, InspectionTypeActivity.class));
        AnimationUtils.animPage(context, 0);

    }
/**
 * Same as the plain starter but puts eventId into the intent, where initView picks it up.
 */
public static void startInspectionActivity(Activity context,String eventId) {
        context.startActivity(new Intent(context, InspectionTypeActivity.class).putExtra("eventId",eventId));
        AnimationUtils.animPage(context, 0);

    }
    @Override
    protected int getContentId() {
        return R.layout.activity_inspectiontype;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initView() {
        mYtoolsBar.setTitle("分类评分");
        mYtoolsBar.setRightText("评分记录");
        // Read here rather than at launch, so the static field reflects the instance most recently
        // created.
        eventId = getIntent().getStringExtra("eventId");

    }

    @Override
    protected void initDate() {
        // Without this registration scanned codes never reach setIScanResultListener.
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
     * Only the four ids listed are bound by xUtils; tvGuize opens the monthly score record, and
     * imgScan starts a scan labelled "扫码打分".
     */
    @Event(value = {R.id.img_left, R.id.imgScan, R.id.imgDafen, R.id.tvGuize})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.imgScan:
                Camera("扫码打分");
                break;
            case R.id.imgDafen:
                CommunityChooseActivity.startCommunityChooseActivity(this,"typeInspection");

                break;
            case R.id.tvGuize:
                ClassificationScoreMonthRecordActivity.startClassificationScoreMonthRecordActivity(this);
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
        // arg1 1 is a returned query, where a null obj means the code is unknown; arg1 2 shows obj
        // as an error text; both branches dismiss the loading dialog.
        switch (msg.arg1) {
            case 1:
                LogUtil.e(msg.toString());
                if (msg.obj != null) {
                    InspectionBean inspectionBean = (InspectionBean) msg.obj;
                    // The bean from the server lacks the code, so barCode set in
                    // setIScanResultListener is added before it is handed on under
                    // "inspectionBean".
                    inspectionBean.setBarcode(barCode);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("inspectionBean", inspectionBean);
                    ClassificationScoreActivity.startClassificationScoreActivity(this, bundle);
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
        // The dialog is only shown if hidden; the handler closes it whichever reply comes.
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }
        this.barCode = codeStr;
        InspectionService.scanCodeQueary(this, TAGSCANDETAIL, codeStr, mHandler);
    }


}
