/*
 * Shows a paged list of recycling orders split into four state tabs, and lets the user cancel an
 * order or scan a code to open ShoppingRecoveryActivity for a user. Each server call goes through
 * RecoverySerivce or HouseHoldService with mHandler and a TAG code. The reply comes back as a
 * Message: its what picks the handler method, and its arg1 is 1 with a result object or 2 with a
 * text to toast. The tab, refresh and cancel paths share state and pageNum, which every request
 * reads, while list replies set total and the rows.
 */
package com.velbevan.shhb.view.activity.mine.recovery;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.velbevan.shhb.R;
import com.velbevan.shhb.adapter.AdapterRecovery;
import com.velbevan.shhb.api.HouseHoldService;
import com.velbevan.shhb.api.RecoverySerivce;
import com.velbevan.shhb.base.BaseAct;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.RecoveryEntity;
import com.velbevan.shhb.bean.ScanOrInputUserEntity;
import com.velbevan.shhb.bean.StateEntity;
import com.velbevan.shhb.bean.TabEntity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.TextUtils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.custom.refreshview.CustomRefreshView;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements IScanResultListener so that, once initListeter registers this activity, scanned text
 * reaches setIScanResultListener.
 */
public class RecoveryActivity extends BaseActivity implements BaseAct.IScanResultListener {
    @ViewInject(R.id.goback)
    ImageView goback;
    @ViewInject(R.id.tv_scan)
    ImageView iv_scan;
    @ViewInject(R.id.tv1)
    TextView tv_title;
    @ViewInject(R.id.mCustomRefreshView)
    CustomRefreshView mCustomRefreshView;
    @ViewInject(R.id.tablayout)
    CommonTabLayout tablayout;
    AdapterRecovery adapterRecovery;
    /**
     * Rows backing the adapter; built up page by page in getRecoveryList and cleared when a
     * first-page reply arrives.
     */
    ArrayList<RecoveryEntity.ListBean> listBeans = null;
    /**
     * Message what codes for the four request kinds. Being final with literal values makes them
     * constants, so they can be case labels in mHandler; they must stay distinct.
     */
    public final int TAGRECOVERYLIST = 1;
    public final int TAGRECOVERYCANCELL = 2;
    public final int TAGSCANDETAIL = 3;
    public final int TAGSTATE = 4;
    /**
     * Order state of the current tab, 1 to 4, equal to the tab index plus one; sent with every
     * list request.
     */
    private int state = 1;
    /**
     * Row count from the latest list reply; the paging checks compare it with pageNum * 20, 20
     * being the page size they assume.
     */
    private int total = 0;
    /**
     * 1-based page last requested; set back to 1 by refresh, tab change, a confirmed cancel and
     * onResume.
     */
    private int pageNum = 1;

