/*
 * Shows the members of one household as a horizontal tab strip above a pager that holds one
 * HouseHolderFragment per member. initView reads residentId from the intent and binds the tab
 * adapter to the shared list. Each onResume clears the pages and calls MemberInfoService, whose
 * reply comes back through mHandler as what TAGGETMEMBERMSG. getMemberMessageListR parses the JSON
 * array into list, hands it to the tab adapter and rebuilds the pages through addFragment,
 * reopening the tab held in mPosition. Tapping a tab switches the page, and the add icon opens
 * AddAndUpdateMemberActivity; when this screen resumes afterwards, onResume reloads the list.
 */
package com.velbevan.shhb.view.activity.main.household;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.velbevan.shhb.R;
import com.velbevan.shhb.adapter.AdapterMemberInfoTab;
import com.velbevan.shhb.adapter.AdatperViewPager;
import com.velbevan.shhb.api.MemberInfoService;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.MemberMessageEntity;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.custom.NoScrollViewPager;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.fragment.memberinfo.HouseHolderFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.view.annotation.ViewInject;

/**
 * Desc:成员信息采集页面(首)
 */
public class MemberInfoActivity extends BaseActivity {
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.iv_memberinfo_add)
    ImageView mIvAdd;
    @ViewInject(R.id.rc_memberinfo_tab)
    RecyclerView mTab;
    @ViewInject(R.id.vp_memberinfo)
    NoScrollViewPager mViewPager;
    LinearLayoutManager layoutManager;
    //顶部tab
    AdapterMemberInfoTab tabAdapter;
    //适配器
    AdatperViewPager pagerAdapter;
    /**
     * The same list object is handed to tabAdapter in initView and refilled in place by
     * getMemberMessageListR; addFragment builds one page per entry in it.
     */
    List<MemberMessageEntity> list = new ArrayList<>();
    //碎片
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Stays null when the intent has no "residentId" extra, and is then passed on as is to the
     * service and to AddAndUpdateMemberActivity.
     */
    private String residentId;
    private static final int TAGGETMEMBERMSG = 1;//获取成员列表
    /**
     * Set by a tab tap and reused by addFragment, so after a reload the pager shows the same index
     * again: with tab 2 chosen, adding a member and coming back reopens page 2.
     */
    int mPosition = 0;  //用于记录tab选择位置
    /**
     * Handles only TAGGETMEMBERMSG; any other what code is ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGGETMEMBERMSG: {
                    //获取成员信息结果
                    getMemberMessageListR(msg);
                }
                break;
            }
        }
    };

    @Override
    protected int getContentId() {
        return R.layout.activity_member_info;
    }

    @Override
    protected void initView() {
        mYtoolsBar.setTitle("成员信息采集");
        Intent intent = getIntent();
        if (intent.hasExtra("residentId")) {
            residentId = intent.getStringExtra("residentId");
        }
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTab.setLayoutManager(layoutManager);
        tabAdapter = new AdapterMemberInfoTab(this, list);
        mTab.setAdapter(tabAdapter);


    }

    @Override
    protected void initDate() {

    }

    /**
     * Each call makes new fragments and a new AdatperViewPager that replaces the previous one on
     * the pager.
     */
    private void addFragment() {
        fragments.clear();
        //根据List<MemberMessageEntity> list,创建碎片对象，设置给适配器对象
        for (int i = 0; i < list.size(); i++) {
            HouseHolderFragment fragment = new HouseHolderFragment();
            fragment.setMemberMessageEntity(list.get(i));
            fragments.add(fragment);
        }

        //适配器
        pagerAdapter = new AdatperViewPager(getSupportFragmentManager(), fragments);
        // With scrolling turned off, pages change only through tab taps, which keeps mPosition in
        // step with the visible page.
        mViewPager.setAdapter(pagerAdapter);
        //禁止滚动
        mViewPager.setNoScroll(true);
        //确定viewpager显示是哪一个子项
        mViewPager.setCurrentItem(mPosition);

    }


    @Override
    protected void onResume() {
        super.onResume();
        //清空碎片集合，防止重复添加碎片
        fragments.clear();
        // pagerAdapter is still null on the first resume, because addFragment has not run before
        // the first reply arrives.
        if (pagerAdapter != null) {  //清除适配器里面的所有碎片
            pagerAdapter.clear();
        }
        mViewPager.removeAllViews();
        //获取成员信息列表
        getMemberMessageList();
    }

    @Override
    protected void initListeter() {
        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //增加
        mIvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddAndUpdateMemberActivity.startAddAndUpdateMemberActivity(MemberInfoActivity.this,residentId,0);

            }
        });
        // Stores the tapped index so that a later reload in addFragment can restore it.
        tabAdapter.setOnItemClickListener(new AdapterMemberInfoTab.OnItemClickListener() {
            @Override
            public void onClick(View v, int position, MemberMessageEntity entity) {
                mPosition = position;
                mViewPager.setCurrentItem(position);
            }
        });

    }

    //获取成员信息列表
    private void getMemberMessageList() {
        // Only shown if it is not already showing; getMemberMessageListR dismisses it for every
        // reply.
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }
        // The request carries both the household id and the logged-in user's id from UserHelper.
        MemberInfoService.getMemberMessageList(this, TAGGETMEMBERMSG, residentId, UserHelper.getUserInfo().getId(), mHandler);
    }

    //获取成员信息结果
    private void getMemberMessageListR(Message msg) {

        if (loadingProgress.isShowing()) {
            loadingProgress.dismiss();
        }

        // arg1 1 carries a JSON array string in obj, and arg1 2 a text that is shown as a toast;
        // any other arg1 only dismisses the progress dialog.
        switch (msg.arg1) {
            case 1: {
                if (msg.obj != null) {
                    String json = msg.obj.toString();
                    try {
                        Gson gson = new Gson();
                        JSONArray jsonArray = new JSONArray(json);
                        int length = jsonArray.length();
                        // An empty array returns without clearing list or updating the tab
                        // adapter.
                        if (length > 0) {
                            list.clear();
                            for (int i = 0; i < length; i++) {
                                // Each element is turned back into a string and parsed by Gson
                                // into a MemberMessageEntity.
                                list.add(gson.fromJson(jsonArray.opt(i).toString(), MemberMessageEntity.class));
                            }
                            //列表数据展示
                            tabAdapter.add(list);
                            //添加fragment
                            addFragment();
                        }

                    } catch (JSONException e) {
                        // A reply that is not a JSON array fails in the JSONArray constructor,
                        // before list is cleared, so the error is only logged.
                        e.printStackTrace();
                    }
                }

            }
            break;
            case 2: {
                showShortToast(msg.obj + "");
            }
            break;
        }
    }

    @Override
    protected int statusColor() {
        return 0;
    }
}
