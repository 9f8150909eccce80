/*
 * Shows the user's gift exchange records on two tabs, online and offline, each paged from its own
 * GiftService query. The static isOnLine picks the tab, 0 for online and 1 for offline: the int
 * starter sets it, the radio group changes it, and onResume passes it to setline, which recolours
 * the tabs, builds a fresh adapter and requests the first page. Replies come back through mHandler
 * to showOnLineData or showData, which append to that tab's list and hand it to the adapter
 * setline created.
 */
package com.velbevan.shhb.view.activity.mine.gift;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.adapter.AdatperGiftRecord;
import com.velbevan.shhb.api.GiftService;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.DownLineExchangeRecordEntity;
import com.velbevan.shhb.bean.GiftExchangeRecordEntity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.custom.YtoolsBar;
import com.velbevan.shhb.view.custom.refreshview.CustomRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 功    能：兑换记录
 */
public class GiftRecordActivity extends BaseActivity {

    @ViewInject(R.id.mYtoolsBar)
    YtoolsBar mYtoolsBar;
    @ViewInject(R.id.rbOnLine)
    RadioButton rbOnLine;
    @ViewInject(R.id.rbDownLine)
    RadioButton rbDownLine;
    @ViewInject(R.id.rgGroup)
    RadioGroup rgGroup;
    @ViewInject(R.id.rlOnLine)
    RelativeLayout rlOnLine;
    @ViewInject(R.id.rlDownLine)
    RelativeLayout rlDownLine;
    @ViewInject(R.id.mCustomRefreshView)
    CustomRefreshView mCustomRefreshView;
    /**
     * Online records are held as DownLineExchangeRecordEntity items and offline ones as
     * GiftExchangeRecordEntity items; both lists go to whichever adapter is built, together with
     * the line number.
     */
    List<DownLineExchangeRecordEntity.ListBean> onLineBeans;
    List<GiftExchangeRecordEntity.ListBean> listBeans;
    AdatperGiftRecord adatperOnLine = null;
    AdatperGiftRecord adatperDownLine = null;
    /**
     * Values of msg.what that mHandler uses to tell offline replies (1) from online replies (2).
     */
    private final int TAGGIFTEXCHANGERECORD = 1;
    private final int TAGONLINEEXCHANGERECORD = 2;
    /**
     * Static so a value given to the int starter is in place before onResume reads it; the plain
     * starter keeps whichever tab was last chosen, 0 if none was.
     */
    private static int isOnLine;
    /**
     * Page of the visible tab; both tabs share it, so a tab switch resets it to 1.
     */
    private int pageNum = 1;

    public static void startGiftRecordActivity(Activity mAct) {
        Intent intent = new Intent(mAct, GiftRecordActivity.class);
        mAct.startActivity(intent);
        AnimationUtils.animPage(mAct, 0);
    }

