/*
 * Shows a form for one vehicle of a household and sends it to the server, either as a new car or
 * as an edit of an existing one. The launch extras set the mode. A CarInfo entity switches to edit
 * mode and fills the form; otherwise residentId and residentCode are kept for the add request. The
 * toolbar's right button checks the type and plate, shows the loading dialog and calls
 * MemberInfoService with mHanlder. The reply comes back as a Message: its what picks the add or
 * update result handler, and its arg1 tells success or failure.
 */
package com.velbevan.shhb.view.activity.main.household;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.velbevan.shhb.R;
import com.velbevan.shhb.api.MemberInfoService;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.CarMessageEntity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.custom.YtoolsBar;

import org.xutils.view.annotation.ViewInject;

/**
 * 添加或修改车辆信息
 */

public class AddAndUpDateCarInfoActivity extends BaseActivity {

    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.et_carinfo_owner)
    EditText et_carinfo_owner;
    @ViewInject(R.id.et_carinfo_type)
    EditText et_carinfo_type;
    @ViewInject(R.id.et_carinfo_number)
    EditText et_carinfo_number;
    @ViewInject(R.id.spinner_carinfo_time)
    AppCompatSpinner spinner_carinfo_time;
    /**
     * 1 means add and 0 means edit. initView switches it to 0 when a CarInfo extra is present, and
     * both the toolbar title and the submit branch read it.
     */
    private int isAdd = 1;
    CarMessageEntity mCarMessageEntity = null;
    String residentId = "";
    String residentCode = "";
    /**
     * Holds the chosen purchase-age label. It stays empty while only the prompt row is picked, and
     * in edit mode it starts as the stored service life.
     */
    String carUseTime = "";
    /**
     * Index 0 is a prompt, so real choices start at index 1. Stored service-life strings are
     * matched against these labels by exact text.
     */
    private String[] carTime = {"请选择购买年限", "1年以内", "3年以内", "5年以内", "10年以内", "10年以上",};

    /**
     * Entry for add mode. No CarInfo extra is sent, so the screen opens in add mode and keeps
     * these two ids for the request.
     */
    public static void startAddAndUpDataCarInfoActivity(Activity activity, String residentId, String residentCode) {
        Intent mIntent = new Intent(activity, AddAndUpDateCarInfoActivity.class);
        mIntent.putExtra("residentId", residentId);
        mIntent.putExtra("residentCode", residentCode);
        activity.startActivity(mIntent);
        AnimationUtils.animPage(activity, 0);
    }

    /**
     * Entry for edit mode. The entity travels as a Serializable extra and no resident ids are
     * sent, so those fields stay empty strings.
     */
    public static void startAddAndUpDataCarInfoActivity(Activity activity, CarMessageEntity mCarMessageEntity) {
        Intent mIntent = new Intent(activity, AddAndUpDateCarInfoActivity.class);
        mIntent.putExtra("CarInfo", mCarMessageEntity);
        activity.startActivity(mIntent);
        AnimationUtils.animPage(activity, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_add_and_up_data_car_info;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initView() {
        //创建一个数组适配器
        ArrayAdapter<String> adapterCarUseTime = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, carTime);
        //设置下拉列表框的下拉选项样式
        adapterCarUseTime.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //为下拉列表框设置适配器
        spinner_carinfo_time.setVisibility(View.VISIBLE);
        spinner_carinfo_time.setAdapter(adapterCarUseTime);


        Intent mIntent = getIntent();
        // The adapter must already be set when this branch runs, because addViewMsg selects a
        // spinner row by index.
        if (mIntent.hasExtra("CarInfo")) {
            isAdd = 0;
            mCarMessageEntity = (CarMessageEntity) mIntent.getSerializableExtra("CarInfo");
            addViewMsg(mCarMessageEntity);
        }

        if (mIntent.hasExtra("residentId")) {
            residentId = mIntent.getStringExtra("residentId");
        }

        if (mIntent.hasExtra("residentCode")) {
            residentCode = mIntent.getStringExtra("residentCode");
        }

        if (isAdd == 0) {
            mYtoolsBar.setTitle("修改信息");
            mYtoolsBar.setRightText("修改");
        } else if (isAdd == 1) {
            mYtoolsBar.setTitle("添加信息");
            mYtoolsBar.setRightText("添加");
        }

    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initListeter() {
        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        spinner_carinfo_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Row 0 is the prompt, not a value.
                if (i > 0) carUseTime = carTime[i];

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Both branches pass the raw field text. addCarInfo and updataCarInfo do the checks and
        // return early when the type or plate is missing.
        mYtoolsBar.getrightContent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAdd == 0) {
                    // isAdd is 0 only after the CarInfo extra was read into mCarMessageEntity, and
                    // its id identifies the record to change.
                    updataCarInfo(mCarMessageEntity.getId(), et_carinfo_owner.getText().toString(), et_carinfo_type.getText().toString(), et_carinfo_number.getText().toString(), carUseTime);
                } else if (isAdd == 1) {
                    addCarInfo(residentId, residentCode, et_carinfo_owner.getText().toString(), et_carinfo_type.getText().toString(), et_carinfo_number.getText().toString(), carUseTime);
                }
            }
        });
    }


    private void addViewMsg(CarMessageEntity carMessageEntity) {
        if (carMessageEntity != null) {
            // Empty values show a placeholder text. That text stays in the field and is what the
            // submit button sends unless the user edits it.
            et_carinfo_owner.setText(TextUtils.isEmpty(carMessageEntity.getName()) ? "暂无信息" : carMessageEntity.getName());
            et_carinfo_type.setText(TextUtils.isEmpty(carMessageEntity.getType()) ? "暂无信息" : carMessageEntity.getType());
            et_carinfo_number.setText(TextUtils.isEmpty(carMessageEntity.getLicensePlate()) ? "暂无信息" : carMessageEntity.getLicensePlate());
            if (carMessageEntity.getServiceLife() != null) {
                // Finds the row whose label equals the stored value and selects it; for example
                // "3年以内" matches index 2. A value not found in carTime leaves the spinner
                // unchanged.
                for (int i = 0; i < carTime.length; i++) {
                    if (carMessageEntity.getServiceLife().equals(carTime[i])) {
                        spinner_carinfo_time.setSelection(i, true);
                    }
                }
                // Set whether or not a row matched, so a stored value that is not in the list is
                // still sent back unchanged on update.
                carUseTime = carMessageEntity.getServiceLife();
            }
        }
    }


    /**
     * Created without a Looper argument, so it binds to the thread that builds the activity, the
     * main thread. The result handlers therefore run where views can be updated.
     */
    Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what carries the tag that was passed to MemberInfoService; any other value is
            // ignored.
            switch (msg.what) {
                case TAGADDCARMSG:
                    addCarMsgResult(msg);
                    break;
                case TAGUPDATACARMSG:
                    upDataCarMsgResult(msg);
                    break;
            }
        }
    };

    /**
     * 添加车辆信息
     *
     * @param residentId
     * @param residentCode 住户编码
     * @param name         车主姓名
     * @param carType      车辆型号
     * @param carNum       车牌号
     * @param carUseTime   车辆使用年限
     */
    private void addCarInfo(String residentId, String residentCode, String name, String carType, String carNum, String carUseTime) {
        // The type is checked before the plate, so when both are empty only the type toast
        // appears. Owner name and use time may be empty.
        if (TextUtils.isEmpty(carType)) {
            showShortToast("请填写车型信息！");
            return;
        } else if (TextUtils.isEmpty(carNum)) {
            showShortToast("请填写车牌号！");
            return;
        } else {
            // The check avoids calling show twice; addCarMsgResult dismisses the dialog.
            if (!loadingProgress.isShowing()) {
                loadingProgress.show();
            }
            MemberInfoService.addCarInfo(this, TAGADDCARMSG, UserHelper.getUserInfo().getId(), residentId, residentCode, name, carType, carNum, carUseTime, mHanlder);
        }
    }

    private void updataCarInfo(String carId, String name, String carType, String carNum, String carUseTime) {
        if (TextUtils.isEmpty(carType)) {
            showShortToast("请填写车型信息！");
            return;
        } else if (TextUtils.isEmpty(carNum)) {
            showShortToast("请填写车牌号！");
            return;
        } else {
            // Same guard as in the add path; upDataCarMsgResult dismisses the dialog.
            if (!loadingProgress.isShowing()) {
                loadingProgress.show();
            }
            MemberInfoService.updataCarInfo(this, TAGUPDATACARMSG, carId, UserHelper.getUserInfo().getId(), name, carType, carNum, carUseTime, mHanlder);
        }
    }

    /**
     * These tags come back in Message.what so that mHanlder can tell the add reply from the update
     * reply.
     */
    private static final int TAGADDCARMSG = 1;
    private static final int TAGUPDATACARMSG = 2;

    private void addCarMsgResult(Message msg) {
        // arg1 1 means success and closes the screen. 2 means failure and keeps the form open for
        // another try. Other values are not handled.
        switch (msg.arg1) {
            case 1:
                showShortToast("添加车辆信息成功！");
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                finish();
                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                showShortToast("添加车辆信息失败！");
                break;
        }
    }


    private void upDataCarMsgResult(Message msg) {
        switch (msg.arg1) {
            case 1:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                showShortToast("修改车辆信息成功！");
                finish();
                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                showShortToast("修改车辆信息失败！");
                break;
        }
    }
}
