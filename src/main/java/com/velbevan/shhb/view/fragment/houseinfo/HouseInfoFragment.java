/*
 * Loads five single-choice housing attributes for a resident (source, living situation,
 * decoration, area and type), shows each as a grid of options, and lets the host activity switch
 * between viewing and editing. initData shows a progress dialog and requests HOUSING_SITUATION.
 * MyHandler hides the dialog and passes the result to setHouseInfo, which builds one
 * AdapterPetInfo per attribute and records the index of the option that is currently set. Through
 * the ISubmit01 callbacks, edit unlocks the grids, submit sends the choices with updateHouseInfo,
 * and cancel restores the recorded indexes. After a successful update, the current choices become
 * the new recorded indexes.
 */
package com.velbevan.shhb.view.fragment.houseinfo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.adapter.AdapterPetInfo;
import com.velbevan.shhb.api.MemberInfoService;
import com.velbevan.shhb.base.BaseFragment;
import com.velbevan.shhb.bean.HouseInfoEntity;
import com.velbevan.shhb.utils.SpacesItemDecoration;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.activity.main.household.HouseInfoActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能：房源信息
 */

public class HouseInfoFragment extends BaseFragment {

    /**
     * Created in initData before the first request, because both the load and the update reply
     * through it.
     */
    private MyHandler mHandler;


    protected void initView(View view) {

        mRvHouseArea = (RecyclerView) view.findViewById(R.id.rvHouseArea);
        mRvHouseDecoration = (RecyclerView) view.findViewById(R.id.rvHouseDecoration);
        mRvHouseSource = (RecyclerView) view.findViewById(R.id.rvHouseSource);
        mRvHouseType = (RecyclerView) view.findViewById(R.id.rvHouseType);
        mRvLivingCodition = (RecyclerView) view.findViewById(R.id.rvLivingCodition);
    }


    protected void initData(Bundle savedInstanceState) {

        // The activity is passed in so the handler can show toasts with it.
        mHandler = new MyHandler(this, mActivity);
        // The dialog is shown before the request and dismissed by MyHandler for every message it
        // receives.
        if (!loadingProgress.isShowing())
            loadingProgress.show();
        MemberInfoService.getHouseInfo(mActivity, MemberInfoService.HOUSING_SITUATION, ((HouseInfoActivity) getActivity()).getResidentId()[0], mHandler);
    }