    public static void startGiftRecordActivity(Activity mAct, int online) {
        isOnLine = online;
        Intent intent = new Intent(mAct, GiftRecordActivity.class);
        mAct.startActivity(intent);
        AnimationUtils.animPage(mAct, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_gift_record;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initView() {
        onLineBeans = new ArrayList<>();
        listBeans = new ArrayList<>();
        mYtoolsBar.setTitle("礼品兑换");
        mYtoolsBar.getrightContent().setTextSize(16f);
        rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching tabs restarts paging before setline loads the first page of the chosen
                // tab.
                pageNum = 1;
                switch (checkedId) {
                    case R.id.rbOnLine:
                        isOnLine = 0;
                        setline(0);
                        break;
                    case R.id.rbDownLine:
                        isOnLine = 1;
                        setline(1);
                        break;
                }
            }
        });
    }

    /**
     * A new adapter is built on every call and set on the refresh view, replacing the one shown
     * before; the reply handlers later rely on the matching field being set.
     */
    private void getAdapter(int line) {
        switch (line) {
            case 0:
                adatperOnLine = new AdatperGiftRecord(this, onLineBeans, listBeans, line);
                mCustomRefreshView.setAdapter(adatperOnLine);
                break;
            case 1:
                adatperDownLine = new AdatperGiftRecord(this, onLineBeans, listBeans, line);
                mCustomRefreshView.setAdapter(adatperDownLine);
                break;
        }
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initListeter() {
        mCustomRefreshView.setOnLoadListener(new CustomRefreshView.OnLoadListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                if (isOnLine == 0) {
                    getOnLineGoodsRecordList(pageNum);
                } else if (isOnLine == 1) {
                    getGiftExchangeRrcord(pageNum);
                }
            }

            @Override
            public void onLoadMore() {
                // Asks for the page after the last one shown.
                if (isOnLine == 0) {
                    // The pre-increment asks for the next page, e.g. 2 after page 1; a failed
                    // reply steps pageNum back so the next attempt repeats that page.
                    getOnLineGoodsRecordList(++pageNum);
                } else if (isOnLine == 1) {
                    getGiftExchangeRrcord(++pageNum);
                }
            }
        });
        mYtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setline(int line) {
        // Every call reloads: it highlights the chosen tab's label and bar, swaps in a new adapter
        // and requests the current pageNum, which callers set to 1 beforehand.
        loadingProgress.show();
        switch (line) {
            case 0:
                isOnLine = 0;
                rbOnLine.setTextColor(getResources().getColor(R.color.color306ba9));
                rbDownLine.setTextColor(getResources().getColor(R.color.colorTitleColor));
                rlOnLine.setBackgroundColor(getResources().getColor(R.color.color306ba9));
                rlDownLine.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                getAdapter(0);
                getOnLineGoodsRecordList(pageNum);
                break;
            case 1:
                isOnLine = 1;
                rbOnLine.setTextColor(getResources().getColor(R.color.colorTitleColor));
                rbDownLine.setTextColor(getResources().getColor(R.color.color306ba9));
                rlOnLine.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                rlDownLine.setBackgroundColor(getResources().getColor(R.color.color306ba9));
                getAdapter(1);
                getGiftExchangeRrcord(pageNum);
                break;
        }
    }

    /**
     * 查询线上兑换礼品记录
     **/
    private void getOnLineGoodsRecordList(int pageNum) {
        // The parameter shadows the field: the value passed in is what gets sent, while the reply
        // handlers read the field to decide whether to clear.
        GiftService.getOnLineGoodsRecordList(this, TAGONLINEEXCHANGERECORD, UserHelper.getUserInfo().getId(), pageNum, mHandler);
    }

    /**
     * 查询线下兑换礼品记录
     **/
    private void getGiftExchangeRrcord(int pageNum) {
        GiftService.getGiftExchangeRecord(this, TAGGIFTEXCHANGERECORD, UserHelper.getUserInfo().getId(), pageNum, mHandler);
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGGIFTEXCHANGERECORD:
                    showData(msg);
                    break;
                case TAGONLINEEXCHANGERECORD:
                    showOnLineData(msg);
                    break;
            }
        }
    };

    private void showData(Message msg) {
        switch (msg.arg1) {
            case 1:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                mCustomRefreshView.complete();
                if (msg.obj != null) {
                    GiftExchangeRecordEntity listEntity = (GiftExchangeRecordEntity) msg.obj;
                    // An empty or missing list shows the empty view but does not return, so the
                    // page checks and the adapter update below still run.
                    if (listEntity.getList() == null || (listEntity.getList() != null && listEntity.getList().size() <= 0)) {
                        mCustomRefreshView.setEmptyView("暂无更多数据");
                        mCustomRefreshView.complete();
                        loadingProgress.dismiss();
                    }
                    // On page 1 the list is emptied first, so a refresh or tab switch replaces the
                    // old records instead of appending to them.
                    if (pageNum == 1) {
                        listBeans.clear();
                    }
                    // Paging ends once the returned page number reaches the page count, e.g. page
                    // 3 of 3.
                    if (listEntity.getPageNum() >= listEntity.getPages()) {
                        mCustomRefreshView.onNoMore();
                    }
                    if (listEntity.getList() != null) {
                        listBeans.addAll(listEntity.getList());
                    }
                    // Passes the whole accumulated list; adatperDownLine is the adapter that
                    // setline(1) created.
                    adatperDownLine.addDownLines(listBeans);
                }
                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                // Undoes the increment from onLoadMore so a retry asks for the failed page again;
                // page 1 stays at 1.
                if (pageNum>1){
                    pageNum-=1;
                }
                mCustomRefreshView.complete();
                mCustomRefreshView.onError();
                Toast.makeText(getApplicationContext(), "获取礼品兑换记录失败！", Toast.LENGTH_SHORT).show();
                break;

        }
    }

    private void showOnLineData(Message msg) {
        switch (msg.arg1) {
            case 1:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                mCustomRefreshView.complete();
                if (msg.obj != null) {
                    DownLineExchangeRecordEntity listEntity = (DownLineExchangeRecordEntity) msg.obj;
                    if (listEntity.getList() == null || (listEntity.getList() != null && listEntity.getList().size() <= 0)) {
                        mCustomRefreshView.setEmptyView("暂无更多数据");
                        mCustomRefreshView.complete();
                        loadingProgress.dismiss();
                    }
                    if (pageNum == 1) {
                        onLineBeans.clear();
                    }
                    if (listEntity.getPageNum() >= listEntity.getPages()) {
                        mCustomRefreshView.onNoMore();
                    }
                    if (listEntity.getList() != null) {
                        onLineBeans.addAll(listEntity.getList());
                    }
                    // Same flow as showData, but for online records and adatperOnLine, which
                    // setline(0) created.
                    adatperOnLine.addOnLines(onLineBeans);
                }
                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                if (pageNum>1){
                    pageNum-=1;
                }
                mCustomRefreshView.onError();
                Toast.makeText(getApplicationContext(), "获取礼品兑换记录失败！", Toast.LENGTH_SHORT).show();
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after initView and again on every return to this screen, so each visit reloads the
        // selected tab from page 1.
        pageNum = 1;
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }
        if (isOnLine == 0) {
            setline(0);
        } else if (isOnLine == 1) {
            setline(1);
        }
    }
}
