/*
 * Shows one work order, fetched by the id in the starting intent, and lets the employee it is
 * assigned to either answer it with feedback or hand it to another employee. initDate sends the
 * detail request, and each reply comes back as a Message to mHandler: its what value picks the
 * routine that parses it, and its arg1 is 1 for success or 2 for failure. getworkDetail fills the
 * views and stores orderId and userId, which the commit button later sends with the typed
 * feedback; a successful feedback closes the screen. Reassignment goes through YuanGongActivity
 * with request code 2, and the reply comes back in onActivityResult, which hides the feedback
 * controls.
 */
package com.velbevan.shhb.view.activity.mine.workorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velbevan.shhb.R;
import com.velbevan.shhb.api.WorkOrderSerevice;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.WorkEntity;
import com.velbevan.shhb.interfaces.OnCustomStarListenter;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.TextUtils;
import com.velbevan.shhb.utils.Utils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.custom.CustomStar;
import com.velbevan.shhb.view.custom.DialogCustomUtils;
import com.velbevan.shhb.view.custom.FelxBoxLayout;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.custom.showbigimg.ShowBigImageActivity;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class WorkOrderDetailActivity extends BaseActivity {
    /**
     * TAGWORKDETAIL and TAGWORKFEEDBACK are handed to WorkOrderSerevice and come back as msg.what,
     * so they must stay distinct for mHandler to route each reply to the right routine.
     */
    private final int TAGWORKDETAIL = 1;
    private final int TAGWORKUPDATE = 2;
    private final int TAGWORKFEEDBACK = 3;
    /**
     * Image URLs taken from the order's userImgurl, split on commas; the photo views and the
     * full-screen viewer index into this list.
     */
    ArrayList<String> imgsList;
    @ViewInject(R.id.tvWorkOlderNum)
    TextView tvWorkOlderNum;
    @ViewInject(R.id.tvWorkType)
    TextView tvWorkType;
    @ViewInject(R.id.tvTime)
    TextView tvTime;
    @ViewInject(R.id.tvContent)
    TextView tvContent;
    @ViewInject(R.id.rlButton)
    RelativeLayout rlButton;
    @ViewInject(R.id.tvFankui)
    TextView tvFankui;
    @ViewInject(R.id.etFeedBack)
    EditText etFeedBack;
    @ViewInject(R.id.tvJiedanshijian)
    TextView tvJiedanshijian;
    @ViewInject(R.id.tvTijiaoren)
    TextView tvTijiaoren;
    @ViewInject(R.id.tvAddress)
    TextView tvAddress;
    @ViewInject(R.id.tvPhone)
    TextView tvPhone;
    @ViewInject(R.id.tvFenpeiRen)
    TextView tvFenpeiRen;
    @ViewInject(R.id.tvZhiPaiRen)
    TextView tvZhiPaiRen;
    @ViewInject(R.id.tvBeizhu)
    TextView tvBeizhu;
    @ViewInject(R.id.tvChuliRen)
    TextView tvChuliRen;
    @ViewInject(R.id.tvdes)
    TextView tvdes;
    @ViewInject(R.id.tvstate)
    TextView tvstate;
    @ViewInject(R.id.ivPhoto01)
    ImageView ivPhoto01;
    @ViewInject(R.id.ivPhoto02)
    ImageView ivPhoto02;
    @ViewInject(R.id.ivPhoto03)
    ImageView ivPhoto03;
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.btnCommit)
    Button btnCommit;
    @ViewInject(R.id.mCustomStar)
    CustomStar mCustomStar;
    @ViewInject(R.id.rlpingjia)
    FelxBoxLayout rlpingjia;
    @ViewInject(R.id.tvstate2)
    TextView tvstate2;
    @ViewInject(R.id.rlFankui)
    RelativeLayout rlFankui;
    @ViewInject(R.id.llfeedback)
    LinearLayout llfeedback;
    /**
     * orderId and userId start empty and are set only by a successful detail reply, so a feedback
     * sent before that reply arrives carries empty ids.
     */
    private String orderId = "";
    private String orderNo = "";
    /**
     * Filled from the reassignment result; a result with no data resets them to an empty id and
     * the prompt text.
     */
    private String empolyeeID = "";
    private String empolyeeName = "";
    private String eventId = "";
    private String userId = "";
    /**
     * Created with the activity on the main thread, so it takes that thread's Looper, and the
     * routines it calls can change views directly.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGWORKDETAIL:
                    getworkDetail(msg);
                    break;
                case TAGWORKFEEDBACK:
                    workorderFeedback(msg);
                    break;
            }
        }
    };

    /**
     * Both extras are read back later: id by initDate for the detail request, and eventId by
     * initView and by the reassignment intent.
     */
    public static void startWorkOrderDetailActivity(Activity activity, String id, String eventId) {
        activity.startActivity(new Intent(activity, WorkOrderDetailActivity.class).putExtra("id", id).putExtra("eventId", eventId));
        AnimationUtils.animPage(activity, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_work_order_detail;
    }

    @Override
    protected void initView() {
        imgsList = new ArrayList<>();
        // Resets the rating stars so an order with no grade shows zero; the read-only and
        // completed branches of getworkDetail replace this with userGrade.
        mCustomStar.setScore(0);
        // The loading dialog stays up until getworkDetail handles either the success or the
        // failure reply.
        loadingProgress.show();
        eventId = getIntent().getStringExtra("eventId");
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initDate() {
        mYtoolsBar.setTitle("工单详情");
        WorkOrderSerevice.workorderDetail(WorkOrderDetailActivity.this, TAGWORKDETAIL, getIntent().getStringExtra("id"), mHandler);
    }

    @Override
    protected void initListeter() {
        // Each star change writes the message text from the listener into tvstate2.
        mCustomStar.setOnCustomStarListenter(new OnCustomStarListenter() {
            @Override
            public void setCustomListener(int number, String message) {
                tvstate2.setText(message);
            }
        });
        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShowing keeps a second tap from showing the dialog again, but the request
                // itself is still sent on every tap.
                if (!loadingProgress.isShowing()) {
                    loadingProgress.show();
                }
                // Sends orderId, the signed-in user's id from UserHelper, userId of the person who
                // submitted the order, the typed feedback and eventId; the reply returns as
                // TAGWORKFEEDBACK.
                WorkOrderSerevice.workorderFeedback(WorkOrderDetailActivity.this, TAGWORKFEEDBACK, orderId, UserHelper.getUserId(), userId, etFeedBack.getText().toString(), eventId, mHandler);
            }
        });
    }

    /**
     * Handles the detail reply: arg1 1 carries a WorkEntity in obj, and arg1 2 means the order was
     * not found. On success it fills the text views, loads up to three photos and sets up the
     * action area by orderState; on failure it shows a dialog that a touch outside cannot dismiss
     * and whose confirm button closes the screen.
     */
    private void getworkDetail(Message msg) {
        switch (msg.arg1) {
            case 1:
                WorkEntity workEntity = (WorkEntity) msg.obj;
                if (workEntity != null) {
                    userId = workEntity.getUserId();
                    // addAll appends rather than replaces, so the list only holds this order's
                    // images because the detail is requested once per screen.
                    imgsList.addAll(Utils.getImgsList(workEntity.getUserImgurl(), ","));
                    tvWorkOlderNum.setText(TextUtils.getStringText(workEntity.getOrderNo()));
                    orderNo = workEntity.getOrderNo();
                    // Type 1 shows as fault repair; every other value, 0 included, shows as
                    // normal.
                    if (workEntity.getType() != 1) {
                        tvWorkType.setText("正常");
                    } else {
                        tvWorkType.setText("故障维修");
                    }
                    orderId = String.valueOf(workEntity.getId());
                    tvContent.setText(TextUtils.getStringText(workEntity.getDescription()));
                    // An empty list hides all three photo views, and otherwise views 2 and 3 start
                    // hidden. A list of one, two or three URLs then loads that many thumbnails at
                    // a tenth of full size and shows those views; for example, two URLs fill
                    // ivPhoto01 and ivPhoto02 and leave ivPhoto03 gone.
                    if (imgsList.size() == 0) {
                        ivPhoto01.setVisibility(View.GONE);
                    }
                    ivPhoto02.setVisibility(View.GONE);
                    ivPhoto03.setVisibility(View.GONE);
                    if (imgsList.size() == 1) {
                        Glide.with(this).load(imgsList.get(0)).thumbnail(0.1f).into(ivPhoto01);
                        ivPhoto01.setVisibility(View.VISIBLE);
                        ivPhoto02.setVisibility(View.GONE);
                        ivPhoto03.setVisibility(View.GONE);
                    }
                    if (imgsList.size() == 2) {
                        Glide.with(this).load(imgsList.get(0)).thumbnail(0.1f).into(ivPhoto01);
                        Glide.with(this).load(imgsList.get(1)).thumbnail(0.1f).into(ivPhoto02);
                        ivPhoto01.setVisibility(View.VISIBLE);
                        ivPhoto02.setVisibility(View.VISIBLE);
                        ivPhoto03.setVisibility(View.GONE);
                    }
                    if (imgsList.size() == 3) {
                        Glide.with(this).load(imgsList.get(0)).thumbnail(0.1f).into(ivPhoto01);
                        Glide.with(this).load(imgsList.get(1)).thumbnail(0.1f).into(ivPhoto02);
                        Glide.with(this).load(imgsList.get(2)).thumbnail(0.1f).into(ivPhoto03);
                        ivPhoto01.setVisibility(View.VISIBLE);
                        ivPhoto02.setVisibility(View.VISIBLE);
                        ivPhoto03.setVisibility(View.VISIBLE);
                    }
                    tvTime.setText(TextUtils.getStringText(workEntity.getCreateDate()));
                    tvAddress.setText(TextUtils.getStringText(workEntity.getUserAddress()));
                    tvTijiaoren.setText(TextUtils.getStringText(workEntity.getUserName()));
                    tvPhone.setText(TextUtils.getStringText(workEntity.getUserPhone()));
                    // Both the assigned and the designated fields get the same employee name; in
                    // state 1 the assignee's branch later overwrites tvZhiPaiRen with the reassign
                    // prompt.
                    tvFenpeiRen.setText(TextUtils.getStringText(workEntity.getEmpolyeeName()));
                    tvZhiPaiRen.setText(TextUtils.getStringText(workEntity.getEmpolyeeName()));
                    tvJiedanshijian.setText(TextUtils.getStringText(workEntity.getDealTime()));
                    tvBeizhu.setText("反馈内容：" + TextUtils.getStringText(workEntity.getUserFeedback()));
                    tvChuliRen.setText(TextUtils.getStringText(workEntity.getDistributionName()));
                    Log.e("工单详情", "getEmployeeId：" + workEntity.getEmployeeId() + ",userId:" + UserHelper.getUserId());
                    // Judging by the texts shown, state 1 means pending and 2 completed; states 3
                    // to 5, and any other value, leave those views as the layout defines them.
                    switch (workEntity.getOrderState()) {
                        case 1:
                            // Only the employee the order is assigned to gets the feedback box,
                            // the commit button and the reassign link; the check compares the
                            // order's employee id with the string id from UserHelper.
                            if (workEntity.getEmployeeId().equals(UserHelper.getUserId())) {
                                rlFankui.setVisibility(View.GONE);
                                tvdes.setText("工单已指派给您，请尽快处理");
                                tvstate.setText("待处理");
                                rlButton.setVisibility(View.VISIBLE);
                                etFeedBack.setVisibility(View.VISIBLE);
                                tvFankui.setVisibility(View.GONE);
                                tvstate.setTextColor(getResources().getColor(R.color.colorF89800));
                                tvZhiPaiRen.setText("将任务指派给其他人>");
                                tvZhiPaiRen.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Request code 2 is matched in onActivityResult; the order
                                        // id and the original eventId go along to the picker.
                                        startActivityForResult(new Intent(WorkOrderDetailActivity.this, YuanGongActivity.class)
                                                .putExtra("orderId", orderId)
                                                .putExtra("eventId", getIntent().getStringExtra("eventId")), 2);
                                    }
                                });
                            } else {
                                // Any other viewer sees the pending order read-only, with the
                                // handler's feedback and the user's grade.
                                rlFankui.setVisibility(View.GONE);
                                tvdes.setText("您的工单已经分配给别人");
                                tvstate.setText("待处理");
                                tvstate.setTextColor(getResources().getColor(R.color.colorF89800));
                                rlButton.setVisibility(View.GONE);
                                etFeedBack.setVisibility(View.GONE);
                                tvFankui.setVisibility(View.VISIBLE);
                                tvFankui.setText(workEntity.getDealFeedback());
                                mCustomStar.setScore(workEntity.getUserGrade());
                            }
                            break;
                        case 2:
                            rlFankui.setVisibility(View.VISIBLE);
                            tvdes.setText("您的工单已经处理完成");
                            tvstate.setText("已完成");
                            tvstate.setTextColor(getResources().getColor(R.color.colorgreen));
                            rlButton.setVisibility(View.GONE);
                            etFeedBack.setVisibility(View.GONE);
                            tvFankui.setVisibility(View.VISIBLE);
                            tvFankui.setText(workEntity.getDealFeedback());
                            mCustomStar.setScore(workEntity.getUserGrade());
                            // Only completed orders render the rating labels.
                            addTextView(workEntity.getLables());
                            break;
                        case 3:
                            break;
                        case 4:
                            break;
                        case 5:
                            break;
                    }
                }
                // Dismissed for a null entity too, so the spinner never stays up after a success
                // reply.
                loadingProgress.dismiss();
                break;
            case 2:
                loadingProgress.dismiss();
                dialog.setCanceledOnTouchOutside(false);
                dialog.showDialog("温馨提示", "查不到该工单信息", "", "确定", true);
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
     * Handles the feedback reply: success shows a toast and finishes the screen, while failure
     * shows msg.obj as a toast and leaves the screen open with the typed text still in place.
     */
    private void workorderFeedback(Message msg) {
        switch (msg.arg1) {
            case 1:
                Toast.makeText(this, "反馈成功", Toast.LENGTH_SHORT).show();
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                finish();
                break;
            case 2:
                // Concatenating with an empty string turns a null obj into the text null instead
                // of throwing.
                Toast.makeText(this, msg.obj + "", Toast.LENGTH_SHORT).show();
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
        }
    }

    /**
     * 页面结果回调接收
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent Data) {
        super.onActivityResult(requestCode, resultCode, Data);
        switch (requestCode) {
            case 2:
                // Only an OK result changes anything; if the picker is cancelled, the order can
                // still be reassigned from this screen.
                if (resultCode == Activity.RESULT_OK) {
                    if (Data != null) {
                        empolyeeID = Data.getStringExtra("empolyeeID");
                        empolyeeName = Data.getStringExtra("empolyeeName");
                        tvZhiPaiRen.setText(TextUtils.getStringText(empolyeeName));
                        // After a reassignment the link is disabled and the button and feedback
                        // area are hidden, so the current user can no longer act on the order from
                        // this screen.
                        tvZhiPaiRen.setClickable(false);
                        rlButton.setVisibility(View.GONE);
                        llfeedback.setVisibility(View.GONE);
                    } else {
                        // OK with no data only resets the fields; the text view keeps what it
                        // showed.
                        empolyeeID = "";
                        empolyeeName = "将任务指派给其他人>";
                    }
                }
                break;
        }
    }

    /**
     * Adds one label view per entry to rlpingjia, and all of them share one LayoutParams with a 20
     * px left and a 10 px right margin. A null list adds nothing, and existing children are never
     * removed, so calling this twice would add every label twice.
     */
    private void addTextView(ArrayList<String> mlist) {
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(20, 0, 10, 0);
        if (mlist != null) {
            for (int i = 0; i < mlist.size(); i++) {
                TextView textView = new TextView(this);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(14);
                textView.setTextColor(getResources().getColor(R.color.colorTitleColor));
                textView.setBackgroundResource(R.mipmap.ic_pingjia);
                textView.setText(mlist.get(i) + "");
                textView.setLayoutParams(layoutParams);
                rlpingjia.addView(textView);
            }
        }

    }

    /**
     * xUtils binds this to the three photo views, and each opens the full-screen viewer on
     * imgsList at that photo's index; the index always exists, because a photo view is only shown
     * when the list has at least that many entries.
     */
    @Event(value = {R.id.ivPhoto01, R.id.ivPhoto02, R.id.ivPhoto03})
    private void onclick(View v) {
        switch (v.getId()) {
            case R.id.ivPhoto01:
                ShowBigImageActivity.ImgShow(WorkOrderDetailActivity.this, imgsList, 0);
                break;
            case R.id.ivPhoto02:
                ShowBigImageActivity.ImgShow(WorkOrderDetailActivity.this, imgsList, 1);
                break;
            case R.id.ivPhoto03:
                ShowBigImageActivity.ImgShow(WorkOrderDetailActivity.this, imgsList, 2);
                break;
        }
    }
}
