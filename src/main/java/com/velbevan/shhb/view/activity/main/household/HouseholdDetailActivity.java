/*
 * Shows one household's details and this month's participation figures, and lets the user rate the
 * household, submit the rating, hand out a bag by scanning its code, and award points, coins or
 * gift bags. initDate fills the header from the "houseInfo" intent extra into listBean. onResume
 * then requests the detail on every return to the screen. Each service call gets a tag and
 * mHandler, and replies come back as Messages whose what is the tag and whose arg1 is 1 for
 * success or 2 for failure. houseHoldDetailEntity stays null until the first successful reply, and
 * the click handlers that need it check for that.
 */
package com.velbevan.shhb.view.activity.main.household;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.api.HouseHoldService;
import com.velbevan.shhb.api.SendBagService;
import com.velbevan.shhb.base.BaseAct;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.HouseHoldDetailEntity;
import com.velbevan.shhb.bean.HouseHoldEntity;
import com.velbevan.shhb.bean.SendBagMessageEntity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.TextUtils;
import com.velbevan.shhb.view.activity.mine.propaganda.PropagandaActivity;
import com.velbevan.shhb.view.activity.mine.sendbag.SendBagActivity;
import com.velbevan.shhb.view.custom.DialogOfferScore;
import com.velbevan.shhb.view.custom.YtoolsBar;

import java.util.Calendar;

import org.xutils.view.annotation.ViewInject;

/**
 * 住户详情
 */

