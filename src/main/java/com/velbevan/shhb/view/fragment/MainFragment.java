/*
 * Home screen fragment that sends taps on its tiles to feature screens and shows pending-count
 * badges on five of them. xUtils annotations handle the wiring: onCreateView inflates the layout,
 * fills the @ViewInject fields and binds onClickListener to the ids listed in @Event. Each
 * onResume asks MainService for the counts, passing TAGNUM and mHandler. The reply arrives as a
 * Message whose what equals TAGNUM, and mHandler hands it to getNum, which updates the badge
 * TextViews. Because getNum writes to the injected views, a reply is only usable once onCreateView
 * has run.
 */
package com.velbevan.shhb.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.api.MainService;
import com.velbevan.shhb.bean.MainNumEntity;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.activity.device.DeviceActivity;
import com.velbevan.shhb.view.activity.main.household.HouseholdActivity;
import com.velbevan.shhb.view.activity.mine.Inspection.InspectionActivity;
import com.velbevan.shhb.view.activity.mine.agency.AgencyActivity;
import com.velbevan.shhb.view.activity.mine.gift.GiftListActivity;
import com.velbevan.shhb.view.activity.mine.propaganda.PropagandaActivity;
import com.velbevan.shhb.view.activity.mine.recovery.RecoveryActivity;
import com.velbevan.shhb.view.activity.mine.sendbag.ChooseAddressSendBagActivity;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_main)
public class MainFragment extends Fragment {
    /**
     * Request tag passed to mainNumService and matched against msg.what in mHandler, so the count
     * reply is told apart from any other message.
     */
    public final int TAGNUM = 1;
    /**
     * Holds the single instance handed out by newInstance; being static, it lives as long as the
     * class, not as long as one screen.
     */
    public static MainFragment mainFragment;

    /**
     * Badge views, each driven by one type code in getNum; x.view().inject in onCreateView assigns
     * them, so they are null until the view exists.
     */
    @ViewInject(R.id.tvBackLogNews)
    TextView tvBackLogNews;
    @ViewInject(R.id.tvHouseHoldNews)
    TextView tvHouseHoldNews;
    @ViewInject(R.id.tvInspectionNews)
    TextView tvInspectionNews;
    @ViewInject(R.id.tvPropagandaNews)
    TextView tvPropagandaNews;
    @ViewInject(R.id.tvRecyclerNews)
    TextView tvRecyclerNews;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static MainFragment newInstance() {
        if (mainFragment == null) {
            mainFragment = new MainFragment();
        }
        return mainFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // xUtils reads @ContentView to inflate fragment_main, assigns the @ViewInject fields,
        // registers the @Event method as click handler and returns the root view.
        return x.view().inject(this, inflater, container);
    }

    @Event(value = {R.id.rlGift, R.id.rlOrder, R.id.rlEquipment, R.id.rlBackLog, R.id.llHouseHold, R.id.llPropaganda, R.id.llInspection, R.id.rlhairbag})
    private void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.rlGift:        //礼品兑换
                // Every case opens its screen only when UserHelper.isLogin reports a logged-in
                // user for the host activity; otherwise the tap changes nothing.
                if (!UserHelper.isLogin(getActivity())) {

                } else {
                    GiftListActivity.startGiftListActivity(getActivity());
                }

                break;
            case R.id.rlOrder:       //废品回收
                if (!UserHelper.isLogin(getActivity())) {

                } else {
                    RecoveryActivity.startRecoveryActivity(getActivity());
                }

                break;
            case R.id.rlEquipment:   //设备管理
                if (!UserHelper.isLogin(getActivity())) {

                } else {
                    DeviceActivity.startDeviceActivity(getActivity());
                }

                break;
            case R.id.rlBackLog:     //代办任务
                if (!UserHelper.isLogin(getActivity())) {

                } else {
                    AgencyActivity.startAgencyActivity(getActivity());
                }

                break;
            case R.id.llHouseHold:   //住户管理
                if (!UserHelper.isLogin(getActivity())) {

                } else {
                    HouseholdActivity.startHouseholdActivity(getActivity());
                }

