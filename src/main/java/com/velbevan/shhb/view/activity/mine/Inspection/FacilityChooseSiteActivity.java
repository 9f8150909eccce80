/*
 * Lets the user pick a facility point within a community and open the score-record screen.
 * initDate reads the community code and name from UserHelper, shows the loading dialog and asks
 * InspectionService.inspect for that community's facilities. The reply arrives on the main thread
 * through mHandler, and getFacilityList puts it into the RecyclerView. Tapping the address label
 * opens CommunityChooseActivity. An address returned to onActivityResult replaces the code and
 * labels and repeats the request, so code is the state that links these steps.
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
import com.velbevan.shhb.adapter.AdapterFacilityChooseSite;
import com.velbevan.shhb.api.InspectionService;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.AddressEntity;
import com.velbevan.shhb.bean.SheshiBean;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.activity.address.CommunityChooseActivity;
import com.velbevan.shhb.view.custom.YtoolsBar;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class FacilityChooseSiteActivity extends BaseActivity {
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.tvAddressFacility)
    TextView tvAddressFacility;

    /**
     * Starts as an empty adapter in initDate and is replaced by a new adapter for each non-empty
     * reply.
     */
    AdapterFacilityChooseSite adapterFacilityChooseSite;
    ArrayList<SheshiBean> sheshiBeanArrayList;
    private final int TAGFACILITY = 1;
    /**
     * Community code sent with each facility request; it is first taken from UserHelper, then from
     * a chosen address.
     */
    String code = "";

    public static void startFacilityChooseSiteActivity(Activity mActivity) {
        mActivity.startActivity(new Intent(mActivity, FacilityChooseSiteActivity.class));
        AnimationUtils.animPage(mActivity, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_facility_choose_site;
    }

    @Override
    protected void initView() {
        mYtoolsBar.setTitle("设施点选择");
        mYtoolsBar.setRightText("评分记录");
    }

    @Override
    protected void initDate() {
        sheshiBeanArrayList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapterFacilityChooseSite = new AdapterFacilityChooseSite(this);
        mRecyclerView.setAdapter(adapterFacilityChooseSite);

        code = UserHelper.getQuartyCode();
        tvAddressFacility.setText(UserHelper.getQuartyName());
        // The dialog shown here is dismissed in getFacilityList for both success and failure.
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }
        InspectionService.inspect(this, TAGFACILITY, code, 0, mHandler);
    }

    @Override
    protected void initListeter() {

        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FacilityChooseSiteActivity.this.finish();
            }
        });
        // The toolbar's right text, set in initView, opens the score record screen.
        mYtoolsBar.getrightContent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FacilityScoreRecordActivity.startFacilityScoreRecordActivity(FacilityChooseSiteActivity.this);
            }
        });
        tvAddressFacility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selection is acted on in onActivityResult only when it returns with request
                // code 1 and RESULT_OK.
                CommunityChooseActivity.startCommunityChooseActivity(FacilityChooseSiteActivity.this, "tran");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload happens only when request code 1 comes back with RESULT_OK and non-null extras.
        // A result without an AddressEntity under "address_Entity" falls back to the stored
        // community code but keeps the current labels.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    Bundle bundles = data.getExtras();
                    if (bundles != null) {
                        AddressEntity mAddressEntity = (AddressEntity) bundles.getSerializable("address_Entity");
                        if (mAddressEntity != null) {
                            // The chosen name also becomes the toolbar title, replacing the title
                            // set in initView.
                            mYtoolsBar.setTitle(mAddressEntity.getName() + "");
                            tvAddressFacility.setText(mAddressEntity.getName() + "");
                            code = mAddressEntity.getCode();
                        } else {
                            code = UserHelper.getQuartyCode();
                        }
                        if (!loadingProgress.isShowing()) {
                            loadingProgress.show();
                        }
                        InspectionService.inspect(this, TAGFACILITY, code, 0, mHandler);
                    }
                }
                break;

        }
    }

    /**
     * Created on the main thread; only messages whose what equals TAGFACILITY are passed on.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TAGFACILITY) {
                getFacilityList(msg);
            }
        }
    };

    // arg1: 1 = success, 2 = failure
    private void getFacilityList(Message msg) {
        switch (msg.arg1) {
            case 1:
                if (sheshiBeanArrayList != null) {
                    sheshiBeanArrayList.clear();
                }
                // On success msg.obj is cast to an ArrayList of SheshiBean. A non-empty list gets
                // a fresh adapter set on the RecyclerView, while an empty one only notifies the
                // current adapter.
                sheshiBeanArrayList = (ArrayList<SheshiBean>) msg.obj;
                if (sheshiBeanArrayList.size() > 0) {
                    adapterFacilityChooseSite = new AdapterFacilityChooseSite(this, sheshiBeanArrayList);
                    mRecyclerView.setAdapter(adapterFacilityChooseSite);
                } else {
                    adapterFacilityChooseSite.notifyDataSetChanged();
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
}
