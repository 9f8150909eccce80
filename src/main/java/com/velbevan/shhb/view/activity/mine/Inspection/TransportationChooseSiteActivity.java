/*
 * Lists the facility points of one community for cleaning-transport scoring. The community code
 * starts from UserHelper's stored community in initDate. It can be replaced by picking another one
 * through CommunityChooseActivity, whose result arrives in onActivityResult. Each onResume shows
 * the loading dialog and asks InspectionService.inspect for that code's facilities. The reply
 * comes back on mHandler under TAGSPORT and getFacilityList pushes it into AdapterTransportation.
 * The right toolbar text opens the score records.
 */
package com.velbevan.shhb.view.activity.mine.Inspection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.adapter.AdapterTransportation;
import com.velbevan.shhb.api.InspectionService;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.AddressEntity;
import com.velbevan.shhb.bean.SheshiBean;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.activity.address.CommunityChooseActivity;
import com.velbevan.shhb.view.custom.YtoolsBar;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择清运各个点位
 */
public class TransportationChooseSiteActivity extends BaseActivity {

    /*获取环卫所有点位*/
    private final int TAGSPORT = 1;

    /*评分RecyclerView*/
    @ViewInject(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Toolbar whose title is also overwritten with a chosen community's name in onActivityResult.
     */
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.tvAddressTransportation)
    TextView tvAddressTransportation;
    AdapterTransportation adapterTransportation;
    /**
     * Given to the adapter while still null; the handler's reply uses a local of the same name, so
     * this field itself is not filled here.
     */
    ArrayList<SheshiBean> sheshiBeanArrayList = null;
    /**
     * Community code sent with every facility query; set from UserHelper in initDate and replaced
     * after a community is chosen.
     */
    String code = "";

    public static void startTransportationChooseSiteActivity(Activity context, Bundle bundle) {
        context.startActivity(new Intent(context, TransportationChooseSiteActivity.class));
        AnimationUtils.animPage(context, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_transportation_choose_site;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initView() {
        mYtoolsBar.setTitle("选择设施点");
        mYtoolsBar.setRightText("评分记录");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapterTransportation = new AdapterTransportation(this, sheshiBeanArrayList);
        mRecyclerView.setAdapter(adapterTransportation);

    }

    @Override
    protected void initDate() {
        // Appending "" turns a null name into the text "null" rather than passing null to setText.
        tvAddressTransportation.setText(UserHelper.getQuartyName() + "");
        code = UserHelper.getQuartyCode();

    }

    @Override
    protected void initListeter() {
        mYtoolsBar.getrightContent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the score records with a null bundle.
                TransportationScoreRecordActivity.startTransportationScoreRecordActivity(TransportationChooseSiteActivity.this, null);
            }
        });

        tvAddressTransportation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the community chooser with the mode string "tran"; its answer is read in
                // onActivityResult.
                CommunityChooseActivity.startCommunityChooseActivity(TransportationChooseSiteActivity.this, "tran");

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }
        // Runs on every resume, so coming back from scoring or the chooser reloads the list.
        // Android calls onActivityResult before onResume, so a newly chosen code is already in
        // place here. The 1 is passed through as given.
        InspectionService.inspect(this, TAGSPORT, code, 1, mHandler);

    }


    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGSPORT:
                    getFacilityList(msg);
                    break;
                default:
                    break;
            }

        }
    };

    private void getFacilityList(Message msg) {
        // arg1 1 delivers an ArrayList of SheshiBean in obj; a null list leaves the adapter
        // untouched. arg1 2 only closes the dialog.
        switch (msg.arg1) {
            case 1:

                ArrayList<SheshiBean> sheshiBeanArrayList = (ArrayList<SheshiBean>) msg.obj;
                // An empty result clears the previous list from the screen.
                if (sheshiBeanArrayList != null) {
                    adapterTransportation.updata(this, sheshiBeanArrayList);
                }
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with RESULT_OK is handled. The chosen AddressEntity is read from the
        // extras under "address_Entity", and its name and code replace the shown address and the
        // query code.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                AddressEntity addressEntity = (AddressEntity) bundle.getSerializable("address_Entity");
                mYtoolsBar.setTitle(addressEntity.getName() + "");
                if (addressEntity != null) {
                    tvAddressTransportation.setText(addressEntity.getName() + "");
                    code = addressEntity.getCode();

                } else {
                    code = UserHelper.getQuartyCode();
                }
            }

        }
    }

    /**
     * xUtils binds this to img_left only; it closes the screen like the toolbar back arrow.
     */
    @Event(value = {R.id.img_left})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }

}