                break;
            case R.id.llPropaganda:  //宣传审核
                if (!UserHelper.isLogin(getActivity())) {

                } else {
                    PropagandaActivity.startPropagandaActivity(getActivity());
                }
                break;
            case R.id.llInspection:  //巡检审核
                if (!UserHelper.isLogin(getActivity())) {

                } else {
                    InspectionActivity.startInspectionActivity(getActivity());
                }

                break;
            case R.id.rlhairbag:  //发袋
                if (!UserHelper.isLogin(getActivity())) {

                } else {
                    // This entry has no static start helper, so it builds the Intent directly from
                    // the host activity.
                    startActivity(new Intent(getActivity(), ChooseAddressSendBagActivity.class));
                }

                break;
            default:
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGNUM:
                    getNum(msg);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The counts are fetched again on every resume, so the badges catch up after the user
        // comes back from any screen opened here; the user id is turned into a String by
        // concatenation.
        MainService.mainNumService(getActivity(), TAGNUM, UserHelper.getUserId()+"", mHandler);
    }

    /**
     * Acts only when arg1 is 1, then treats msg.obj as an ArrayList of MainNumEntity; any other
     * arg1 leaves every badge as it was.
     */
    private void getNum(Message msg) {
        if (msg.arg1 ==1){
            ArrayList<MainNumEntity> mainNumEntities = (ArrayList<MainNumEntity>) msg.obj;
            // Each entity drives the badge chosen by its type: 0 propaganda, 2 inspection, 3
            // recycler, 4 backlog, 5 household. Types with no case, such as 1, are skipped. If a
            // type appears twice, the later entry wins because it writes last.
            for (MainNumEntity mainNumEntity:mainNumEntities) {
                switch (mainNumEntity.getType()){
                    case 0:
                        // Zero hides the badge; a count from 1 to 99 is shown as is; anything
                        // above 99 is capped as "99+". For example, 7 shows "7" and 150 shows
                        // "99+". The same rule repeats in each case below.
                        if (mainNumEntity.getNum()==0){
                            tvPropagandaNews.setVisibility(View.GONE);
                        }else {
                            tvPropagandaNews.setVisibility(View.VISIBLE);
                            if (mainNumEntity.getNum()>99){
                                tvPropagandaNews.setText("99+");
                            }else {
                                tvPropagandaNews.setText(mainNumEntity.getNum()+"");
                            }
                        }
                        break;
                    case 2:
                        if (mainNumEntity.getNum()==0){
                            tvInspectionNews.setVisibility(View.GONE);
                        }else {
                            tvInspectionNews.setVisibility(View.VISIBLE);
                            if (mainNumEntity.getNum()>99){
                                tvInspectionNews.setText("99+");
                            }else {
                                tvInspectionNews.setText(mainNumEntity.getNum()+"");
                            }
                        }
                        break;
                    case 3:
                        if (mainNumEntity.getNum()==0){
                            tvRecyclerNews.setVisibility(View.GONE);
                        }else {
                            tvRecyclerNews.setVisibility(View.VISIBLE);
                            if (mainNumEntity.getNum()>99){
                                tvRecyclerNews.setText("99+");
                            }else {
                                tvRecyclerNews.setText(mainNumEntity.getNum()+"");
                            }
                        }
                        break;
                    case 4:
                        if (mainNumEntity.getNum()==0){
                            tvBackLogNews.setVisibility(View.GONE);
                        }else {
                            tvBackLogNews.setVisibility(View.VISIBLE);
                            if (mainNumEntity.getNum()>99){
                                tvBackLogNews.setText("99+");
                            }else {
                                tvBackLogNews.setText(mainNumEntity.getNum()+"");
                            }
                        }
                        break;
                    case 5:
                        if (mainNumEntity.getNum()==0){
                            tvHouseHoldNews.setVisibility(View.GONE);
                        }else {
                            tvHouseHoldNews.setVisibility(View.VISIBLE);
                            if (mainNumEntity.getNum()>99){
                                tvHouseHoldNews.setText("99+");
                            }else {
                                tvHouseHoldNews.setText(mainNumEntity.getNum()+"");
                            }
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
