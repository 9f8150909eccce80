/*
 * Shows and edits one resident's pet record inside HouseInfoActivity, using a single-choice grid
 * for the number of pets, a multi-choice grid of pet types and a remarks box. initData creates
 * MyHandler and requests the record. The reply reaches setPetInfo, which builds both grids and
 * takes a starting snapshot. The activity's ISubmit02 callbacks unlock the controls, post the
 * current values through updatePetInfo, or restore the snapshot, and a successful update makes the
 * current values the new snapshot.
 */
package com.velbevan.shhb.view.fragment.houseinfo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.EditText;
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

public class PetInfoFragment extends BaseFragment{
    RecyclerView mRvPetInfo;
    RecyclerView mRvPetCount;
    AdapterPetInfo petInfo,petCount;
    /**
     * Zero-based index of the saved pet-count choice, which cancel restores.
     */
    int count;
    SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
    /**
     * mSelectedPositions is the live state of the pet type grid. mSavedSelectedPositions is the last
     * saved state.
     */
    SparseBooleanArray mSavedSelectedPositions = new SparseBooleanArray();

    EditText mEtRemarks;
    /**
     * Both fields are taken from the first reply only, because setPetInfo writes them only while
     * they are null. remarks is then replaced by each successfully saved text.
     */
    private String remarks,id;
    private MyHandler mHandler;

    @Override
    protected int setContentView() {
        return R.layout.fragment_pet_info;
    }