    /**
     * Tab titles in state order: index 0 is state 1, and index 3 is state 4.
     */
    private String[] mTitles = {"待处理","待收取","已回收","已完成"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * Created with no Looper argument while the activity is being constructed on the main thread,
     * so replies run on the UI thread where views may be changed.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //获取回收列表
                case TAGRECOVERYLIST:
                    getRecoveryList(msg);
                    break;
                //取消回收订单
                case TAGRECOVERYCANCELL:
                    cancellOrder(msg);
                    break;
                //通过扫码获取用户信息
                case TAGSCANDETAIL:
                    scanCodeDetail(msg);
                    break;
                //获取回收标识
                case TAGSTATE:
                    getorderState(msg);
                    break;
            }
        }
    };

    /**
     * Puts no state extra in the intent, so onResume falls back to state 1.
     */
    public static void startRecoveryActivity(Activity activity) {
        Intent intent = new Intent(activity, RecoveryActivity.class);
        activity.startActivity(intent);
        AnimationUtils.animPage(activity, 0);
    }

    @Override
    protected void initView() {
        tv_title.setText("回收");
        listBeans = new ArrayList<>();
        adapterRecovery = new AdapterRecovery(this, listBeans);
        mCustomRefreshView.setAdapter(adapterRecovery);

        // One TabEntity per title, each using the same icon for its selected and unselected look.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], R.mipmap.icon_todo, R.mipmap.icon_todo));
        }
        tablayout.setTabData(mTabEntities);
    }

    /**
     * Handles the reply to a scanned code. With a user object, it copies that user's phone, name,
     * address, area code and id into a new ListBean and opens ShoppingRecoveryActivity with it.
     * Without one, it shows a toast. Both outcomes close the loading dialog opened in
     * setIScanResultListener.
     */
    private void scanCodeDetail(Message msg) {
        switch (msg.arg1) {
            case 1:
                LogUtil.e(msg.toString());
                if (msg.obj != null) {
                    ScanOrInputUserEntity userEntity = (ScanOrInputUserEntity) msg.obj;
                    RecoveryEntity.ListBean bean = new RecoveryEntity.ListBean();
                    bean.setMobile(userEntity.getUserPhone()+"");
                    bean.setRecycleName(TextUtils.getStringText(userEntity.getUserName()));
                    bean.setAddress(TextUtils.getStringText(userEntity.getFullName()));
                    bean.setCommcode(TextUtils.getStringText(userEntity.getAreaCode()));
                    // An empty or null user id leaves the bean's id null; a non-empty id must
                    // parse as a long, because Long.valueOf throws NumberFormatException
                    // otherwise.
                    bean.setUserId(!android.text.TextUtils.isEmpty(userEntity.getUserId())?Long.valueOf(userEntity.getUserId()):null);
                    ShoppingRecoveryActivity.startShoppingRecoveryActivity(this, bean);
                } else {
                    Toast.makeText(this, "无法识别此编码", Toast.LENGTH_SHORT).show();
                }
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
            case 2:
                Toast.makeText(RecoveryActivity.this, msg.obj + "", Toast.LENGTH_SHORT).show();
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
        }
    }

    /**
     * 获取回收列表
     */
    private void getRecoveryList(Message msg) {
        switch (msg.arg1) {
            case 1:
                // A first-page reply replaces the rows, so the list is cleared before adding;
                // later pages append to it.
                if (pageNum == 1) {
                    listBeans.clear();
                }
                if (msg.obj != null) {
                    RecoveryEntity info = (RecoveryEntity) msg.obj;
                    total = info.getTotal();
                    // The adapter is told of every page, so an empty first page clears the rows
                    // shown before.
                    if (info.getList().size() > 0) {
                        // Example with total 45: page 1 gives 20 and page 2 gives 40, so neither
                        // call is made, while page 3 gives 60 > 45 and marks the end. With total
                        // 40, page 2 gives 40, which is not greater, so the end is marked only
                        // when onLoadMore next checks 40 < 40.
                        if (pageNum * 20 > total) {
                            mCustomRefreshView.onNoMore();
                        }
                        for (int i = 0; i < info.getList().size(); i++) {
                            listBeans.add(info.getList().get(i));
                        }
                    }
                    adapterRecovery.updata(this, listBeans);
                } else {
                    mCustomRefreshView.setEmptyView("暂无更多数据");
                }
                // Ends the refresh or load-more indicator on both outcomes, so the list can be
                // pulled again.
                mCustomRefreshView.complete();
                // The list reply is what closes the dialog opened in onResume and onTabSelect; the
                // count reply never touches it.
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }

                break;
            case 2:
                // A failed first-page load empties the adapter; a failed later page keeps the rows
                // shown and steps pageNum back so the same page is asked for again.
                if (pageNum == 1) {
                    adapterRecovery.clear();
                    mCustomRefreshView.setEmptyView("暂无更多信息");
                } else {
                    pageNum--;
                }
                mCustomRefreshView.complete();
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
        }
    }

    /**
     * 取消回收订单
     */
    private void cancellOrder(Message msg) {
        switch (msg.arg1) {
            // On a confirmed cancel, the server's text is toasted, then the current tab reloads
            // from page 1 and the counts are requested again.
            case 1:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                Toast.makeText(RecoveryActivity.this, msg.obj + "", Toast.LENGTH_SHORT).show();
                //回收页面刷新
                pageNum = 1;
                RecoverySerivce.getRecoveryList(this, TAGRECOVERYLIST, state, UserHelper.getUserId(), pageNum, mHandler);
                //回收标识刷新
                RecoverySerivce.getOrderCount(this, TAGSTATE, UserHelper.getUserId(), mHandler);

                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                Toast.makeText(RecoveryActivity.this, msg.obj + "", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 获取回收标识
     */
    private void getorderState(Message msg) {
        switch (msg.arg1) {
            case 1:
                StateEntity stateEntity = (StateEntity) msg.obj;
                break;
            case 2:
                // A failed count request only toasts; the list and tabs are left as they are.
                Toast.makeText(RecoveryActivity.this, msg.obj + "", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Runs on every return to the screen, so coming back from ShoppingRecoveryActivity reloads
     * page 1 and the counts. The state is reset from the intent each time, so a tab picked earlier
     * is replaced by the intent's value, default 1, and the tab row follows it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }

        pageNum = 1;
        this.state = getIntent().getIntExtra("state", 1);
        // setCurrentTab takes a 0-based index, so state 1 selects the first tab.
        tablayout.setCurrentTab(state - 1);
        RecoverySerivce.getRecoveryList(this, TAGRECOVERYLIST, state, UserHelper.getUserId(), pageNum, mHandler);
        RecoverySerivce.getOrderCount(this, TAGSTATE, UserHelper.getUserId(), mHandler);

    }

    @Override
    protected void initListeter() {
        // Registers this activity with the base class so setIScanResultListener receives the text
        // of each scan started by Camera.
        setiScanResultListener(this);
        mCustomRefreshView.setOnLoadListener(new CustomRefreshView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads only the list for the current state, not the counts, and
                // opens no loading dialog.
                pageNum = 1;
                RecoverySerivce.getRecoveryList(RecoveryActivity.this, TAGRECOVERYLIST, state,
                        UserHelper.getUserId(), pageNum, mHandler);
            }

            @Override
            public void onLoadMore() {
                // Example with total 45: at page 2 the check is 40 < 45, so page 3 is requested;
                // at page 3 it is 60 < 45, which is false, so onNoMore runs and pageNum stays 3.
                if (pageNum * 20 < total) {
                    pageNum++;
                    RecoverySerivce.getRecoveryList(RecoveryActivity.this, TAGRECOVERYLIST, state,
                            UserHelper.getUserId(), pageNum, mHandler);
                } else {
                    mCustomRefreshView.onNoMore();
                }
            }
        });
        tablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab positions are 0-based and states 1-based, so position 2 gives state 3.
                state = position+1;
                pageNum = 1;
                if (!loadingProgress.isShowing()) {
                    loadingProgress.show();
                }
                RecoverySerivce.getRecoveryList(RecoveryActivity.this, TAGRECOVERYLIST, state, UserHelper.getUserId(), pageNum, mHandler);
                RecoverySerivce.getOrderCount(RecoveryActivity.this, TAGSTATE, UserHelper.getUserId(), mHandler);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Camera("扫码回收");
            }
        });

        adapterRecovery.setiRecoveryListener(new AdapterRecovery.IRecoveryListener() {
            @Override
            public void setIRecoveryCancellListener(int position, RecoveryEntity.ListBean listBean) {
                if (!loadingProgress.isShowing()) {
                    loadingProgress.show();
                }
                // Sends the order id, the signed-in user's id and the order's user id as strings;
                // the reply is handled by cancellOrder under TAGRECOVERYCANCELL.
                RecoverySerivce.recoveryCancell(RecoveryActivity.this, TAGRECOVERYCANCELL, listBean.getId() + "",
                        UserHelper.getUserId() + "", listBean.getUserId() + "", mHandler);
            }
        });
    }

    @Override
    public void setIScanResultListener(String result) {
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }
        // The scanned text is sent as is; the reply returns under TAGSCANDETAIL to scanCodeDetail,
        // which closes the dialog opened here.
        HouseHoldService.scanOrInputGetUserMsg(this, TAGSCANDETAIL, result, mHandler);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_recovery2;
    }

    @Override
    protected void initDate() {
    }

    @Override
    protected int statusColor() {
        return 0;
    }


}