    protected void initListener() {
        ((HouseInfoActivity) mActivity).setISubmit01(new HouseInfoActivity.ISubmit01() {
            @Override
            public void edit() {
                // edit unlocks all five grids so the user can change the choices.
                setBtnEnable(true);
            }

            @Override
            public void submit() {
                if (!loadingProgress.isShowing())
                    loadingProgress.show();
                // The update is sent only once the source grid exists, meaning a load result has
                // been handled; afterwards the grids are locked again.
                if (sourceInfo != null) {
                    updateHouseInfo();
                    setBtnEnable(false);
                }
            }

            @Override
            public void cancel() {
                // cancel puts each grid back to its recorded index and locks them; if any adapter
                // is still null, the exception stops the remaining steps and only its trace is
                // printed.
                try {
                    sourceInfo.setCheckedItem(source);
                    decorationInfo.setCheckedItem(decoration);
                    livingInfo.setCheckedItem(living);
                    areaInfo.setCheckedItem(area);
                    typeInfo.setCheckedItem(type);
                    setBtnEnable(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    RecyclerView mRvHouseArea, mRvHouseDecoration, mRvHouseSource, mRvHouseType, mRvLivingCodition;


    /**
     * 旧数据
     */
    private String id;
    /**
     * The five ints below are 0-based positions in each attribute's menu list; they start at 0 and
     * change only in setHouseInfo and on UPDATE_SUCCESS.
     */
    int source;//房屋来源
    int living;//居住情况
    int decoration;//房屋装修情况
    int type;//房屋户型
    int area;//房屋面积


    /**
     * Each adapter stays null until setHouseInfo finds an entry with the matching name.
     */
    AdapterPetInfo sourceInfo;//房屋来源
    AdapterPetInfo livingInfo;//居住情况
    AdapterPetInfo decorationInfo;//房屋装修情况
    AdapterPetInfo typeInfo;//房屋户型
    AdapterPetInfo areaInfo;//房屋面积


    /**
     * The grids are switched in order: area, decoration, source, type, living; a null adapter
     * throws and skips the ones after it.
     */
    public void setBtnEnable(boolean isAble) {
        try {

            areaInfo.setClickEnable(isAble);//面积
            decorationInfo.setClickEnable(isAble);//房屋装修
            sourceInfo.setClickEnable(isAble);//来源
            typeInfo.setClickEnable(isAble);//房屋户型
            livingInfo.setClickEnable(isAble);//居住情况

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Holds the fragment through a WeakReference and the activity for toasts, and routes load and
     * update replies by `what`.
     */
    class MyHandler extends Handler {
        private WeakReference<BaseFragment> mFragment;
        private Activity activity;

        public MyHandler(BaseFragment fragment, Activity activity) {
            mFragment = new WeakReference<>(fragment);
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            HouseInfoFragment houseInfoFragment = (HouseInfoFragment) mFragment.get();
            super.handleMessage(msg);
            // The progress dialog is closed before the switch, whatever kind of reply arrived.
            if (HouseInfoFragment.this.loadingProgress.isShowing())
                HouseInfoFragment.this.loadingProgress.dismiss();
            switch (msg.what) {
                case MemberInfoService.HOUSING_SITUATION:
                    houseInfoFragment.setHouseInfo(msg);
                    break;
                case MemberInfoService.UPDATE_SUCCESS:

                    // After a successful update the current choices become the new baseline for
                    // cancel; getChecked() is 1-based, the baseline the 0-based index.
                    HouseInfoFragment.this.source = Integer.parseInt(HouseInfoFragment.this.sourceInfo.getChecked()) - 1;
                    // For example, a living choice reported as "3" is stored as 2, the index
                    // cancel later passes back to setCheckedItem; an empty or non-numeric value
                    // makes parseInt throw NumberFormatException.
                    HouseInfoFragment.this.living = Integer.parseInt(HouseInfoFragment.this.livingInfo.getChecked()) - 1;
                    HouseInfoFragment.this.decoration = Integer.parseInt(HouseInfoFragment.this.decorationInfo.getChecked()) - 1;
                    HouseInfoFragment.this.area = Integer.parseInt(HouseInfoFragment.this.areaInfo.getChecked()) - 1;
                    HouseInfoFragment.this.type = Integer.parseInt(HouseInfoFragment.this.typeInfo.getChecked()) - 1;

                    Toast.makeText(activity, "信息更新成功", Toast.LENGTH_SHORT).show();
                    break;
                case MemberInfoService.UPDATE_FAIL:
                    Toast.makeText(activity, "信息更新失败,请检查网络", Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    }

    public void setHouseInfo(Message msg) {
        try {
            // obj is expected to be a list of HouseInfoEntity; a null or wrongly typed value fails
            // here or in the loop and lands in the catch, which shows the network toast.
            ArrayList list = (ArrayList) msg.obj;
            HouseInfoEntity obj;

            for (int i = 0; i < list.size(); i++) {
                obj = (HouseInfoEntity) list.get(i);

                // Entries are matched by their Chinese names, so their order in the list does not
                // matter, and entries with other names are skipped.
                if ("房屋来源".equals(obj.getName())) {

                    // The record id is taken from the first source entry only and is kept across
                    // reloads; updateHouseInfo sends it back as "id".
                    if (id == null) {
                        id = obj.getId();
                    }

                    // Every option is scanned, so if several have display "1" the last one wins;
                    // if none does, the previous value stays.
                    for (int j = 0; j < obj.getMenuList().size(); j++) {

                        if ("1".equals(obj.getMenuList().get(j).getDisplay())) {
                            source = j;//已检查项下标
                        }
                    }
                    // Source, living and decoration use three-column grids.
                    GridLayoutManager manager = new GridLayoutManager(mActivity, 3);
                    mRvHouseSource.setLayoutManager(manager);
                    sourceInfo = new AdapterPetInfo(mActivity, 3, obj, null);
                    mRvHouseSource.setAdapter(sourceInfo);

                } else if ("居住情况".equals(obj.getName())) {

                    for (int j = 0; j < obj.getMenuList().size(); j++) {

                        if ("1".equals(obj.getMenuList().get(j).getDisplay())) {

                            living = j;//已检查项下标
                        }
                    }

                    GridLayoutManager manager = new GridLayoutManager(mActivity, 3);
                    mRvLivingCodition.setLayoutManager(manager);
                    livingInfo = new AdapterPetInfo(mActivity, 3, obj, null);
                    mRvLivingCodition.setAdapter(livingInfo);
                } else if ("房屋装修情况".equals(obj.getName())) {

                    for (int j = 0; j < obj.getMenuList().size(); j++) {

                        if ("1".equals(obj.getMenuList().get(j).getDisplay())) {

                            decoration = j;//已检查项下标
                        }
                    }
                    GridLayoutManager manager = new GridLayoutManager(mActivity, 3);
                    mRvHouseDecoration.setLayoutManager(manager);
                    decorationInfo = new AdapterPetInfo(mActivity, 3, obj, null);
                    mRvHouseDecoration.setAdapter(decorationInfo);
                } else if ("房屋面积".equals(obj.getName())) {

                    for (int j = 0; j < obj.getMenuList().size(); j++) {
                        if ("1".equals(obj.getMenuList().get(j).getDisplay())) {
                            area = j;//已检查项下标
                        }
                    }


                    GridLayoutManager manager = new GridLayoutManager(mActivity, 2);
                    mRvHouseArea.setLayoutManager(manager);
                    // Area and type use two-column grids, with spacing built from the x27 and x45
                    // dimension resources.
                    mRvHouseArea.addItemDecoration(new SpacesItemDecoration((int) mActivity.getResources().getDimension(R.dimen.x27), (int) mActivity.getResources().getDimension(R.dimen.x45), 2, true));
                    areaInfo = new AdapterPetInfo(mActivity, 4, obj, null);
                    mRvHouseArea.setAdapter(areaInfo);
                } else if ("房屋户型".equals(obj.getName())) {

                    for (int j = 0; j < obj.getMenuList().size(); j++) {

                        if ("1".equals(obj.getMenuList().get(j).getDisplay())) {
                            type = j;//已检查项下标
                        }
                    }


                    GridLayoutManager manager = new GridLayoutManager(mActivity, 2);
                    mRvHouseType.setLayoutManager(manager);
                    mRvHouseType.addItemDecoration(new SpacesItemDecoration((int) mActivity.getResources().getDimension(R.dimen.x27), (int) mActivity.getResources().getDimension(R.dimen.x45), 2, true));
                    typeInfo = new AdapterPetInfo(mActivity, 4, obj, null);
                    mRvHouseType.setAdapter(typeInfo);
                }
            }


        } catch (Exception e) {
            // Any failure while reading the reply is reported as a network problem.
            Toast.makeText(mActivity, "网络加载失败，请检查网络", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    /**
     * 更新信息
     */
    public void updateHouseInfo() {

        // Carries the creator id, the resident code and id, the five chosen values and the record
        // id.
        HashMap map = new HashMap();

        // The user stored in UserHelper is recorded as the creator of the change.
        map.put("createBy", UserHelper.getUserInfo().getId());//创建者的id
        map.put("residentCode", ((HouseInfoActivity) mActivity).getResidentId()[1]);//住户ID
        // Index 1 of getResidentId() is the resident code and index 0 is the resident id, the same
        // order the other fragments use.
        map.put("residentId", ((HouseInfoActivity) mActivity).getResidentId()[0]);//居民id
        //面积
        map.put("area", areaInfo == null ? "" : areaInfo.getChecked());
        //房屋户型
        map.put("type", typeInfo == null ? "" : typeInfo.getChecked());
        //装修情况
        map.put("decoration", decorationInfo == null ? "" : decorationInfo.getChecked());
        //来源
        map.put("source", sourceInfo == null ? "" : sourceInfo.getChecked());
        //居住情况
        map.put("living", livingInfo == null ? "" : livingInfo.getChecked());
        // `id` is still null if no source entry has been loaded yet.
        map.put("id", id);

        // The outcome is handled by MyHandler's UPDATE_SUCCESS and UPDATE_FAIL cases.
        MemberInfoService.updateInfo(mActivity, MemberInfoService.HOUSING_SITUATION, map, mHandler);
    }



    @Override
    protected int setContentView() {
        return R.layout.fragment_house_info;
    }

}
