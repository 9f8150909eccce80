/*
 * Shows and edits one resident's musical-instrument record inside HouseInfoActivity, using a
 * checkbox grid of instrument types, three choice spinners and a remarks box. initData asks
 * MemberInfoService for the record, and MyHandler passes the reply to setMusicalInfo, which builds
 * the grid and spinners and snapshots their starting state. The activity's ISubmit03 callbacks
 * drive editing: edit unlocks the controls, submit posts the current values through
 * updateMusicalInfo, and cancel puts the snapshot back. On a successful update the handler
 * refreshes the snapshot, so a later cancel returns to the last saved values rather than the first
 * loaded ones.
 */
package com.velbevan.shhb.view.fragment.houseinfo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.adapter.AdapterPetInfo;
import com.velbevan.shhb.api.MemberInfoService;
import com.velbevan.shhb.base.BaseFragment;
import com.velbevan.shhb.bean.HouseInfoEntity;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.activity.main.household.HouseInfoActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MusicInfoFragment extends BaseFragment{

    /**
     * Grid adapter for instrument types. It stays null until the load reply arrives, so the
     * methods that use it check for null or catch the failure.
     */
    AdapterPetInfo musicalInfo;
    private RecyclerView mRvMusicInfo;
    private AppCompatSpinner mSpUseTime,mSpAvgTime,mSpCompetition;
    /**
     * Backing lists for the three spinners. setSpinnerData clears and refills each one, so a
     * repeated load replaces the choices instead of appending to them.
     */
    List<String>avgTime=new ArrayList<>();
    List<String>useTime=new ArrayList<>();
    List<String>isCompetition=new ArrayList<>();
    /**
     * mSelectedPositions holds the live checked state of the instrument-type grid.
     * mSavedSelectedPositions is the last saved copy, and cancel() restores it.
     */
    SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
    SparseBooleanArray mSavedSelectedPositions = new SparseBooleanArray();

    /**
     * The record id and remarks are filled from the first reply only, because setMusicalInfo
     * writes them only while they are still null. remarks is later overwritten with each
     * successfully saved text.
     */
    private String id;
    private String remarks;
    /**
     * Saved spinner positions used by cancel: frequency for the average-time spinner, competition
     * for the competition spinner and serviceLife for the use-time spinner. Position 0 is the
     * placeholder row.
     */
    int frequency;
    int competition;
    int serviceLife;
    EditText mEtRemarks;

    private MyHandler mHandler;

    @Override
    protected int setContentView() {
        return R.layout.fragment_music_info;
    }

    @Override
    protected void initView(View v) {
        mSpUseTime = (AppCompatSpinner) v.findViewById(R.id.spinner_usetime);
        mSpAvgTime = (AppCompatSpinner) v.findViewById(R.id.spinner_avgtime);
        mSpCompetition = (AppCompatSpinner) v.findViewById(R.id.spinner_competition);
        mRvMusicInfo=(RecyclerView)v.findViewById(R.id.rv_musicinfo);
        mEtRemarks=(EditText)v.findViewById(R.id.etMusicRemarks);
        // The handler is built here, before initData posts the load request that replies to it.
        mHandler=new MyHandler(this,mActivity);
        // The adapter is still null at this point, so only the remarks box and the spinners are
        // locked.
        setBtnEnable(false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Element 0 of getResidentId() is the resident id; updateMusicalInfo sends it as
        // residentId and sends element 1 as residentCode.
        MemberInfoService.getHouseInfo(mActivity,MemberInfoService.MUSICAL_INSTRUMENTS, ((HouseInfoActivity)getActivity()).getResidentId()[0],mHandler);
    }

    @Override
    protected void initListener() {
        ((HouseInfoActivity)mActivity).setISubmit03(new HouseInfoActivity.ISubmit03() {
            @Override
            public void edit() {
                setBtnEnable(true);
            }

            @Override
            public void submit() {
                // The progress dialog stays up until MyHandler receives a reply and dismisses it.
                if(!loadingProgress.isShowing()){
                    loadingProgress.show();
                }
                mEtRemarks.clearFocus();
                if(musicalInfo !=null) {
                    // Pushes the live selection into the adapter before the request is built from
                    // it.
                    musicalInfo.updateData(mSelectedPositions);
                    updateMusicalInfo();
                    setBtnEnable(false);
                }
            }

            @Override
            public void cancel() {
                // If the record has not loaded, musicalInfo is null and this call throws. The
                // exception is caught and printed, so the steps after it do not run.
                try {
                    musicalInfo.updateData(mSavedSelectedPositions);
                    mEtRemarks.setText(remarks);
                    mSpAvgTime.setSelection(frequency);
                    mSpCompetition.setSelection(competition);
                    mSpUseTime.setSelection(serviceLife);
                    setBtnEnable(false);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Toggles every editable control together; the adapter is toggled only once it exists.
     */
    public void setBtnEnable(boolean enable){
        if(musicalInfo !=null) {
            musicalInfo.setClickEnable(enable);
        }
        mEtRemarks.setEnabled(enable);
        mSpAvgTime.setEnabled(enable);
        mSpCompetition.setEnabled(enable);
        mSpUseTime.setEnabled(enable);
    }


    public void setMusicalInfo(Message msg){
        try {
            ArrayList<HouseInfoEntity> data= (ArrayList<HouseInfoEntity>) msg.obj;
            for (int i = 0; i < data.size(); i++) {
                HouseInfoEntity entity = data.get(i);
                // Each entity is matched by its name to the type grid or to one of the three
                // spinners; any other entity is ignored.
                if ("乐器类型".equals(entity.getName())) {
                    if(id==null) {
                        id = entity.getId();
                    }
                    if(remarks==null) {
                        remarks = entity.getRemarks();
                        mEtRemarks.setText(remarks);
                    }
                    for(int j=0;j<entity.getMenuList().size();j++) {
                        // Keys 0..n-1 follow the menu order, and an item counts as checked only
                        // when its display is "1". Both maps get the same starting state, so
                        // cancel has a baseline.
                        mSelectedPositions.put(j, "1".equals(entity.getMenuList().get(j).getDisplay()) ? true : false);
                        mSavedSelectedPositions.put(j, "1".equals(entity.getMenuList().get(j).getDisplay()) ? true : false);
                    }
                    GridLayoutManager layoutManager=new GridLayoutManager(mActivity,3);
                    // The adapter shares mSelectedPositions, and the listener below keeps that map
                    // in step with each tap.
                    musicalInfo =new AdapterPetInfo(mActivity,6,entity,mSelectedPositions);
                    mRvMusicInfo.setLayoutManager(layoutManager);
                    mRvMusicInfo.setAdapter(musicalInfo);
                    musicalInfo.setOnItemCheckedChangeListener(
                            new AdapterPetInfo.IOnCheckedChangeListener() {
                                @Override
                                public void onItemCheckedChangeListener(int position, boolean isChecked) {
                                    mSelectedPositions.put(position,isChecked);
                                }
                            }
                    );
                }else if("乐器使用年限".equals(entity.getName())){
                    setSpinnerData(entity,useTime,mSpUseTime);
                    serviceLife=mSpUseTime.getSelectedItemPosition();
                }
                if("乐器使用平均时长".equals(entity.getName())){
                    setSpinnerData(entity,avgTime,mSpAvgTime);
                    frequency=mSpAvgTime.getSelectedItemPosition();
                }
                if("是否参加过比赛".equals(entity.getName())){
                    setSpinnerData(entity,isCompetition,mSpCompetition);
                    competition=mSpCompetition.getSelectedItemPosition();
                }
            }
        }catch (Exception e){
            // Any failure while parsing, such as a missing field or a reply of another type, ends
            // here with a toast and a stack trace. Whatever was already built stays in place.
            Toast.makeText(mActivity,"网络加载失败，请检查网络",Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Fills the spinner with a placeholder at position 0, followed by each menu key name, and
     * selects the row of the last item whose display is "1". For menu items A, B (display "1") and
     * C, the list becomes placeholder, A, B, C and select is 2. With no "1", select stays 0, the
     * placeholder.
     */
    public void setSpinnerData(HouseInfoEntity entity, List<String> dataList, AppCompatSpinner spinner){
        List<HouseInfoEntity.MenuList> menuList=entity.getMenuList();
        dataList.clear();
        dataList.add("请选择");
        int select=0;
        for(int j=0;j<menuList.size();j++){
            dataList.add(menuList.get(j).getKeyName());
            if("1".equals(entity.getMenuList().get(j).getDisplay())){
                select=j+1;
            }
        }
        final ArrayAdapter<String>adapter=new ArrayAdapter<String>(mActivity,android.R.layout.simple_spinner_item,dataList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setVisibility(View.VISIBLE);
        spinner.setAdapter(adapter);
        spinner.setSelection(select,true);
    }

    /**
     * Spinner values are sent as raw positions, so 0 means no choice and n means the n-th menu
     * item. The id sent is the one captured at load.
     */
    public void updateMusicalInfo(){
        HashMap parms=new HashMap<>();
        parms.put("createBy", UserHelper.getUserInfo().getId());
        parms.put("residentCode",((HouseInfoActivity)mActivity).getResidentId()[1]);
        parms.put("residentId",((HouseInfoActivity)mActivity).getResidentId()[0]);
        parms.put("remarks",mEtRemarks.getText().toString());
        parms.put("frequency",mSpAvgTime.getSelectedItemPosition());
        parms.put("type",getCheckedItem());
        parms.put("game",mSpCompetition.getSelectedItemPosition());
        parms.put("serviceLife",mSpUseTime.getSelectedItemPosition());
        parms.put("id",id);
        MemberInfoService.updateInfo(mActivity,MemberInfoService.MUSICAL_INSTRUMENTS,parms,mHandler);
    }

    /**
     * Builds a 1-based list of checked grid entries, with a comma after each. The keys are 0..n-1
     * in order, so index i equals key i. If keys 0 and 2 are checked the result is "1,3,", and if
     * none are checked it is "".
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
     * Receives both load and update replies on the main thread. The fragment is held weakly, while
     * the success branch works directly on the outer fragment's fields.
     */
    class MyHandler extends Handler{
        private WeakReference<BaseFragment> mFragment;
        private Activity activity;
        public MyHandler(BaseFragment fragment,Activity activity){
            mFragment=new WeakReference<BaseFragment>(fragment);
            this.activity=activity;
        }

        @Override
        public void handleMessage(Message msg) {
            MusicInfoFragment fragment=(MusicInfoFragment)mFragment.get();
            super.handleMessage(msg);
            // The dialog is dismissed first, so it closes for every reply type, including
            // failures.
            if(loadingProgress.isShowing()){
                loadingProgress.dismiss();
            }
            switch (msg.what){
                case MemberInfoService.MUSICAL_INSTRUMENTS:
                    fragment.setMusicalInfo(msg);
                    break;
                case MemberInfoService.UPDATE_SUCCESS:
                    // Copies the submitted state into the snapshot, so the next cancel reverts to
                    // what was just saved.
                    for (int i = 0; i < mSelectedPositions.size(); i++) {
                        mSavedSelectedPositions.put(i, mSelectedPositions.valueAt(i));
                    }
                    remarks=mEtRemarks.getText().toString();
                    serviceLife= mSpUseTime.getSelectedItemPosition();
                    competition=mSpCompetition.getSelectedItemPosition();
                    frequency=mSpAvgTime.getSelectedItemPosition();
                    Toast.makeText(activity, "信息更新成功", Toast.LENGTH_SHORT).show();
                    break;
                case MemberInfoService.UPDATE_FAIL:
                    Toast.makeText(activity, "信息更新失败,请检查网络", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
