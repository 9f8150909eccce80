/*
 * Shows a resident's cars as a fixed, non-scrolling list and reloads it every time the fragment
 * resumes. initView takes the resident id and code from the host HouseInfoActivity. onResume asks
 * MemberInfoService for the car list and passes it mHandler. The handler sends the reply to
 * carsListResult, which parses a JSON array into `infos`, the list the adapter also holds. Tapping
 * a row opens the add/update screen with that car's entity, and the add button opens the same
 * screen with only the resident id and code.
 */
package com.velbevan.shhb.view.fragment.houseinfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.velbevan.shhb.R;
import com.velbevan.shhb.adapter.AdapterCarInfo;
import com.velbevan.shhb.api.MemberInfoService;
import com.velbevan.shhb.base.BaseFragment;
import com.velbevan.shhb.bean.CarMessageEntity;
import com.velbevan.shhb.view.activity.main.household.AddAndUpDateCarInfoActivity;
import com.velbevan.shhb.view.activity.main.household.HouseInfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 功能：汽车信息
 */

public class CarInfoFragment extends BaseFragment {


    private RecyclerView mRvCarInfo;
    private Button       mBtnAddCar;
    private List<CarMessageEntity> infos;
    private AdapterCarInfo adapterCarInfo;
    /**
     * Both values stay empty strings until initView copies them from the host activity.
     */
    String residentId = "";
    String residentCode = "";

    /**
     * This `what` code goes with the request and is checked again in handleMessage, so the reply
     * reaches carsListResult.
     */
    private static final int TAGCARSMSGLIST = 1;

    @Override
    protected void initView(View view) {
        mRvCarInfo = (RecyclerView) view.findViewById(R.id.rv_carinfo);
        mBtnAddCar = (Button) view.findViewById(R.id.btn_carinfo_add);

        // The cast means this fragment only works inside HouseInfoActivity; index 0 of
        // getResidentId() is the id and index 1 is the code.
        residentId = ((HouseInfoActivity) mActivity).getResidentId()[0];
        residentCode = ((HouseInfoActivity) mActivity).getResidentId()[1];
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        infos = new ArrayList<>();
        // Returning false turns off vertical scrolling for this list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRvCarInfo.setLayoutManager(layoutManager);
        // `poss` indexes `infos`, the same list instance the adapter was given, so the clicked row
        // and the entity passed on match.
        adapterCarInfo = new AdapterCarInfo(mActivity, infos, new AdapterCarInfo.OnUpDataCarMsgItemClickLisener() {
            @Override
            public void onUpDataCarMsgItem(View view, int poss) {
                AddAndUpDateCarInfoActivity.startAddAndUpDataCarInfoActivity(CarInfoFragment.this.getActivity(),infos.get(poss));
            }
        });
        mRvCarInfo.setAdapter(adapterCarInfo);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here, and not in initData, makes the list reload each time the fragment comes
        // back into view, for example after the add or update screen closes.
        getCarsList(residentId);
    }

    @Override
    protected void initListener() {
        mBtnAddCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddAndUpDateCarInfoActivity.startAddAndUpDataCarInfoActivity(CarInfoFragment.this.getActivity(), residentId,residentCode);
            }
        });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, so
     * replies are handled on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TAGCARSMSGLIST) {
                carsListResult(msg);
            }
        }
    };

    /**
     * 获取汽车信息列表
     */
    private void getCarsList(String id) {
        MemberInfoService.getCarsMsgList(getActivity(), TAGCARSMSGLIST, id, mHandler);
    }

    /**
     * 汽车信息列表返回
     *
     * @param msg
     */
    private void carsListResult(Message msg) {
        // When arg1 is 1, obj holds a JSON array string of cars; when it is 2, obj holds a message
        // to show as a toast; any other value is ignored.
        switch (msg.arg1) {
            case 1:
                if (msg.obj != null) {
                    // The list is cleared before it is refilled, so repeated resumes do not pile
                    // up duplicate cars.
                    infos.clear();
                    String result = (String) msg.obj;
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        Gson mGson = new Gson();
                        for (int i = 0, m = jsonArray.length(); i < m; i++) {
                            // Each array element is turned back into JSON text and mapped to a
                            // CarMessageEntity by Gson.
                            CarMessageEntity carMessageEntity = mGson.fromJson(jsonArray.opt(i).toString(), CarMessageEntity.class);
                            infos.add(carMessageEntity);
                        }
                        // The adapter receives the same `infos` instance it was built with, now
                        // filled with the parsed cars.
                        adapterCarInfo.add(infos);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2:
                showShortToast(msg.obj.toString());
                break;
        }
    }


    @Override
    protected int setContentView() {
        return R.layout.fragment_car_info;
    }
}
