/*
 * Collects or edits the details of one household member and submits them through
 * MemberInfoService. The isAdd extra chooses the mode. 0 starts a blank form for the given
 * residentId. 1 loads a MemberMessageEntity, fills the form, locks name and phone, and shows
 * either the member number or the relation field depending on customer type. Relation and marital
 * status come from list dialogs and are held in fields; the other values are copied from the views
 * on commit and built into a parameter map. The server reply arrives on mHandler, which dismisses
 * the loading dialog and then reports success, closing the screen, or failure.
 */
package com.velbevan.shhb.view.activity.main.household;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.api.MemberInfoService;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.MemberMessageEntity;
import com.velbevan.shhb.utils.PopwindowAndDialogUtils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.custom.YtoolsBar;

import java.util.HashMap;

import org.xutils.view.annotation.ViewInject;

/**
 * 添加 或者修改住户成员信息页面
 */

public class AddAndUpdateMemberActivity extends BaseActivity {
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.etMemberName)
    EditText etMemberName;
    @ViewInject(R.id.etMemberNum)
    EditText etMemberNum;
    @ViewInject(R.id.tvMemberRelation)
    TextView tvMemberRelation;
    @ViewInject(R.id.tvMemberBirthday)
    TextView tvMemberBirthday;
    @ViewInject(R.id.tvMemberMarriage)
    TextView tvMemberMarriage;
    @ViewInject(R.id.etMemberPhone)
    EditText etMemberPhone;
    @ViewInject(R.id.etIndustry)
    EditText etIndustry;
    @ViewInject(R.id.etUnitAddress)
    EditText etUnitAddress;
    @ViewInject(R.id.etCompanyName)
    EditText etCompanyName;
    @ViewInject(R.id.etMemberInCome)
    EditText etMemberInCome;
    @ViewInject(R.id.etMemberConsume)
    EditText etMemberConsume;
    @ViewInject(R.id.btnCommit)
    Button btnCommit;
    @ViewInject(R.id.tvMemberTitle)
    TextView tvMemberTitle;
    @ViewInject(R.id.tvMemberRelationTitle)
    TextView tvMemberRelationTitle;
    /**
     * Set only in edit mode. getUpdateParameterMap reads its customer type and id, so the update
     * path depends on it being loaded.
     */
    private MemberMessageEntity entity;
    private String residentId;
    /**
     * Indexes match dialog positions; for example position 4 selects "儿子".
     */
    String[] memberRelations = {"妻子", "丈夫", "爸爸", "妈妈", "儿子", "女儿", "亲戚"};
    String[] maritalStatus = {"已婚", "未婚"};

    /**
     * 成员姓名
     */
    String name = "";
    /**
     * 成员号码
     */
    String memberNum = "";
    /**
     * 成员关系
     */
    String memberRelation = "";
    /**
     * 成员生日
     */
    String birthday = "";
    /**
     * 成员婚姻状况
     */

    String maritalStatu = "";
    /**
     * 成员手机号
     */
    String phone = "";
    /**
     * 所属行业
     */
    String industry = "";
    /**
     * 公司单位
     */
    String companyName = "";
    /**
     * 单位地址
     */
    String unitAddress = "";
    /**
     * 年收入
     */
    String inCome = "";
    /**
     * 年消费
     */
    String consume = "";

    /**
     * isAdd 0增加新成员  1：修改成员信息
     */
    private int isAdd = 0;

    /**
     * Used for edit with isAdd 1. No residentId is sent, since only the add map uses it.
     */
    public static void startAddAndUpdateMemberActivity(Activity activity, MemberMessageEntity entity, int isAdd) {
        activity.startActivity(new Intent(activity, AddAndUpdateMemberActivity.class).putExtra("MemberMessageEntity", entity).putExtra("isAdd", isAdd));
    }

    /**
     * Used for add with isAdd 0. No entity extra is sent, so entity stays null.
     */
    public static void startAddAndUpdateMemberActivity(Activity activity, String residentId, int isAdd) {
        activity.startActivity(new Intent(activity, AddAndUpdateMemberActivity.class).putExtra("residentId", residentId).putExtra("isAdd", isAdd));
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_add_and_update_member;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initView() {
        Intent mIntent = getIntent();
        if (mIntent.hasExtra("residentId")) {
            residentId = mIntent.getStringExtra("residentId");
        }
        if (mIntent.hasExtra("isAdd")) {
            // Without the isAdd extra this whole block is skipped, so isAdd keeps its default of 0
            // and no title is set.
            isAdd = mIntent.getIntExtra("isAdd", 0);
            if (1 == isAdd) {
                if (mIntent.hasExtra("MemberMessageEntity")) {
                    entity = (MemberMessageEntity) mIntent.getSerializableExtra("MemberMessageEntity");
                    // Kept in this field because commit does not read tvMemberMarriage back; only
                    // this value or a dialog choice reaches the map.
                    maritalStatu = TextUtils.isEmpty(entity.getMaritalStatus()) ? "" : entity.getMaritalStatus();
                    addView(entity);

                    // Type 1 shows the member number and hides the relation; type 2 does the
                    // reverse. Any other type leaves visibility unchanged.
                    if (1 == entity.getCustomerType()) {
                        tvMemberTitle.setVisibility(View.VISIBLE);
                        etMemberNum.setVisibility(View.VISIBLE);
                        tvMemberRelationTitle.setVisibility(View.GONE);
                        tvMemberRelation.setVisibility(View.GONE);
                        // Appending an empty string turns the value into text. On commit,
                        // memberNum is replaced by the field's text anyway.
                        memberNum = entity.getMemberNum() + "";
                    } else if (2 == entity.getCustomerType()) {
                        tvMemberTitle.setVisibility(View.GONE);
                        etMemberNum.setVisibility(View.GONE);
                        tvMemberRelationTitle.setVisibility(View.VISIBLE);
                        tvMemberRelation.setVisibility(View.VISIBLE);
                        // The relation has no editable text, so this stored value is sent unless a
                        // new one is picked in the dialog.
                        memberRelation = entity.getRelation();
                    }
                }
                //设置不可编辑edittext
                etMemberName.setEnabled(false);
                etMemberName.setFocusable(false); //不能获取焦点
                // Clearing the key listener stops typing even if the view gains focus another way,
                // so name and phone are sent as loaded.
                etMemberName.setKeyListener(null);

                etMemberPhone.setEnabled(false);
                etMemberPhone.setFocusable(false); //不能获取焦点
                etMemberPhone.setKeyListener(null);

                mYtoolsBar.setTitle("成员信息修改");
            } else if (isAdd == 0) {
                mYtoolsBar.setTitle("成员信息采集");
            }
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
        tvMemberRelation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRelationDialog();
            }
        });
        tvMemberMarriage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMaritalStatusDialog();
            }
        });
        //出生日期选择
        tvMemberBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopwindowAndDialogUtils.getDatePicker(AddAndUpdateMemberActivity.this, tvMemberBirthday, "yyyy-MM-dd");
            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text fields are read only at commit time. Relation and marital status are not
                // read here; they come from the fields set by initView and the dialogs.
                name = etMemberName.getText().toString();
                memberNum = etMemberNum.getText().toString();
                birthday = tvMemberBirthday.getText().toString();
                phone = etMemberPhone.getText().toString();
                industry = etIndustry.getText().toString();
                companyName = etCompanyName.getText().toString();
                unitAddress = etUnitAddress.getText().toString();
                inCome = etMemberInCome.getText().toString();
                consume = etMemberConsume.getText().toString();
                // Only add mode checks input, name first and then phone, so when both are empty
                // only the name toast shows. Edit mode submits directly.
                if (isAdd == 0) {
                    if (TextUtils.isEmpty(name)) {
                        showShortToast("请输入姓名！");
                        return;
                    } else if (TextUtils.isEmpty(phone)) {
                        showShortToast("请输入手机号！");
                        return;
                    } else {
                        addMeberMessage();
                    }
                } else {
                    updateMeberMessage();
                }
            }
        });
    }

    /**
     * Missing values become empty text. Only one of member number or relation is filled, matching
     * the field shown for the customer type.
     */
    private void addView(MemberMessageEntity entity) {
        if (entity != null) {
            etMemberName.setText(TextUtils.isEmpty(entity.getUserName()) ? "" : entity.getUserName());
            if (1 == entity.getCustomerType()) {
                etMemberNum.setText(TextUtils.isEmpty(entity.getMemberNum()) ? "" : entity.getMemberNum());
            } else if (2 == entity.getCustomerType()) {
                tvMemberRelation.setText(null == entity.getRelation() ? "" : entity.getRelation());
            }
            tvMemberBirthday.setText(entity.getBirthday());
            tvMemberMarriage.setText(entity.getMaritalStatus() == null ? "" : entity.getMaritalStatus());
            etMemberPhone.setText(entity.getUserPhone() == null ? "" : entity.getUserPhone());
            etIndustry.setText(entity.getIndustry() == null ? "" : entity.getIndustry());
            etCompanyName.setText(entity.getCompany() == null ? "" : entity.getCompany());
            etUnitAddress.setText(entity.getCompanyAddress() == null ? "" : entity.getCompanyAddress());
            etMemberInCome.setText(entity.getAnnualIncome() == null ? "" : entity.getAnnualIncome());
            etMemberConsume.setText(entity.getConsumption() == null ? "" : entity.getConsumption());
        }

    }

    private void showRelationDialog() {
        PopwindowAndDialogUtils.getChooseStringDialog(this, memberRelations, new PopwindowAndDialogUtils.setOnitemClick() {
            @Override
            public void OnitemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes memberRelations directly. The field and the label change
                // together, so commit sends what is displayed.
                memberRelation = memberRelations[position];
                tvMemberRelation.setText(memberRelation);
            }
        }).show();
    }

    private void showMaritalStatusDialog() {
        PopwindowAndDialogUtils.getChooseStringDialog(this, maritalStatus, new PopwindowAndDialogUtils.setOnitemClick() {
            @Override
            public void OnitemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same pattern as the relation dialog: position 0 is "已婚" and 1 is "未婚", stored in
                // maritalStatu for the maps.
                maritalStatu = maritalStatus[position];
                tvMemberMarriage.setText(maritalStatu);
            }
        }).show();
    }

    /**
     * Built without a Looper argument, so it runs on the main thread that creates the activity.
     * what selects the result handler, and other values are ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGADDMEMBERMSG:
                    addMeberMessageR(msg);
                    break;
                case TAGUPDATEMEMBERMSG:
                    updateMeberMessageR(msg);
                    break;
            }
        }
    };


    /**
     * The add request always has 14 keys. customerType is fixed at 2, the type whose form shows
     * relation instead of number; createBy comes from the logged-in user and residentId from the
     * launch intent.
     */
    private HashMap<Object, Object> getAddParameterMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("userName", name);
        map.put("relation", memberRelation);
        map.put("memberNum", memberNum);
        map.put("birthday", birthday);
        map.put("maritalStatus", maritalStatu);
        map.put("userPhone", phone);
        map.put("industry", industry);
        map.put("company", companyName);
        map.put("companyAddress", unitAddress);
        map.put("annualIncome", inCome);
        map.put("consumption", consume);
        map.put("createBy", UserHelper.getUserInfo().getId());
        map.put("customerType", 2);
        map.put("residentId", residentId);
        return map;
    }

    /**
     * The update request carries only the key that matches the loaded customer type, relation for
     * 2 or memberNum for 1, plus the entity id. For type 1 that makes 11 keys. It has no createBy,
     * customerType or residentId.
     */
    private HashMap<Object, Object> getUpdateParameterMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("userName", name);
        if (2 == entity.getCustomerType()) {
            map.put("relation", memberRelation);
        }
        if (1 == entity.getCustomerType()) {
            map.put("memberNum", memberNum);
        }
        map.put("birthday", birthday);
        map.put("maritalStatus", maritalStatu);
        map.put("userPhone", phone);
        map.put("industry", industry);
        map.put("company", companyName);
        map.put("companyAddress", unitAddress);
        map.put("annualIncome", inCome);
        map.put("consumption", consume);
        map.put("id", entity.getId());
        return map;
    }

    /**
     * 新增住户成员信息
     */
    private void addMeberMessage() {
        // Shown before the request and dismissed in addMeberMessageR; the check avoids showing it
        // a second time.
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }
        MemberInfoService.addMemberMessage(this, TAGADDMEMBERMSG, getAddParameterMap(), mHandler);
    }

    /**
     * 修改住户成员信息
     */
    private void updateMeberMessage() {
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }
        // getUpdateParameterMap reads entity, so this runs only in edit mode, where initView
        // loaded it.
        MemberInfoService.updateMemberMessage(this, TAGUPDATEMEMBERMSG, getUpdateParameterMap(), mHandler);
    }

    /**
     * These values come back in Message.what; they only need to differ from each other within this
     * activity.
     */
    private static final int TAGADDMEMBERMSG = 1;//添加成员信息
    private static final int TAGUPDATEMEMBERMSG = 2;//修改成员信息


    /**
     * 添加成员信息返回
     *
     * @param msg
     */
    private void addMeberMessageR(Message msg) {
        // Dismissed before arg1 is checked, so any reply closes the dialog. arg1 1 finishes the
        // screen, and 2 leaves the form open for editing.
        if (loadingProgress.isShowing()) {
            loadingProgress.dismiss();
        }
        switch (msg.arg1) {
            case 1:
                showShortToast("添加成功！");
                finish();
                break;
            case 2:
                showShortToast("添加失败！");
                break;
        }
    }

    /**
     * 修改成员信息返回
     *
     * @param msg
     */
    private void updateMeberMessageR(Message msg) {
        // Same order as the add reply: the dialog closes first, then success finishes the screen
        // and failure keeps the form.
        if (loadingProgress.isShowing()) {
            loadingProgress.dismiss();
        }
        switch (msg.arg1) {
            case 1:
                showShortToast("修改成功！");
                finish();
                break;
            case 2:
                showShortToast("修改失败！");
                break;
        }
    }
}
