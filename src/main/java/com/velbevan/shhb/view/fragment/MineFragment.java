/*
 * Personal menu fragment that opens feature screens from a grid of entries and shows the current
 * user's name, avatar and gender icon. As on the home fragment, xUtils annotations processed in
 * onCreateView set up the layout, views and click binding. On each resume it shows a loading
 * dialog and asks apiService for user info with TAGUSERINFO and mHandler. getUserInfo then saves
 * the returned UserEntity, registers the push tag and alias, fills the header views and dismisses
 * the dialog. The name shown in textView is also what the three scale entries pass to their
 * screens.
 */
package com.velbevan.shhb.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.api.apiService;
import com.velbevan.shhb.bean.UserEntity;
import com.velbevan.shhb.utils.JPushUtils;
import com.velbevan.shhb.utils.TextUtils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.activity.device.DeviceActivity;
import com.velbevan.shhb.view.activity.main.active.ActiveActivity;
import com.velbevan.shhb.view.activity.main.household.HouseholdActivity;
import com.velbevan.shhb.view.activity.main.project.ProjectActivity;
import com.velbevan.shhb.view.activity.mine.Inspection.InspectionActivity;
import com.velbevan.shhb.view.activity.mine.agency.AgencyActivity;
import com.velbevan.shhb.view.activity.mine.electronicscale.ElectronicScale2Activity;
import com.velbevan.shhb.view.activity.mine.electronicscale.ElectronicScaleActivity;
import com.velbevan.shhb.view.activity.mine.electronicscale.ScoreElectronicScaleActivity;
import com.velbevan.shhb.view.activity.mine.examination.ExaminationActivity;
import com.velbevan.shhb.view.activity.mine.gift.GiftListActivity;
import com.velbevan.shhb.view.activity.mine.person.SettingActivity;
import com.velbevan.shhb.view.activity.mine.propaganda.PropagandaActivity;
import com.velbevan.shhb.view.activity.mine.recovery.RecoveryActivity;
import com.velbevan.shhb.view.activity.mine.sendbag.ChooseAddressSendBagActivity;
import com.velbevan.shhb.view.activity.mine.sign.SignActivity;
import com.velbevan.shhb.view.activity.mine.workorder.WorkOrderActivity;
import com.velbevan.shhb.view.custom.progress.LoadingProgress;

import java.util.HashSet;
import java.util.Set;

import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_mine)
public class MineFragment extends Fragment {

    /**
     * Tag passed with the user-info request and matched against msg.what in mHandler.
     */
    private final int TAGUSERINFO = 1;
    /**
     * Single shared instance returned by newInstance, kept for the lifetime of the class.
     */
    public static MineFragment mineFragment;

    /**
     * Created on the first onResume and reused on later ones; getUserInfo dismisses it, so that
     * method relies on onResume having run first.
     */
    LoadingProgress loadingProgress = null;

    /**
     * textView shows the display name, ccivHead the avatar and imageView2 the gender icon, all
     * filled in getUserInfo after injection in onCreateView.
     */
    @ViewInject(R.id.textView)
    TextView textView;
    @ViewInject(R.id.ccivHead)
    ImageView ccivHead;
    @ViewInject(R.id.imageView2)
    ImageView imageView2;

