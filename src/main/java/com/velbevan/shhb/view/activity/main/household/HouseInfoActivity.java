/*
 * Collects household data across five sections: a RecyclerView lists the section names and a
 * container shows the fragment for the chosen one. Each section fragment is created once and then
 * hidden or shown, so its state survives switching. The toolbar's right text is the edit-mode
 * flag: "编辑" means viewing and "完成" means editing. Pressing it calls edit() or submit() on the
 * ISubmit callback that matches the current fragment. Leaving edit mode by back or by changing
 * section goes through showCommitDialog, which calls cancel() before it closes the screen or
 * switches.
 */
package com.velbevan.shhb.view.activity.main.household;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.adapter.AdapterCollectInfo;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.utils.KeyboardUtils;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.fragment.houseinfo.CarInfoFragment;
import com.velbevan.shhb.view.fragment.houseinfo.HouseInfoFragment;
import com.velbevan.shhb.view.fragment.houseinfo.HouseTagFragment;
import com.velbevan.shhb.view.fragment.houseinfo.MusicInfoFragment;
import com.velbevan.shhb.view.fragment.houseinfo.PetInfoFragment;

import org.xutils.view.annotation.ViewInject;

/**
 * 户信息采集
 */
public class HouseInfoActivity extends BaseActivity {
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.rc_houseinfo)
    RecyclerView mRcHouseInfo;
    @ViewInject(R.id.rl_houseinfo_container)
    RelativeLayout mRlContainer;

    AdapterCollectInfo adapter;
    /**
     * The first page is added in initView; it is a different instance from houseInfoFragment, so
     * choosing position 0 later creates a second HouseInfoFragment and leaves this one hidden.
     */
    private Fragment currentFragment = new HouseInfoFragment();
    private HouseInfoFragment houseInfoFragment;
    private CarInfoFragment carInfoFragment;
    private MusicInfoFragment musicInfoFragment;
    private PetInfoFragment petInfoFragment;
    private HouseTagFragment tagFragment;
    /**
     * Array order sets the positions used by switchFragmentByTag: 0 house, 1 car, 2 pet, 3
     * instrument, 4 tags.
     */
    public  String[] sectionNames = new String[]{"房屋情况","车辆情况","宠物情况","乐器情况","户标签"};
    /**
     * Both values are handed out through getResidentId.
     */
    String residentId;
    String residentCode;
    private Dialog dialog;

    //提交接口  开启编辑功能接口/提交接口
    private ISubmit01 iSubmit01;
    private ISubmit02 iSubmit02;
    private ISubmit03 iSubmit03;
    /**
     * The callbacks are identical; 01 is used while a HouseInfoFragment is current, 02 for
     * PetInfoFragment and 03 for MusicInfoFragment; edit() runs on entering edit mode, submit() on
     * pressing "完成", cancel() on confirming the discard dialog.
     */
    public interface ISubmit01{
        void edit();
        void submit();
        void cancel();
    }
    public interface ISubmit02{
        void edit();
        void submit();
        void cancel();
    }
    public interface ISubmit03{
        void edit();
        void submit();
        void cancel();
    }

    //设置接口
    public void setISubmit01(ISubmit01 submit){
        iSubmit01 = submit;
    }
    public void setISubmit02(ISubmit02 submit){
        iSubmit02 = submit;
    }
    public void setISubmit03(ISubmit03 submit){
        iSubmit03 = submit;
    }

    /**
     * residentId travels as a long; initDate reads it with default 0, so a missing extra becomes
     * "0".
     */
    public static void startHouseInfoActivity(Activity context, long residentId , String residentCode){
        Intent intent = new Intent(context,HouseInfoActivity.class);
        intent.putExtra("residentId",residentId);
        intent.putExtra("residentCode",residentCode);
        context.startActivity(intent);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_house_info;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initView() {
        mYtoolsBar.setTitle("户信息采集");
        mYtoolsBar.setRightText("编辑");
        // The size is read in pixels from the y36 dimension.
        mYtoolsBar.getrightContent().setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.y36));
        // Pan mode lets the keyboard slide the window instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The initial page is added directly, without switchFragment.
        getSupportFragmentManager().beginTransaction().add(R.id.rl_houseinfo_container,currentFragment).commit();

        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRcHouseInfo.setLayoutManager(manager);
        adapter = new AdapterCollectInfo(this, sectionNames);
        mRcHouseInfo.setAdapter(adapter);
        adapter.setOnItemClickListener(new AdapterCollectInfo.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //编辑模式 切换fragment，弹出提示框，确定后切换
                if("完成".equals(mYtoolsBar.getrightContent().getText())){
                    // In edit mode the switch waits for the discard dialog, which receives the
                    // position to switch to after the user confirms.
                    showCommitDialog(false,position);
                }else{
                    //非编辑模式 正常切换
                    switchFragmentByTag(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void initDate() {
        residentId = getIntent().getLongExtra("residentId", 0) + "";
        residentCode = getIntent().getStringExtra("residentCode");
    }

    @Override
    protected void initListeter() {
        //左返回 编辑模式下先提示是否放弃修改
        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode the back arrow asks first; true makes a confirmed discard close the
                // screen.
                if("完成".equals(mYtoolsBar.getrightContent().getText())){
                    showCommitDialog(true,0);
                }else{
                    finish();
                }

            }
        });
        //编辑/完成
        mYtoolsBar.getrightContent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the mode changes so a pending input does not stay
                // open over the page.
                KeyboardUtils.hideSoftKeyboard(HouseInfoActivity.this);
                // For the car and tag pages no callback matches, but the button is hidden there by
                // switchFragmentByTag.
                if("编辑".equals(mYtoolsBar.getrightContent().getText())){
                    mYtoolsBar.setRightText("完成");
                    //正在用的fragment
                    if(currentFragment instanceof HouseInfoFragment)
                        iSubmit01.edit();
                    else if(currentFragment instanceof PetInfoFragment)
                        iSubmit02.edit();
                    else if(currentFragment instanceof MusicInfoFragment)
                        iSubmit03.edit();
                }else if("完成".equals(mYtoolsBar.getrightContent().getText())){
                    //正在用的fragment
                    if(currentFragment instanceof HouseInfoFragment)
                        iSubmit01.submit();
                    else if(currentFragment instanceof PetInfoFragment)
                        iSubmit02.submit();
                    else if(currentFragment instanceof MusicInfoFragment)
                        iSubmit03.submit();

                    // The text returns to "编辑" right after submit() is called, whatever submit()
                    // does.
                    mYtoolsBar.setRightText("编辑");
                }
            }
        });
    }

    /**
     * The right button is shown by default and hidden only for positions 1 and 4, so the car and
     * tag pages cannot enter edit mode.
     */
    private void switchFragmentByTag(int position){
        mYtoolsBar.getrightContent().setVisibility(View.VISIBLE);
        if(position==0){
            if(houseInfoFragment==null){
                houseInfoFragment = new HouseInfoFragment();
            }
            switchFragment(houseInfoFragment);
        }else if(position==1){
            mYtoolsBar.getrightContent().setVisibility(View.GONE);
            if(carInfoFragment==null){
                carInfoFragment = new CarInfoFragment();
            }
            switchFragment(carInfoFragment);
        }else if(position==2){
            if(petInfoFragment==null){
                petInfoFragment = new PetInfoFragment();
            }
            switchFragment(petInfoFragment);
        }else if(position==3){
            if(musicInfoFragment==null){
                musicInfoFragment = new MusicInfoFragment();
            }
            switchFragment(musicInfoFragment);
        }else if(position==4){
            mYtoolsBar.getrightContent().setVisibility(View.GONE);
            if(tagFragment==null){
                tagFragment = new HouseTagFragment();

            }
            switchFragment(tagFragment);
        }
    }
    private void switchFragment(Fragment fragment){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Added on first use, shown afterwards; the previous page is only hidden, never removed.
        if(!fragment.isAdded()){
            transaction.hide(currentFragment).add(R.id.rl_houseinfo_container,fragment).commit();
        }else{
            transaction.hide(currentFragment).show(fragment).commit();
        }
        KeyboardUtils.hideSoftKeyboard(this);
        // Must follow the commit so the next switch hides the page now on screen.
        currentFragment = fragment;
    }

    //给fragment提供residentId residentCode
    public String[] getResidentId(){
        // Returns a new two-element array: [residentId, residentCode].
        return  new String[]{residentId, residentCode};
    }

    /**
     * isFinish true closes the screen after a confirmed discard; false switches to position.
     */
    public void showCommitDialog(final boolean isFinish,final int position){
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_tag_manage, null);
        // A new dialog is built on each call; the field keeps only the latest.
        dialog = new Dialog(this);
        dialog.setContentView(view);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_tagdialog_title);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_tagdialog_cancel);
        TextView tvDelete = (TextView) view.findViewById(R.id.tv_tagdialog_delete);
        tvTitle.setText("是否放弃修改？");
        tvDelete.setText("确定");
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm leaves edit mode first, then calls cancel() on the current page's
                // callback before closing or switching.
                dialog.dismiss();
                mYtoolsBar.setRightText("编辑");
                //放弃修改
                if(currentFragment instanceof HouseInfoFragment)
                    iSubmit01.cancel();
                else if(currentFragment instanceof PetInfoFragment)
                    iSubmit02.cancel();
                else if(currentFragment instanceof MusicInfoFragment)
                    iSubmit03.cancel();
                if(isFinish){
                    finish();
                }else{
                    //切换fragment
                    switchFragmentByTag(position);
                }

                // Redraws the section list after a confirmed discard, whether the screen is
                // closing or changing section.
                adapter.notifyDataSetChanged();
            }
        });

        dialog.show();
    }
}
