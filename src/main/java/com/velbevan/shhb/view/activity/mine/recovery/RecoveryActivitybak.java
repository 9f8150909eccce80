/*
 * Shows recycling orders in four state tabs through TabTopMenuView, which also shows a per-state
 * count from the server, and lets the user cancel an order or scan a code to open
 * ShoppingRecoveryActivity. Requests go through RecoverySerivce or HouseHoldService with mHandler
 * and a TAG code. Each reply is a Message whose what picks the handler and whose arg1 is 1 with a
 * result object or 2 with a text to toast. The four tab listeners, pull-to-refresh and cancel all
 * set state and pageNum before requesting. List replies fill the rows and set total, and count
 * replies fill the tab numbers.
 */
package com.velbevan.shhb.view.activity.mine.recovery;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.adapter.AdapterRecovery;
import com.velbevan.shhb.api.HouseHoldService;
import com.velbevan.shhb.api.RecoverySerivce;
import com.velbevan.shhb.base.BaseAct;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.RecoveryEntity;
import com.velbevan.shhb.bean.ScanOrInputUserEntity;
import com.velbevan.shhb.bean.StateEntity;
import com.velbevan.shhb.interfaces.ITabTopMenuListener;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.TextUtils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.custom.TabTopMenuView;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.custom.refreshview.CustomRefreshView;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements IScanResultListener so that, after initListeter registers this activity, scanned text
 * reaches setIScanResultListener.
 */
public class RecoveryActivitybak extends BaseActivity implements BaseAct.IScanResultListener {
    @ViewInject(R.id.mTabTopMenuView)
    TabTopMenuView mTabTopMenuView;
    @ViewInject(R.id.mCustomRefreshView)
    CustomRefreshView mCustomRefreshView;
    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;

    AdapterRecovery adapterRecovery;
    /**
     * Rows backing the adapter; filled page by page in getRecoveryList and cleared when a
     * first-page reply arrives.
     */
    ArrayList<RecoveryEntity.ListBean> listBeans = null;
    /**
     * Message what codes for the four request kinds; final with literal values so they are
     * constants usable as case labels in mHandler, and they must stay distinct.
     */
    public final int TAGRECOVERYLIST = 1;
    public final int TAGRECOVERYCANCELL = 2;
    public final int TAGSCANDETAIL = 3;
    public final int TAGSTATE = 4;
    /**
     * Current order state, 1 to 4, matching the first to fourth tab items; sent with every list
     * request.
     */
    private int state = 1;
    /**
     * Row count from the latest list reply; compared with pageNum * 20 when paging, 20 being the
     * page size the checks assume.
     */
    private int total = 0;
    /**
     * 1-based page last requested; set back to 1 by every tab listener, refresh, a confirmed
     * cancel and onResume.
     */
    private int pageNum = 1;

    /**
     * Created with no Looper argument while the activity is built on the main thread, so replies
     * run on the UI thread and may update views.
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
     * Adds no state extra, so onResume uses the default state 1.
     */
    public static void startRecoveryActivity(Activity activity) {
        Intent intent = new Intent(activity, RecoveryActivitybak.class);
        activity.startActivity(intent);
        AnimationUtils.animPage(activity, 0);
    }

    @Override
    protected void initView() {
        mYtoolsBar.setTitle("回收");
        // Makes the toolbar's right icon visible with its own image; a click on it starts a scan,
        // as set up in initListeter.
        mYtoolsBar.getRightArray().setVisibility(View.VISIBLE);
        mYtoolsBar.getRightArray().setImageResource(R.mipmap.ic_jia);
        // Item titles follow state order: the first item is state 1 and the fourth is state 4.
        mTabTopMenuView.setOneItemTitile("待处理");
        mTabTopMenuView.setTowItemTitile("待收取");
        mTabTopMenuView.setThreeItemTitile("已回收");
        mTabTopMenuView.setFourItemTitile("已完成");

        listBeans = new ArrayList<>();
        adapterRecovery = new AdapterRecovery(this, listBeans);
        mCustomRefreshView.setAdapter(adapterRecovery);
    }