    private float alpha = 0;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static MineFragment newInstance() {
        if (mineFragment == null) {
            mineFragment = new MineFragment();
        }
        return mineFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    /**
     * Unlike the home fragment, these entries open their screens with no login check; the switch
     * on the clicked id picks the target.
     */
    @Event(value = {R.id.gimSport, R.id.gimHomemanage, R.id.gimMachinemanage, R.id.gimRecycle, R.id.gimGiftexchange,
            R.id.gimWorkolder, R.id.gimProject, R.id.gimSign, R.id.gimPublicity, R.id.gimPolling, R.id.gimBacklog,
            R.id.tvSetting, R.id.electronicScale, R.id.gimExamination,R.id.gimSendbag,R.id.scoreElectronicScale,R.id.electronicScale2})
    private void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.gimSport:        //活动
                ActiveActivity.startActiveActivity(getActivity());
                break;
            case R.id.gimHomemanage:   //住户管理
                HouseholdActivity.startHouseholdActivity(getActivity());
                break;
            case R.id.gimMachinemanage://设备管理
                DeviceActivity.startDeviceActivity(getActivity());
                break;
            case R.id.gimRecycle:      //废品回收
                RecoveryActivity.startRecoveryActivity(getActivity());
                break;
            case R.id.gimGiftexchange: //礼品兑换
                GiftListActivity.startGiftListActivity(getActivity());
                break;
            case R.id.gimWorkolder:    //工单管理
                WorkOrderActivity.startWorkOrderActivity(getActivity());
                break;
            case R.id.gimProject:      //项目管理
                ProjectActivity.startProjectActivity(getActivity());
                break;
            case R.id.gimSign:         //签到
                SignActivity.startSignActivity(getActivity());
                break;
            case R.id.gimPublicity:    //宣传
                PropagandaActivity.startPropagandaActivity(getActivity());
                break;
            case R.id.gimPolling:      //巡检
                InspectionActivity.startInspectionActivity(getActivity());
                break;
            case R.id.gimBacklog:      //待办
                AgencyActivity.startAgencyActivity(getActivity());
                break;
            case R.id.gimExamination://考试
                ExaminationActivity.startExaminationActivity(getActivity());
                break;
            case R.id.gimSendbag:    //发袋
                startActivity(new Intent(getActivity(), ChooseAddressSendBagActivity.class));
                break;
            case R.id.tvSetting:    //设置
                SettingActivity.startSettingActivity(getActivity());
                break;
            case R.id.electronicScale://电子称
                // The scale screens receive the name text shown at tap time; before getUserInfo
                // fills it, this is whatever text the layout gave textView.
                ElectronicScaleActivity.startElectronicScaleActivity(getActivity(),textView.getText().toString());
                break;
            case R.id.scoreElectronicScale://积分电子称
                ScoreElectronicScaleActivity.startScoreElectronicScaleActivity(getActivity(),textView.getText().toString());
                break;
            case R.id.electronicScale2://电子称2
                ElectronicScale2Activity.startElectronicScale2Activity(getActivity(),textView.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Sends only messages whose what equals TAGUSERINFO to getUserInfo; any other what is ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGUSERINFO:
                    getUserInfo(msg);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The dialog is built once per fragment instance, with its message text set when it is
        // created.
        if (loadingProgress == null) {
            loadingProgress = LoadingProgress.createDialog(getActivity());
            loadingProgress.onWindowFocusChanged(true, "加载中");
        }
        // Shows the dialog only when it is not already showing and the activity is not finishing;
        // a failure in show() is logged instead of thrown, so the request below is still sent.
        if (!loadingProgress.isShowing() && !getActivity().isFinishing()){
            try {
                loadingProgress.show();
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        }
        // Sent on every resume, so the header is refreshed whenever the user comes back to this
        // screen.
        apiService.getUserInfo(getActivity(), TAGUSERINFO, UserHelper.getUserId(), mHandler);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * With arg1 1 and a non-null obj, the views are fully updated; with arg1 1 and a null obj,
     * nothing changes; arg1 2 only dismisses the dialog; any other value does nothing.
     */
    private void getUserInfo(Message msg) {
        switch (msg.arg1) {
            case 1:
                if (msg.obj == null) {

                } else {
                    UserEntity userEntity = (UserEntity) msg.obj;
                    // The last login area becomes the one push tag and the user id the alias, both
                    // set through the shared JPushUtils instance with the current activity as
                    // context.
                    Set<String> set = new HashSet<String>();
                    set.add(userEntity.getLastLoginArea());
                    JPushUtils.getInstance().setContext(getActivity()).setTags(set);
                    JPushUtils.getInstance().setContext(getActivity()).setAlias(userEntity.getId());
                    // The entity is saved through UserHelper before the views are touched.
                    UserHelper.setSaveUserInfo(userEntity);
                    // The avatar is loaded only when a head-image value is present: it is drawn
                    // circular, fades in, and falls back to ic_head if loading fails. With a null
                    // value, the previous image stays.
                    if (userEntity.getHeadImg() != null) {
                        x.image().bind(ccivHead, userEntity.getHeadImg(), new ImageOptions.Builder()
                                .setCircular(true)
                                .setFadeIn(true)
                                .setFailureDrawableId(R.mipmap.ic_head)
                                .build());
                    }
                    textView.setText(TextUtils.getStringText(userEntity.getName()));
                    int gender = userEntity.getGender();
                    // Gender 0 selects the man icon; every other value, for example 1 or -1,
                    // selects the women icon.
                    if (gender == 0) {
                        imageView2.setImageResource(R.mipmap.icon_man);
                    } else {
                        imageView2.setImageResource(R.mipmap.icon_women);
                    }
                    // The dialog is dismissed only after the header views are filled.
                    loadingProgress.dismiss();
                }
                break;
            case 2:
                loadingProgress.dismiss();
                break;
            default:
                break;
        }
    }

}
