/*
 * Shows a paged list of households for one area, filtered by a status tab. The area code comes
 * from saved user data or from a community picked in CommunityChooseActivity, and the tab sets
 * state. Area changes, tab changes, pulls and scrolling all go through the refresh view's load
 * listener, which sets pageNum and calls HouseHoldService.getHouseHoldList. Replies come back to
 * mHandler, and getHouseHoldeList clears the rows on page 1, appends the page, records total and
 * stops paging once the end is passed. Each request reads code, state and pageNum as they stand
 * when it is sent.
 */
package com.velbevan.shhb.view.activity.main.household;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.velbevan.shhb.R;
import com.velbevan.shhb.adapter.AdapterHousehold;
import com.velbevan.shhb.api.HouseHoldService;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.AddressEntity;
import com.velbevan.shhb.bean.HouseHoldEntity;
import com.velbevan.shhb.bean.TabEntity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.activity.address.CommunityChooseActivity;
import com.velbevan.shhb.view.custom.refreshview.CustomRefreshView;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 *
 * 户维护
 */
public class HouseholdActivity extends BaseActivity {
    @ViewInject(R.id.goback)
    ImageView goback;
    @ViewInject(R.id.tv1)
    TextView tvtitle;
    @ViewInject(R.id.tablayout)
    CommonTabLayout tablayout;
    @ViewInject(R.id.mCustomRefreshView)
    CustomRefreshView mCustomRefreshView;
    AdapterHousehold adapterHousehold = null;
    private final int TAGHOUSEHOLDLIST = 1; // 户维护列表
    private int pageNum = 1; // 当前页从1开始  默认1
    /**
     * Set from each successful reply and read by onLoadMore to decide whether another page exists.
     */
    private int total = 0; // 总条数
    ArrayList<HouseHoldEntity.ListBean> listBeans = null; //当前数组
    private int state = 2;// 户维护列表状态 正常 2、申诉中 4、待审核 3、冻结 1
    /**
     * Compared with requestCode in onActivityResult, so only results for this code change the
     * area.
     */
    private int REQUESTCODE = 1;
    /**
     * An empty code means no request is sent, so the list stays empty until an area is chosen.
     */
    String code = "";//地区代码
    String areaName = "";//地区名称
    AddressEntity addressEntity;

