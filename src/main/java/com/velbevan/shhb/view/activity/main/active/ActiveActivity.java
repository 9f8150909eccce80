/*
 * Shows a paged list of activities split across two tabs, ongoing (state 1) and ended (state 2),
 * and keeps a separate cached list for each tab. Refresh, load-more, tab switches and onResume all
 * lead to getActiveList, which tags each request with the tab that was selected when it was sent.
 * The reply goes through a per-request Handler into mHandler and then showActiveList, which
 * appends the page to that tab's list and redraws only if that tab is still selected. Pages hold
 * 20 rows, and both the page-count and end-of-list arithmetic rely on that.
 */
package com.velbevan.shhb.view.activity.main.active;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.adapter.AdapterActive;
import com.velbevan.shhb.api.ActiveService;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.ActiveListEntity;
import com.velbevan.shhb.interfaces.ITabTopMenuListener;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.custom.TabTopMenuView;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.custom.refreshview.CustomRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class ActiveActivity extends BaseActivity {

    @ViewInject(R.id.mTabTopMenuView)
    TabTopMenuView mTabTopMenuView;

    @ViewInject(R.id.mCustomRefreshView)
    CustomRefreshView mCustomRefreshView; //下拉刷新framelayout

    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;

    /**
     * One adapter serves both tabs; updata swaps in whichever list belongs to the current state.
     */
    AdapterActive adapterActive = null;

    /**
     * Rows of the ongoing tab gathered over all loaded pages; they are kept while the user views
     * the other tab, so switching back needs no request.
     */
    List<ActiveListEntity.ListBean> underwayAcitve = null;
    List<ActiveListEntity.ListBean> endAcitve = null;

    /**
     * Message.what value that routes list replies through mHandler.
     */
    final int TAGACTIVELIST = 1;
    /**
     * onLoadMore raises this before sending, and a failed reply lowers it again.
     */
    int pageNumber = 1; //列表当前加载的页数
    int state = 1;      //列表当前类型 进行中/已结束
    int total = 0;      //服务器返回总数
    /**
     * Set just before each reply is handled, from the state captured when that request was sent.
     */
    int responseState = 1; //当前返回结果所属的列表类型

    public static void startActiveActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ActiveActivity.class));
        AnimationUtils.animPage(activity, 0);
    }

    @Override
    protected void initView() {
        underwayAcitve = new ArrayList<>();
        endAcitve = new ArrayList<>();

        mYtoolsBar.setTitle("活动");
        mTabTopMenuView.setShowItemNum(2);
        mTabTopMenuView.setHeight(80);
        mTabTopMenuView.setOneNumVisiblity(View.GONE);
        mTabTopMenuView.setTowNumVisiblity(View.GONE);
        mTabTopMenuView.setOneItemTitile("进行中");
        mTabTopMenuView.setTowItemTitile("已结束");
    }

    @Override
    protected void initDate() {
        adapterActive = new AdapterActive(this, 0);
        mCustomRefreshView.setRefreshing(false); //关闭下拉刷新
        mCustomRefreshView.setAdapter(adapterActive);

        mCustomRefreshView.setBackgroundColor(getResources().getColor(R.color.colorbackground));
    }

    @Override
    protected void initListeter() {
        mCustomRefreshView.setOnLoadListener(new CustomRefreshView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 and drops only the current tab's rows, so the other
                // tab's cache stays intact.
                pageNumber = 1;
                if (state == 1) {
                    underwayAcitve.clear();
                } else if (state == 2) {
                    endAcitve.clear();
                }
                getActiveList(state + "", pageNumber);
            }

            @Override
            public void onLoadMore() {
                pageNumber++;
                getActiveList(state + "", pageNumber);
            }
        });

        mTabTopMenuView.setiTabTopMenuListener(new ITabTopMenuListener() {
            @Override
            public void setITabTopMenuOneListener() {
                state = 1;
                if (underwayAcitve.size() <= 0) {
                    // With an empty cache, this triggers the view's refresh, which reaches
                    // onRefresh above and loads page 1.
                    mCustomRefreshView.onRefresh(); //从第1页重新加载
                } else {
                    // Recomputes how many pages this cache holds so the next load-more continues
                    // after it; this is size/20 rounded up, e.g. 45 rows gives (45+19)/20 = 3, so
                    // load-more asks for page 4.
                    pageNumber = (underwayAcitve.size() + 19) / 20;
                    adapterActive.updata(ActiveActivity.this, state, underwayAcitve);
                }
            }

            @Override
            public void setITabTopMenuTowListener() {
                state = 2;
                if (endAcitve.size() <= 0) {
                    mCustomRefreshView.onRefresh(); //从第1页重新加载
                } else {
                    pageNumber = (endAcitve.size() + 19) / 20;
                    adapterActive.updata(ActiveActivity.this, state, endAcitve);
                }
            }

            @Override
            public void setITabTopMenuThreeListener() {

            }

            @Override
            public void setITabTopMenuFourListener() {

            }
        });

        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /***
     * 接口：获取活动列表
     */
    private void getActiveList(String activityState, int pageNumber) {
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }

        // Captures the tab now, because the user may switch tabs before the reply arrives and
        // state would then name the wrong list.
        final int requestState = state;
        // This wrapper stamps responseState before delegating, so showActiveList knows which list
        // the page belongs to.
        Handler requestHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                responseState = requestState;
                mHandler.handleMessage(msg);
            }
        };
        ActiveService.getActiveList(this, TAGACTIVELIST, activityState, UserHelper.getUserId(), pageNumber, requestHandler);
    }

    private void showActiveList(Message msg) {
        switch (msg.arg1) {
            case 1:
                //成功
                ActiveListEntity entity = (ActiveListEntity) msg.obj;
                try{
                    total = entity.getTotal();
                }catch (Exception e){
                    e.getMessage();
                }
                if (entity != null) {
                    // The list has ended once the loaded pages cover total: page 3 covers 60 rows,
                    // so with a total of 45 the view is told there is no more.
                    if(pageNumber * 20 >= total){
                        mCustomRefreshView.onNoMore();
                    }
                    if (responseState == 1) {
                        // The page goes to the list of the tab that made the request, and the
                        // adapter is refreshed only if that tab is still showing.
                        underwayAcitve.addAll(entity.getList());
                        if (state == 1) {
                            adapterActive.updata(this, state, underwayAcitve);
                        }
                    } else if (responseState == 2) {
                        endAcitve.addAll(entity.getList());
                        if (state == 2) {
                            adapterActive.updata(this, state, endAcitve);
                        }
                    }
                } else {
                    mCustomRefreshView.setEmptyView("暂无更数据");
                    mCustomRefreshView.complete();
                }

                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                mCustomRefreshView.complete();
                break;

            case 2:
                //失败
                if (pageNumber>1){
                    // Undoes the increment from onLoadMore so the next load-more retries the
                    // failed page; page 1 is never lowered.
                    pageNumber-=1;
                }
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                mCustomRefreshView.onError();
                mCustomRefreshView.isEmptyViewShowing();
                Toast.makeText(getApplicationContext(), "获取活动列表失败！", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGACTIVELIST:
                    showActiveList(msg);
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen reloads the current tab from page 1 and discards its cached
        // rows.
        pageNumber = 1;
        if (state == 1) {
            underwayAcitve.clear();
        } else if (state == 2) {
            endAcitve.clear();
        }
        getActiveList(state + "", pageNumber);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_active;
    }

    @Override
    protected int statusColor() {
        return 0;
    }
}