    @Override
    protected void initView(View v) {
        mRvPetInfo=(RecyclerView) v.findViewById(R.id.rv_petinfo);
        mRvPetCount=(RecyclerView)v.findViewById(R.id.rvPetCount);
        mEtRemarks=(EditText)v.findViewById(R.id.etPetRemarks);
        setBtnEnable(false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Created here rather than in initView, but still before the request that replies to it.
        mHandler=new MyHandler(this,mActivity);
        MemberInfoService.getHouseInfo(mActivity,MemberInfoService.PETSITUATION, ((HouseInfoActivity)getActivity()).getResidentId()[0],mHandler);
    }

    @Override
    protected void initListener() {
        ((HouseInfoActivity)mActivity).setISubmit02(new HouseInfoActivity.ISubmit02() {
            @Override
            public void edit() {
                setBtnEnable(true);
            }

            @Override
            public void submit() {
                if(!loadingProgress.isShowing()){
                    loadingProgress.show();
                }
                mEtRemarks.clearFocus();
                // The update is sent only once the type grid exists; its adapter receives the live
                // selection before the request is built.
                if (petInfo!=null) {
                    petInfo.updateData(mSelectedPositions);
                    updatePetInfo();
                    setBtnEnable(false);
                }
            }

            @Override
            public void cancel() {
                try {
                    // If the record has not loaded, both adapters are null and this call throws.
                    // The exception is caught and printed, so nothing after it runs.
                    petCount.setCheckedItem(count);
                    petInfo.updateData(mSavedSelectedPositions);
                    mEtRemarks.setText(remarks);
                    setBtnEnable(false);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    public void setBtnEnable(boolean enable){
        // Both adapters are toggled only once both exist; before that, only the remarks box
        // changes.
        if(petCount !=null&&petInfo !=null) {
            petCount.setClickEnable(enable);
            petInfo.setClickEnable(enable);
        }
        mEtRemarks.setEnabled(enable);
    }

    public void setPetInfo(Message msg){
        try {
            ArrayList<HouseInfoEntity> data=(ArrayList<HouseInfoEntity>) msg.obj;
            for (int i = 0; i < data.size(); i++) {
                HouseInfoEntity entity = data.get(i);
                if ("宠物数量".equals(entity.getName())) {
                    if(id==null) {
                        id = entity.getId();
                    }
                    if(remarks==null) {
                        remarks = entity.getRemarks();
                        mEtRemarks.setText(remarks);
                    }
                    // count ends as the index of the last item whose display is "1". If none is,
                    // count keeps its previous value, which starts at 0. For display values 0, 1,
                    // 0, count is 1.
                    for (int j = 0; j < entity.getMenuList().size(); j++) {
                        if ("1".equals(entity.getMenuList().get(j).getDisplay())) {
                            count = j;
                        }
                    }
                    GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 3);
                    // Type 5 with no shared map: this adapter tracks its own single choice, which
                    // is read back through getChecked() and reset with setCheckedItem().
                    petCount = new AdapterPetInfo(mActivity, 5, entity, null);
                    // The spacing takes two dimension resources and a span of 3, matching the
                    // three-column grid set just below.
                    mRvPetCount.addItemDecoration(new SpacesItemDecoration(
                            (int) mActivity.getResources().getDimension(R.dimen.x42),
                            (int) mActivity.getResources().getDimension(R.dimen.x75), 3, false));
                    mRvPetCount.setLayoutManager(layoutManager);
                    mRvPetCount.setAdapter(petCount);
                }else if("宠物类型".equals(entity.getName())){
                    for(int k=0;k<entity.getMenuList().size();k++) {
                        // Keys 0..n-1 follow the menu order, and an item counts as checked only
                        // when its display is "1". Both maps start equal, so cancel has a
                        // baseline.
                        mSelectedPositions.put(k, "1".equals(entity.getMenuList().get(k).getDisplay()) ? true : false);
                        mSavedSelectedPositions.put(k, "1".equals(entity.getMenuList().get(k).getDisplay()) ? true : false);
                    }
                    GridLayoutManager layoutManager1=new GridLayoutManager(mActivity,3);
                    // Shares mSelectedPositions with the adapter; the listener keeps the map in
                    // step with each tap.
                    petInfo=new AdapterPetInfo(mActivity,6,entity,mSelectedPositions);
                    mRvPetInfo.setLayoutManager(layoutManager1);
                    mRvPetInfo.setAdapter(petInfo);
                    petInfo.setOnItemCheckedChangeListener(
                            new AdapterPetInfo.IOnCheckedChangeListener() {
                                @Override
                                public void onItemCheckedChangeListener(int position, boolean isChecked) {
                                    mSelectedPositions.put(position,isChecked);
                                }
                            }
                    );
                }
            }
        }catch (Exception e){
            // Any parse failure ends here with a toast and a stack trace. Grids already built
            // before the failure stay in place.
            Toast.makeText(mActivity,"网络加载失败，请检查网络",Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public void updatePetInfo(){
        HashMap parms=new HashMap<>();
        parms.put("createBy", UserHelper.getUserInfo().getId());
        parms.put("residentCode",((HouseInfoActivity)mActivity).getResidentId()[1]);
        parms.put("residentId",((HouseInfoActivity)mActivity).getResidentId()[0]);
        parms.put("type",getCheckedItem());
        // numbers is empty when the count grid never loaded; otherwise it is the adapter's 1-based
        // choice.
        parms.put("numbers",petCount==null?"":petCount.getChecked());
        parms.put("remarks",mEtRemarks.getText().toString());
        parms.put("id",id);
        MemberInfoService.updateInfo(mActivity,MemberInfoService.PETSITUATION,parms,mHandler);
    }

    /**
     * Returns a 1-based list of checked pet types, with a comma after each. The keys are 0..n-1,
     * so index i equals key i. If keys 0 and 2 are checked the result is "1,3,", and if none are
     * checked it is "".
     */
    public  String  getCheckedItem() {
        StringBuffer checkedItem=new StringBuffer();
        for (int i = 0; i < mSelectedPositions.size(); i++) {
            if (mSelectedPositions.valueAt(i)) {
                checkedItem.append((i+1)+",");
            }
        }
        return checkedItem.toString();
    }

    /**
     * Handles both load and update replies on the main thread. The fragment is held weakly, while
     * the success branch updates the outer fragment's fields directly.
     */
    class MyHandler extends Handler{
        private Activity activity;
        private WeakReference<BaseFragment> mFragment;
        public MyHandler(BaseFragment fragment,Activity activity){
            this.activity=activity;
            mFragment=new WeakReference<BaseFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            PetInfoFragment fragment=(PetInfoFragment)mFragment.get();
            super.handleMessage(msg);
            // The dialog is dismissed before the switch, so it closes for every reply type.
            if(loadingProgress.isShowing()){
                loadingProgress.dismiss();
            }
            switch (msg.what){
                case MemberInfoService.PETSITUATION:
                    fragment.setPetInfo(msg);
                    break;
                case MemberInfoService.UPDATE_SUCCESS:
                    // Copies the submitted type selection into the snapshot, so a later cancel
                    // returns to the saved state.
                    for (int i = 0; i < mSelectedPositions.size(); i++) {
                        mSavedSelectedPositions.put(i, mSelectedPositions.valueAt(i));
                    }
                    // getChecked() is the 1-based choice; count keeps the 0-based index.
                    count=Integer.parseInt(petCount.getChecked())-1;
                    remarks=mEtRemarks.getText().toString();
                    Toast.makeText(activity, "信息更新成功", Toast.LENGTH_SHORT).show();
                    break;
                case MemberInfoService.UPDATE_FAIL:
                    Toast.makeText(activity, "信息更新失败,请检查网络", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