    public static void startHouseholdActivity(Activity activity) {
        activity.startActivity(new Intent(activity, HouseholdActivity.class));
        AnimationUtils.animPage(activity, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_household;
    }

    /**
     * The order must match the switch in onTabSelect, which maps positions 0 to 3 to states 2, 4,
     * 3 and 1.
     */
    private String[] mTitles = new String[]{"正常", "申诉中", "待审核", "冻结"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @SuppressLint("ResourceType")
    @Override
    protected void initView() {
        code = UserHelper.getSaveAreaCode();
        areaName = UserHelper.getSaveAreaName();
        // The saved name is shown only when both code and name are present; otherwise the title
        // prompts for a community.
        if (!TextUtils.isEmpty(code)) {
            if (!TextUtils.isEmpty(areaName)) {
                tvtitle.setText(areaName);
            } else {
                tvtitle.setText("请选择小区");
            }
        } else {
            tvtitle.setText("请选择小区");
        }
        listBeans = new ArrayList<>();
        adapterHousehold = new AdapterHousehold(HouseholdActivity.this, listBeans);
        mCustomRefreshView.setAdapter(adapterHousehold);
        mCustomRefreshView.setBackgroundColor(getResources().getColor(R.color.colorbackground));
        mCustomRefreshView.setEmptyView("暂无数据！");
    }

    @Override
    protected void initDate() {
        // The first load runs with the default state 2, which matches tab 0, the tab shown first.
        getHouseHouldListFirst();
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], R.mipmap.icon_todo, R.mipmap.icon_todo));
        }
        tablayout.setTabData(mTabEntities);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE && resultCode == RESULT_OK) {
            if (data.getExtras() == null) {
                return;
            }
            if (!data.hasExtra("list")) {
                return;
            }
            // The title takes the name of the first entry, while the request code comes from the
            // last entry in the list.
            ArrayList<AddressEntity> list = (ArrayList<AddressEntity>) data.getSerializableExtra("list");
            tvtitle.setText(list.get(0).getName());
            code = list.get(list.size() - 1).getCode();
            // Starts again from page 1 as a pull does, which also lets the new area load more.
            mCustomRefreshView.onRefresh();
        }
    }

    @Override
    protected void initListeter() {
        tvtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommunityChooseActivity.startCommunityChooseActivity(HouseholdActivity.this, "House");
            }
        });

        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switch (position) {
                    case 0:
                        state = 2;
                        break;
                    case 1:
                        state = 4;
                        break;
                    case 2:
                        state = 3;
                        break;
                    case 3:
                        state = 1;
                        break;
                }
                // Switching tabs starts again from page 1 as a pull does (a shorter tab's end no
                // longer stops loading more), so the old tab's rows are cleared when the reply
                // arrives.
                mCustomRefreshView.onRefresh();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mCustomRefreshView.setOnLoadListener(new CustomRefreshView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // A pull resets to page 1, and the reply handler then clears the old rows before
                // adding the new ones.
                pageNum = 1;
                getHouseHouldListRefresh();

            }

            @Override
            public void onLoadMore() {
                // 每页20条
                if (pageNum * 20 < total) {
                    pageNum++;
                    getHouseHouldListRefresh();
                } else {
                    mCustomRefreshView.onNoMore();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the rows when the screen is destroyed.
        listBeans.clear();
    }

    private void getHouseHouldListFirst() {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // The progress dialog is shown only for this first load. Later loads rely on the refresh
        // view's own indicator.
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }
        HouseHoldService.getHouseHoldList(this, TAGHOUSEHOLDLIST, code, state, "", pageNum, mHandler);

    }

    private void getHouseHouldListRefresh() {
        if (TextUtils.isEmpty(code)) {
            // The refresh view is completed here because no reply will arrive to complete it.
            mCustomRefreshView.complete();
            return;
        }
        HouseHoldService.getHouseHoldList(this, TAGHOUSEHOLDLIST, code, state, "", pageNum, mHandler);
    }

    /**
     * A no-argument Handler is bound to the looper of the thread that creates the activity, so
     * replies are handled on that thread. Only TAGHOUSEHOLDLIST messages are acted on.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGHOUSEHOLDLIST:// 户维护列表
                    getHouseHoldeList(msg);
                    break;
            }
        }
    };

    private void getHouseHoldeList(Message msg) {
        switch (msg.arg1) {
            case 1: // 成功
                // Clearing happens before the null check, so a refresh that returns nothing still
                // empties the old rows.
                if (pageNum == 1) {
                    listBeans.clear();
                    adapterHousehold.updata(HouseholdActivity.this, listBeans);
                }
                if (msg.obj == null) {
                    mCustomRefreshView.setEmptyView("查询不到相关数据哦");
                    loadingProgress.dismiss();
                    mCustomRefreshView.complete();
                    return;
                }
                HouseHoldEntity houseHoldEntity = (HouseHoldEntity) msg.obj;
                // total must be set before the paging checks below and in onLoadMore use it.
                total = Integer.valueOf(houseHoldEntity.getTotal());
                if (total == 0) {
                    mCustomRefreshView.setEmptyView("暂无数据");
                    loadingProgress.dismiss();
                    mCustomRefreshView.complete();
                    return;
                }
                for (int i = 0; i < houseHoldEntity.getList().size(); i++) {
                    listBeans.add(houseHoldEntity.getList().get(i));
                }
                // With total 40, page 2 gives 40 > 40, which is false, so onNoMore is not called
                // here. The next load more then finds 40 < 40 false and calls onNoMore itself.
                if (pageNum * 20 > total) {
                    mCustomRefreshView.onNoMore();
                }
                adapterHousehold.updata(HouseholdActivity.this, listBeans);
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                mCustomRefreshView.complete();
                break;
            // On failure the refresh view is completed as well, so its indicator stops showing.
            case 2: // 失败
                // Rolls pageNum back so the next load more requests the same page again. For
                // example, if page 3 fails, pageNum returns to 2, and the next scroll raises it to
                // 3 again. Page 1 is never lowered further.
                if (pageNum>1){
                    pageNum-=1;
                }
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                mCustomRefreshView.complete();
                break;
            default:
                break;
        }
    }

    @Override
    protected int statusColor() {
        return 0;
    }
}