    /**
     * Handles the reply to a scanned code. A user object is copied field by field into a new
     * ListBean, which opens ShoppingRecoveryActivity; a null object shows a toast. Either way the
     * loading dialog from setIScanResultListener is closed.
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
                    // A null or empty id stays null; a non-empty one must parse as a long, since
                    // Long.valueOf throws NumberFormatException otherwise.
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
                Toast.makeText(RecoveryActivitybak.this, msg.obj + "", Toast.LENGTH_SHORT).show();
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
                // later pages append.
                if (pageNum == 1) {
                    listBeans.clear();
                }
                if (msg.obj != null) {
                    RecoveryEntity info = (RecoveryEntity) msg.obj;
                    total = info.getTotal();
                    // Only a non-empty page is pushed to the adapter. An empty later page leaves
                    // the shown rows unchanged. An empty first page pushes the cleared list so the
                    // old rows disappear, then shows the empty view.
                    if (info.getList().size() > 0) {
                        // Example with total 45: pages 1 and 2 give 20 and 40, so nothing happens,
                        // while page 3 gives 60 > 45 and marks the end. With total 40, page 2
                        // gives 40, which is not greater, so the end is marked only when
                        // onLoadMore next checks 40 < 40.
                        if (pageNum * 20 > total) {
                            mCustomRefreshView.onNoMore();
                        }
                        for (int i = 0; i < info.getList().size(); i++) {
                            listBeans.add(info.getList().get(i));
                        }
                        adapterRecovery.updata(this, listBeans);
                    } else if (pageNum == 1) {
                        adapterRecovery.updata(this, listBeans);
                        mCustomRefreshView.setEmptyView("暂无更多数据");
                    }
                } else {
                    mCustomRefreshView.setEmptyView("暂无更多数据");
                }
                // Ends the refresh or load-more indicator on every outcome so the list can be
                // pulled again.
                mCustomRefreshView.complete();
                // The list reply is what closes the dialog opened by onResume and the tab
                // listeners; the count reply leaves it alone.
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }

                break;
            // A failed first page empties the adapter and shows the empty view; a failed later
            // page keeps the rows and steps pageNum back so the same page is asked for again.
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
            // After a confirmed cancel, the server's text is toasted, then the current state
            // reloads from page 1 and the counts are fetched again.
            case 1:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                Toast.makeText(RecoveryActivitybak.this, msg.obj + "", Toast.LENGTH_SHORT).show();
                //回收页面刷新
                pageNum = 1;
                RecoverySerivce.getRecoveryList(this, TAGRECOVERYLIST, state, UserHelper.getUserId(), pageNum, mHandler);
                //回收标识刷新
                RecoverySerivce.getOrderCount(this, TAGSTATE, UserHelper.getUserId(), mHandler);

                break;
            case 2:
                Toast.makeText(RecoveryActivitybak.this, msg.obj + "", Toast.LENGTH_SHORT).show();
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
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

                // Maps counts to tabs in state order: initial to the first item, verified to the
                // second, recycle to the third and completed to the fourth, each turned into text
                // by concatenation.
                mTabTopMenuView.setOneItem(stateEntity.getInitial()+"");
                mTabTopMenuView.setTowItem(stateEntity.getVerified()+"");
                mTabTopMenuView.setThreeItem(stateEntity.getRecycle()+"");
                mTabTopMenuView.setFourItem(stateEntity.getCompleted()+"");
                break;
            case 2:
                // A failed count request only toasts; the previous numbers stay on the tabs.
                Toast.makeText(RecoveryActivitybak.this, msg.obj + "", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Runs on every return to the screen, so coming back from ShoppingRecoveryActivity reloads
     * page 1 and the counts. The state is read from the intent again, so a tab picked earlier is
     * replaced by the intent's value, or 1 if it has none.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }

        pageNum = 1;
        this.state = getIntent().getIntExtra("state", 1);
        RecoverySerivce.getRecoveryList(this, TAGRECOVERYLIST, state, UserHelper.getUserId(), pageNum, mHandler);
        RecoverySerivce.getOrderCount(this, TAGSTATE, UserHelper.getUserId(), mHandler);

        // Passes the same 1-based state the listeners set, so the tab row follows the state just
        // read from the intent.
        mTabTopMenuView.setStyle(state);
    }

    @Override
    protected void initListeter() {
        // Registers this activity with the base class so setIScanResultListener receives each scan
        // started by Camera.
        setiScanResultListener(this);
        mCustomRefreshView.setOnLoadListener(new CustomRefreshView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads only the list for the current state, not the counts, and
                // opens no loading dialog.
                pageNum = 1;
                RecoverySerivce.getRecoveryList(RecoveryActivitybak.this, TAGRECOVERYLIST, state,
                        UserHelper.getUserId(), pageNum, mHandler);
            }

            @Override
            public void onLoadMore() {
                // Example with total 45: at page 2 the check is 40 < 45, so page 3 is requested;
                // at page 3 the check is 60 < 45, which is false, so onNoMore runs and pageNum
                // stays 3.
                if (pageNum * 20 < total) {
                    pageNum++;
                    RecoverySerivce.getRecoveryList(RecoveryActivitybak.this, TAGRECOVERYLIST, state,
                            UserHelper.getUserId(), pageNum, mHandler);
                } else {
                    mCustomRefreshView.onNoMore();
                }
            }
        });
        // The four callbacks differ only in the state they set, 1 to 4. Each one resets paging,
        // opens the dialog, and requests both the list and the counts for that state.
        mTabTopMenuView.setiTabTopMenuListener(new ITabTopMenuListener() {
            @Override
            public void setITabTopMenuOneListener() {
                pageNum = 1;
                state = 1;
                if (!loadingProgress.isShowing()) {
                    loadingProgress.show();
                }
                RecoverySerivce.getRecoveryList(RecoveryActivitybak.this, TAGRECOVERYLIST, state, UserHelper.getUserId(), pageNum, mHandler);
                RecoverySerivce.getOrderCount(RecoveryActivitybak.this, TAGSTATE, UserHelper.getUserId(), mHandler);

            }

            @Override
            public void setITabTopMenuTowListener() {
                pageNum = 1;
                state = 2;
                if (!loadingProgress.isShowing()) {
                    loadingProgress.show();
                }
                RecoverySerivce.getRecoveryList(RecoveryActivitybak.this, TAGRECOVERYLIST, state, UserHelper.getUserId(), pageNum, mHandler);
                RecoverySerivce.getOrderCount(RecoveryActivitybak.this, TAGSTATE, UserHelper.getUserId(), mHandler);

            }

            @Override
            public void setITabTopMenuThreeListener() {
                pageNum = 1;
                state = 3;
                if (!loadingProgress.isShowing()) {
                    loadingProgress.show();
                }
                RecoverySerivce.getRecoveryList(RecoveryActivitybak.this, TAGRECOVERYLIST, state, UserHelper.getUserId(), pageNum, mHandler);
                RecoverySerivce.getOrderCount(RecoveryActivitybak.this, TAGSTATE, UserHelper.getUserId(), mHandler);

            }

            @Override
            public void setITabTopMenuFourListener() {
                pageNum = 1;
                state = 4;
                if (!loadingProgress.isShowing()) {
                    loadingProgress.show();
                }
                RecoverySerivce.getRecoveryList(RecoveryActivitybak.this, TAGRECOVERYLIST, state, UserHelper.getUserId(), pageNum, mHandler);
                RecoverySerivce.getOrderCount(RecoveryActivitybak.this, TAGSTATE, UserHelper.getUserId(), mHandler);

            }
        });
        // The left toolbar icon closes the screen.
        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mYtoolsBar.getRightArray().setOnClickListener(new View.OnClickListener() {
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
                RecoverySerivce.recoveryCancell(RecoveryActivitybak.this, TAGRECOVERYCANCELL, listBean.getId() + "",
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
        return R.layout.activity_recovery;
    }

    @Override
    protected void initDate() {
    }

    @Override
    protected int statusColor() {
        return 0;
    }


}