public class HouseholdDetailActivity extends BaseActivity implements BaseAct.IScanResultListener {
    /**
     * Tags sent with each request and matched against msg.what in mHandler, so each reply reaches
     * its own method.
     */
    private final int TAGHOUSEHOLDDETAIL = 1;
    private final int TAGTIJIOA = 2;
    private final int TAGSENDBAGCODE = 3;
    /**
     * Passed only to DialogOfferScore. mHandler has no case for 4, so such messages fall to
     * default and are dropped; the screen refreshes through the dialog's refreshUI callback
     * instead.
     */
    private final int TAGGETSCORE=4;
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.tvUserName)//住户姓名
            TextView tvUserName;
    @ViewInject(R.id.tvAddress)//住户地址
            TextView tvAddress;
    @ViewInject(R.id.tvPhone)//住户电话
            TextView tvPhone;
    @ViewInject(R.id.tvScore)//车上积分
            TextView tvScore;
    @ViewInject(R.id.tvYibi)//车上益币
            TextView tvYibi;
    @ViewInject(R.id.tvFudai)//车上福袋
            TextView tvFudai;
    @ViewInject(R.id.iv_get_score)//赠送积分
            ImageView ivGetScore;
    @ViewInject(R.id.iv_get_yibi)//赠送益币
            ImageView ivGetYibi;
    @ViewInject(R.id.iv_get_fudai)//赠送福袋
            ImageView ivGetFudai;
    @ViewInject(R.id.tvFadai)//发袋
            TextView tvFadai;
    @ViewInject(R.id.tvDati)//答题
            TextView tvDati;
    @ViewInject(R.id.tvShensu)//申诉
            TextView tvShensu;
    @ViewInject(R.id.vwShow)
    View vwShow;
    @ViewInject(R.id.tvGame)//游戏
            TextView tvGame;
    @ViewInject(R.id.tvPaiming)//排名
            TextView tvPaiming;
    @ViewInject(R.id.tvFenleiGrade)//分类等级
            TextView tvFenleiGrade;
    @ViewInject(R.id.tvFenLeiZhunQue)//分类准确
            TextView tvFenLeiZhunQue;
    @ViewInject(R.id.tvZipinfen)//自评分
            TextView tvZipinfen;
    @ViewInject(R.id.tvHuishou)//回收
            TextView tvHuishou;
    @ViewInject(R.id.tvZhuhuRule)//主户守则
            TextView tvZhuhuRule;
    @ViewInject(R.id.tvXunjianDafen)//巡检打分
            TextView tvXunjianDafen;

    @ViewInject(R.id.cbzhunque)//分类准确
            CheckBox cbzhunque;
    @ViewInject(R.id.cbguifan)//取袋规范
            CheckBox cbguifan;
    @ViewInject(R.id.cbxinyu)//信誉好
            CheckBox cbxinyu;
    @ViewInject(R.id.cbpinglv)//上门回收平率
            CheckBox cbpinglv;
    @ViewInject(R.id.btnCommit)//提交审核
            Button btnCommit;
    @ViewInject(R.id.ivState)//屋型状态
            ImageView ivState;
    @ViewInject(R.id.et_detail_code)//地址编码
            EditText etDetailCode;
    @ViewInject(R.id.et_house_iccode)//IC编码
            EditText etICCode;

    @ViewInject(R.id.etBuchong)//补充
            EditText etBuchong;
    @ViewInject(R.id.tvFenleiScore)//分类得分
            TextView tvFenleiScore;
    @ViewInject(R.id.tvZiPingNum)//自评次数
            TextView tvZiPingNum;
    @ViewInject(R.id.ll_collect_house)//屋况信息
            LinearLayout mLlCollectHouse;
    @ViewInject(R.id.ll_collect_member)//家庭成员
            LinearLayout mLlCollectMember;
    @ViewInject(R.id.tvTime)//月份
    TextView tvTime;
    /**
     * Set from the last successful detail reply. It stays null before the first one, which is why
     * the house-info and member click handlers return early on null.
     */
    private HouseHoldDetailEntity houseHoldDetailEntity;

    /**
     * Household row passed in by the caller. Every request reads its ids, area code and area name
     * from here.
     */
    HouseHoldEntity.ListBean listBean;
    int JuZhu = 0;//  住房
    /**
     * Comma-joined labels of the checked rating boxes, rebuilt by evaluation() just before each
     * submit.
     */
    String evaluation = "";//评语
    /**
     * Month in 1 to 12 form. initDate overwrites the default 1, and the value is sent with every
     * detail request.
     */
    int MONTH=1;//月份

    /**
     * The bundle must hold a Serializable HouseHoldEntity.ListBean under "houseInfo", because
     * initDate casts that extra and reads from it at once. The page animation runs after the start
     * request.
     */
    public static void startHouseholdDetailActivity(Activity activity, Bundle bundle) {
        activity.startActivity(new Intent(activity, HouseholdDetailActivity.class).putExtras(bundle));
        AnimationUtils.animPage(activity, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_household_detail;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initView() {
        // Registers this activity as the receiver of scan results, which arrive in
        // setIScanResultListener.
        setiScanResultListener(this);
        mYtoolsBar.setTitle("住户管理详情");
    }

    /**
     * Calendar.MONTH is zero-based, so 1 is added. In March it returns 2, MONTH becomes 3 and the
     * label reads "3月份".
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void initDate() {
        //月份
        MONTH  = Calendar.getInstance().get(Calendar.MONTH) + 1;
        tvTime.setText(MONTH+"月份");
        // If the extra is missing, the cast yields null and the next line throws a
        // NullPointerException.
        listBean = (HouseHoldEntity.ListBean) getIntent().getSerializableExtra("houseInfo");
        tvUserName.setText("户主:" + TextUtils.getStringText(listBean.getCustomerName()));
        tvPhone.setText("" + TextUtils.getStringText(listBean.getCustomerMobile()));
        tvAddress.setText(TextUtils.getStringText(listBean.getFullName()));
        ivState.setVisibility(View.VISIBLE);
        // States 1 to 4 each pick an icon. Any other value leaves ivState visible with whatever
        // image the layout gives it.
        switch (listBean.getResidentQuartersState()) {
            case 1:
                ivState.setImageResource(R.mipmap.ic_dongjied);
                break;
            case 2:
                ivState.setImageResource(R.mipmap.ic_normaled);
                break;
            case 3:
                ivState.setImageResource(R.mipmap.ic_waitexamine);
                break;
            case 4:
                ivState.setImageResource(R.mipmap.ic_examineing);
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check stops the progress dialog being shown again when one is already up.
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }
        // Runs on every resume, not only the first, so figures changed on screens opened from here
        // are reloaded on return. Ids are turned into strings by concatenation, and MONTH picks
        // the month.
        HouseHoldService.getHouseHoldDETAIL(HouseholdDetailActivity.this, TAGHOUSEHOLDDETAIL, listBean.getCustomerId() + "",MONTH, listBean.getResidentId() + "", mHandler);

    }

    /**
     * Made without a Looper argument, so it binds to the thread that builds the activity, the main
     * thread. That lets the reply methods below touch views directly.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGHOUSEHOLDDETAIL:
                    houseHoldeDetail(msg);
                    break;
                case TAGTIJIOA:
                    CommitInfo(msg);
                    break;
                case TAGSENDBAGCODE:
                    disposeResult(msg);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reply to the submit. On success the screen closes. On failure the server text is shown and
     * the user can edit and submit again. Any other arg1 leaves the progress dialog showing.
     */
    private void CommitInfo(Message msg) {
        switch (msg.arg1) {
            case 1:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                Toast.makeText(HouseholdDetailActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                HouseholdDetailActivity.this.finish();
                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                Toast.makeText(HouseholdDetailActivity.this, msg.obj + "", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Fills every figure and rating box from a successful detail reply and sets which action
     * buttons are enabled. A failure only shows the message.
     */
    private void houseHoldeDetail(Message msg) {
        if (loadingProgress.isShowing()) {
            loadingProgress.dismiss();
        }
        switch (msg.arg1) {
            case 1:
                houseHoldDetailEntity = (HouseHoldDetailEntity) msg.obj;
                tvScore.setText("" + houseHoldDetailEntity.getPoints());
                tvYibi.setText("" + houseHoldDetailEntity.getAmounts());
                tvFudai.setText(houseHoldDetailEntity.getFreefedNums());
                etDetailCode.setText(houseHoldDetailEntity.getDetailCode());
                etICCode.setText(houseHoldDetailEntity.getIcCode());
                // A null rate shows "0.00%" so the field is never left blank or reads "null". The
                // same fallback repeats for the five rates below.
                if (houseHoldDetailEntity.getGarbageAccuracyRate() != null) {
                    tvFenLeiZhunQue.setText(houseHoldDetailEntity.getGarbageAccuracyRate());
                } else {
                    tvFenLeiZhunQue.setText("0.00%");
                }
                if (houseHoldDetailEntity.getSelfParticipationRate() != null) {
                    tvZipinfen.setText(houseHoldDetailEntity.getSelfParticipationRate());
                } else {
                    tvZipinfen.setText("0.00%");
                }
                if (houseHoldDetailEntity.getRecycleParticipationRate() != null) {
                    tvHuishou.setText(houseHoldDetailEntity.getRecycleParticipationRate());
                } else {
                    tvHuishou.setText("0.00%");
                }
                if (houseHoldDetailEntity.getAnswerParticipationRate() != null) {
                    tvDati.setText(houseHoldDetailEntity.getAnswerParticipationRate());
                } else {
                    tvDati.setText("0.00%");
                }
                if (houseHoldDetailEntity.getGameParticipationRate() != null) {
                    tvGame.setText(houseHoldDetailEntity.getGameParticipationRate());
                } else {
                    tvGame.setText("0.00%");
                }
                if (houseHoldDetailEntity.getInspectParticipationRate() != null) {
                    tvXunjianDafen.setText(houseHoldDetailEntity.getInspectParticipationRate());
                } else {
                    tvXunjianDafen.setText("0.00%");
                }
                // Only quarters states 2 and 4 turn on bag handout, the rules screen and possibly
                // appeal. Every other state greys all three out.
                if (listBean.getResidentQuartersState() == 2 || listBean.getResidentQuartersState() == 4) {
                    // The appeal button becomes active only when the reply's appeal flag is set,
                    // and it opens the appeal screen for that resident id.
                    if (houseHoldDetailEntity.isAppealStatus()) {
                        vwShow.setVisibility(View.VISIBLE);
                        tvShensu.setTextColor(getResources().getColor(R.color.color306ba9));
                        tvShensu.setBackgroundResource(R.mipmap.ic_chuliblue);
                        tvShensu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppealActivity.startAppealActivity(HouseholdDetailActivity.this,houseHoldDetailEntity.getResidentId());
                            }
                        });
                    } else {
                        vwShow.setVisibility(View.GONE);
                        tvShensu.setTextColor(getResources().getColor(R.color.colorfontgrayColor2));
                        tvShensu.setBackgroundResource(R.mipmap.ic_chuligray);
                        tvShensu.setClickable(false);
                    }
                    // These listeners are set again on each refresh, replacing the ones from the
                    // earlier reply.
                    tvFadai.setClickable(true);
                    tvFadai.setBackgroundResource(R.mipmap.ic_chuliblue);
                    tvFadai.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Camera("手工发袋");
                        }
                    });
                    tvZhuhuRule.setClickable(true);
                    tvZhuhuRule.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            // The resident id goes in as a long under "residentId" for the rules
                            // screen.
                            bundle.putLong("residentId", listBean.getResidentId());
                            PropagandaActivity.startPropagandaActivity(HouseholdDetailActivity.this, bundle);
                        }
                    });
                } else {
                    vwShow.setVisibility(View.GONE);
                    tvShensu.setClickable(false);
                    tvShensu.setBackgroundResource(R.mipmap.ic_chuligray);
                    tvShensu.setTextColor(getResources().getColor(R.color.colorfontgrayColor2));
                    tvFadai.setClickable(false);
                    tvFadai.setBackgroundResource(R.mipmap.ic_chuligray);
                    tvFadai.setTextColor(getResources().getColor(R.color.colorgrayLine));
                    tvZhuhuRule.setClickable(false);
                    tvZhuhuRule.setBackgroundResource(R.mipmap.ic_chuligray);
                    tvZhuhuRule.setTextColor(getResources().getColor(R.color.colorgrayLine));
                }

                // Splits the stored rating on commas and checks each box whose label matches
                // exactly, ignoring unknown pieces. For example, "取袋规范,信誉好" checks cbguifan and
                // cbxinyu. Boxes are only ever checked here, never cleared, so a refresh keeps any
                // box the user already ticked.
                if (!android.text.TextUtils.isEmpty(houseHoldDetailEntity.getEvaluation())) {
                    String[] evaluation = houseHoldDetailEntity.getEvaluation().split(",");
                    for (int i = 0; i < evaluation.length; i++) {
                        switch (evaluation[i]) {
                            case "垃圾分类准确":
                                cbzhunque.setChecked(true);
                                break;
                            case "取袋规范":
                                cbguifan.setChecked(true);
                                break;
                            case "信誉好":
                                cbxinyu.setChecked(true);
                                break;
                            case "上门回收平率高":
                                cbpinglv.setChecked(true);
                                break;
                        }
                    }
                }
                tvFenleiGrade.setText(TextUtils.getStringText(houseHoldDetailEntity.getClassificationLevel()));//分类等级
                tvPaiming.setText("" + houseHoldDetailEntity.getClassificationRank());//排名
                tvFenleiScore.setText("" + houseHoldDetailEntity.getClassificationScore());//分类得分
                tvZiPingNum.setText("" + houseHoldDetailEntity.getSelfCount());//自评次数
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                // A failure with no message just removes the progress dialog and shows nothing.
                if (msg.obj == null) {
                    return;
                }
                Toast.makeText(HouseholdDetailActivity.this, msg.obj + "", Toast.LENGTH_SHORT).show();
                break;
        }

    }

    @Override
    protected void initListeter() {
        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Builds the rating string from the boxes, then sends resident id, address code, IC code,
        // rating and the supplementary note. The reply goes to CommitInfo.
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loadingProgress.isShowing()) {
                    loadingProgress.show();
                }
                evaluation();
                HouseHoldService.CommitHouseHoldInfo(HouseholdDetailActivity.this, TAGTIJIOA,
                        listBean.getResidentId() + "", etDetailCode.getText().toString(),
                        etICCode.getText().toString(), evaluation, etBuchong.getText().toString(), mHandler);

            }
        });
        // Type 1, 2 or 3 tells DialogOfferScore which item the tapped icon awards; the mapping
        // follows the view ids.
        ivGetYibi.setOnClickListener(new OfferSocreListener(1));
        ivGetScore.setOnClickListener(new OfferSocreListener(2));
        ivGetFudai.setOnClickListener(new OfferSocreListener(3));
        mLlCollectHouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping before the detail has loaded does nothing, since the detail code comes
                // from the reply.
                if (houseHoldDetailEntity == null) {
                    return;
                }
                HouseInfoActivity.startHouseInfoActivity(HouseholdDetailActivity.this, listBean.getResidentId(), houseHoldDetailEntity.getDetailCode());
            }
        });
        mLlCollectMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (houseHoldDetailEntity == null) {
                    return;
                }
                // All three extras are sent as strings, including residentId, which is turned into
                // text first.
                Intent intent = new Intent(HouseholdDetailActivity.this, MemberInfoActivity.class);
                intent.putExtra("name", TextUtils.getStringText(listBean.getCustomerName()));
                intent.putExtra("tel", TextUtils.getStringText(listBean.getCustomerMobile()));
                intent.putExtra("residentId", TextUtils.getStringText(listBean.getResidentId() + ""));
                startActivity(intent);
            }
        });
    }

    /**
     * Joins the checked labels. Only the first label has no leading comma. For example, with only
     * cbguifan and cbpinglv checked, the result is ",取袋规范,上门回收平率高". Split back in
     * houseHoldeDetail, its empty first piece matches no case. With no box checked, the result is
     * "".
     */
    private void evaluation() {
        evaluation = One() + Tow() + Three() + Four();
    }

    /**
     * Returns the first label with no separator. Tow, Three and Four put a comma before theirs so
     * the pieces join into one list.
     */
    private String One() {
        if (cbzhunque.isChecked()) {
            return "垃圾分类准确";
        } else {
            return "";
        }
    }

    private String Tow() {
        if (cbguifan.isChecked()) {
            return ",取袋规范";
        } else {
            return "";
        }
    }

    private String Three() {
        if (cbxinyu.isChecked()) {
            return ",信誉好";
        } else {
            return "";
        }
    }

    private String Four() {
        if (cbpinglv.isChecked()) {
            return ",上门回收平率高";
        } else {
            return "";
        }
    }

    /**
     * Scan callback. Null or empty content is dropped; anything else is looked up as a bag code.
     */
    @Override
    public void setIScanResultListener(String content) {
        if (!android.text.TextUtils.isEmpty(content)) {
            sendBagCode(content);
        }
    }

    //扫描袋码获取发袋信息
    private void sendBagCode(String Code) {
        // Looks up the scanned bag code within this household's area, giving the area code and
        // name from listBean. The reply goes to disposeResult.
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }
        SendBagService.scanBagCodeGetMessage(HouseholdDetailActivity.this, TAGSENDBAGCODE,
                listBean.getAreaCode(),listBean.getAreaName(), Code, mHandler);
    }

    /**
     * On success with a bag message, opens the bag handout screen with the bag message, this
     * household and isSpecifiedUserSendBag set to true, so the handout is tied to this household.
     * A success with no object only removes the progress dialog.
     */
    private void disposeResult(Message msg) {
        switch (msg.arg1) {
            case 1:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                if (null != msg.obj) {
                    SendBagMessageEntity sendBagMessageEntity = (SendBagMessageEntity) msg.obj;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("SendBagMessage", sendBagMessageEntity);
                    bundle.putSerializable("HouseMessage", listBean);
                    bundle.putBoolean("isSpecifiedUserSendBag", true);
                    SendBagActivity.startSendBagActivity(this, bundle);
                }
                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    //赠送积分弹窗
    class OfferSocreListener implements View.OnClickListener {
        private int type;

        public OfferSocreListener(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            // The dialog gets TAGGETSCORE, the household and mHandler, so any message it posts
            // reaches this screen's handler.
            DialogOfferScore dialogOfferScore = new DialogOfferScore(HouseholdDetailActivity.this,TAGGETSCORE,type,listBean, mHandler);
            // Once the dialog reports a change, the detail is requested again with the same
            // arguments as in onResume, so the new totals are shown.
            dialogOfferScore.setCallBackListener(new DialogOfferScore.IRefresh() {
                @Override
                public void refreshUI() {
                    if (!loadingProgress.isShowing()) {
                        loadingProgress.show();
                    }
                    HouseHoldService.getHouseHoldDETAIL(HouseholdDetailActivity.this, TAGHOUSEHOLDDETAIL, listBean.getCustomerId() + "",MONTH, listBean.getResidentId() + "", mHandler);

                }
            });
            dialogOfferScore.showDialog();
        }
    }

}
