/*
 * Lets the user walk an address hierarchy level by level, then either return the picked area to
 * the caller or, in household modes, list the households of the reached community and act on a
 * tapped one. Each network call posts its reply to mHandler with a what code, and handleMessage
 * routes it to a handler that fills the ChoiceAddressView; success arrives as arg1 1 and failure
 * as arg1 2 with a message in obj. The breadcrumb list, the two picked entities, onClickstate and
 * the paging counters are shared between the view listeners and these handlers. A listener
 * therefore sets that state before firing the request whose reply reads it. The "state" extra
 * picks the mode and is read again at each branch point.
 */
package com.velbevan.shhb.view.activity.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.velbevan.shhb.R;
import com.velbevan.shhb.adapter.AdapterHouseInfo;
import com.velbevan.shhb.api.HouseHoldService;
import com.velbevan.shhb.api.apiService;
import com.velbevan.shhb.base.BaseActivity;
import com.velbevan.shhb.bean.AddressEntity;
import com.velbevan.shhb.bean.HouseHoldEntity;
import com.velbevan.shhb.bean.RecoveryEntity;
import com.velbevan.shhb.utils.AnimationUtils;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.view.activity.mine.Inspection.ClassificationScoreActivity;
import com.velbevan.shhb.view.activity.mine.recovery.ShoppingRecoveryActivity;
import com.velbevan.shhb.view.custom.ChoiceAddressView;
import com.velbevan.shhb.view.custom.refreshview.CustomRefreshView;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The mode comes from the "state" extra: SendBag, House and tran return an area, while
 * scanRecovery, typeInspection and SendBagUserMessage end in a household list; areaName and
 * areaCode may seed a starting village.
 */
public class CommunityChooseActivity extends BaseActivity {
    @ViewInject(R.id.imgClose)
    ImageView imgClose;
    @ViewInject(R.id.mChoiceAddressView)
    ChoiceAddressView mChoiceAddressView;
    @ViewInject(R.id.btnCommit)
    Button btnCommit;
    /**
     * Starting village passed in by the caller; both stay empty when the extras are missing, which
     * makes initDate load the user's quarters instead.
     */
    String areaName = "";
    String areaCode = "";


    /**
     * Values of msg.what that mHandler uses to route each reply; each request call is given the
     * one its reply must carry.
     */
    private final int TAGQUEARTER = 1;
    private final int TAGAREA = 2;
    private final int TAGHOUSE = 3;
    private final int TAGEXCHANGEAREAMSG = 4;
    /**
     * Set once the user taps the address switch; from then on a pick returns at once, a village
     * also switches the user's area, and search filters quarters instead of households.
     */
    private boolean isChange;//是否切换小区

    /**
     * Opens for a result with request code 1 and passes the mode as "state"; the result carries
     * the picked entities or a household.
     */
    public static void startCommunityChooseActivity(Activity activity, String state) {
        activity.startActivityForResult(new Intent(activity, CommunityChooseActivity.class).putExtra("state", state), 1);
        AnimationUtils.animPage(activity, 0);
    }

    /**
     * Opens without a result and without a "state" extra, so getStringExtra("state") returns null
     * on this path.
     */
    public static void startCommunityChooseActivity(Activity activity) {
        activity.startActivity(new Intent(activity, CommunityChooseActivity.class));
        AnimationUtils.animPage(activity, 0);
    }

    /**
     * Index 0 is the root level; the list is handed to the view on every change and returned by
     * the commit button.
     */
    ArrayList<AddressEntity> list = null;//title
    /**
     * Quarters from the last getQuearters reply, kept so that search in switch mode can match them
     * by name.
     */
    ArrayList<AddressEntity> searchList = null;
    /**
     * position is the breadcrumb index last tapped; listpos keeps the type the view reported with
     * the last pick.
     */
    int position = 0, listpos = 0;
    /**
     * Tells the pick listener how to update the breadcrumb: 0 appends, 1 follows a breadcrumb tap
     * that already trimmed it, 2 follows a reset and rebuilds the breadcrumb from the pick.
     */
    private int onClickstate = 0;
    /**
     * Root entity: the seeded village or the first quarter, and the area whose households a search
     * queries outside switch mode.
     */
    AddressEntity addressEntity = null;
    /**
     * Last item picked in the list; getAreaInfo prefers it over addressEntity when it fetches
     * households, and SendBag, House and tran treat its absence under a village root as nothing
     * picked yet.
     */
    AddressEntity address_Entity = null;

    @Override
    protected int getContentId() {
        return R.layout.activity_community_choose;
    }

    /**
     * Lets the first quarters reply auto-select its first entry; the address switch clears it so
     * later replies are listed instead.
     */
    boolean isFirst = true;

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initView() {
        list = new ArrayList<>();
        searchList = new ArrayList<>();

    }

    /**
     * Next household page to request; getHouseHoldeList bumps it after each filled page, and a
     * reset to 1 makes the next reply replace the list.
     */
    private int pageNum = 1;//请求列表数据的页数
    /**
     * Page count from the last household reply; onLoadMore asks for more only while pageNum <=
     * pages.
     */
    private int pages = 0;
    ArrayList<HouseHoldEntity.ListBean> listBeans = null;

    @Override
    protected void initDate() {
        // Missing extras fall back to empty strings so the TextUtils check below can pick the
        // start path.
        if (getIntent().hasExtra("areaName")) {
            areaName = getIntent().getStringExtra("areaName");
        } else {
            areaName = "";
        }
        if (getIntent().hasExtra("areaCode")) {
            areaCode = getIntent().getStringExtra("areaCode");
        } else {
            areaCode = "";
        }
        if (getIntent().hasExtra("state")) {
            if (getIntent().getStringExtra("state").equals("SendBag")) {


            }else if (getIntent().getStringExtra("state").equals("House")) {


            }else if (getIntent().getStringExtra("state").equals("tran")) {

            } else{
            }
        }
        // In these modes the exit is a tap on a household row, so the commit button is hidden from
        // the start.
        if (getIntent().hasExtra("state")) {
            if (getIntent().getStringExtra("state").equals("scanRecovery") || getIntent().getStringExtra("state").equals("typeInspection")||getIntent().getStringExtra("state").equals("SendBagUserMessage")) {
                btnCommit.setVisibility(View.GONE);
            }
        }
        listBeans = new ArrayList<>();
        addressEntity = new AddressEntity();
        mChoiceAddressView.updataTitle(list);
        mChoiceAddressView.setState(getIntent().getStringExtra("state"));
        // The spinner stays up until the handler of the first reply dismisses it.
        if (!loadingProgress.isShowing()) {
            loadingProgress.show();
        }
        // Both seeded paths put the given area at the breadcrumb root, mark it as a village and
        // ask for its children; SendBagUserMessage also hides the address text and takes this path
        // even when areaCode is empty.
        if (getIntent().hasExtra("state") && getIntent().getStringExtra("state").equals("SendBagUserMessage")) {
            mChoiceAddressView.getTvAddress().setVisibility(View.GONE);
            addressEntity.setName(areaName);
            addressEntity.setCode(areaCode);
            addressEntity.setIsVillage(1);
            setAddTitle(addressEntity);
            HouseHoldService.areacode(this, TAGAREA, areaCode, mHandler);
        } else if (!TextUtils.isEmpty(areaCode)) {
            addressEntity.setName(areaName);
            addressEntity.setCode(areaCode);
            addressEntity.setIsVillage(1);
            setAddTitle(addressEntity);
            HouseHoldService.areacode(this, TAGAREA, areaCode, mHandler);
        } else {
            // No starting area: load the user's quarters, and getquearters then picks the first
            // one because isFirst is still true.
            HouseHoldService.getQuearters(this, TAGQUEARTER, UserHelper.getUserId(), mHandler);
        }
    }

    @Override
    protected void initListeter() {
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns the root, the last pick and the whole breadcrumb; address_Entity is
                // still null if nothing was picked below the root.
                Bundle bundle = new Bundle();
                bundle.putSerializable("addressEntity", addressEntity);
                bundle.putSerializable("address_Entity", address_Entity);
                bundle.putSerializable("list", list);
                setResult(RESULT_OK, new Intent().putExtras(bundle));
                finish();
            }
        });
        // A tapped household row ends the screen in the three household modes; other modes ignore
        // the tap.
        mChoiceAddressView.getAdapterHouseInfo().setiHouseInfo(new AdapterHouseInfo.IHouseInfo() {
            @Override
            public void setIHouseInfo(int pos, HouseHoldEntity.ListBean bean) {
                switch (getIntent().getStringExtra("state")) {
                    case "scanRecovery":
                        RecoveryEntity.ListBean listBean = new RecoveryEntity.ListBean();
                        // Concatenating with "" turns a null field into the text "null" rather
                        // than passing null on.
                        listBean.setMobile("" + bean.getCustomerMobile());
                        listBean.setRecycleName("" + bean.getCustomerName());
                        listBean.setAddress("" + bean.getFullName());
                        listBean.setCommcode("" + addressEntity.getCode());
                        // An empty customer id gives a null user id instead of a parse attempt.
                        listBean.setUserId(!TextUtils.isEmpty(bean.getCustomerId()) ? Long.valueOf(bean.getCustomerId()) : null);
                        ShoppingRecoveryActivity.startShoppingRecoveryActivity(CommunityChooseActivity.this, listBean);
                        finish();
                        break;
                    case "typeInspection":
                        LogUtil.d(bean.getResidentId() + "---residenId");
                        ClassificationScoreActivity.startClassificationScoreActivity(CommunityChooseActivity.this, bean.getResidentId() + "", "ins", bean.getFullName() + "");
                        finish();
                        break;
                    case "SendBagUserMessage":
                        // Returns the whole household row under "houseEntity"; the caller gets no
                        // area entities in this mode.
                        Intent intent = new Intent();
                        intent.putExtra("houseEntity", bean);
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                }
            }
        });
        // Item picks, breadcrumb taps, the address switch and search all arrive through this
        // listener.
        mChoiceAddressView.setiChoiceAddressListener(new ChoiceAddressView.IChoiceAddressListener() {
            @Override
            public void setChoiceAddressListener(int type, String state, AddressEntity item) {
                // In switch mode the pick becomes the result at once, with a one-item list; a
                // village also triggers the area switch, whose success closes the screen.
                if (isChange) {
                    // This local list shadows the breadcrumb field, so the breadcrumb itself is
                    // left as it was.
                    ArrayList<AddressEntity> list = new ArrayList<>();
                    address_Entity = item;
                    list.add(item);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("addressEntity", addressEntity);
                    bundle.putSerializable("address_Entity", address_Entity);
                    bundle.putSerializable("list", list);
                    setResult(RESULT_OK, new Intent().putExtras(bundle));
                    if (item.getIsVillage() == 1) {
                        //сохранить новый адрес
                        UserHelper.setSaveAreaInfo(item.getName(), item.getCode());

                        //сменить район
                        apiService.exchangeAreaMsg(CommunityChooseActivity.this, TAGEXCHANGEAREAMSG
                                , UserHelper.getUserInfo().getId(), item.getName(), item.getCode(), mHandler);
                    }
                } else {
                    // Walking the levels: a village is saved and switched here as well, but the
                    // screen stays open because exchangeAreaMsg finishes only when isChange is
                    // set.
                    if (item.getIsVillage() == 1) {
                        //сохранить новый адрес
                        UserHelper.setSaveAreaInfo(item.getName(), item.getCode());
                        //сменить район
                        apiService.exchangeAreaMsg(CommunityChooseActivity.this, TAGEXCHANGEAREAMSG
                                , UserHelper.getUserInfo().getId(), item.getName(), item.getCode(), mHandler);
                    }
                    mChoiceAddressView.showArea();
                    btnCommit.setVisibility(View.VISIBLE);
                    address_Entity = item;
                    // Breadcrumb update by onClickstate. Example: with [A, B], a tap on A trims to
                    // [A] and sets state 1, so picking C gives [A, C]; after the address switch,
                    // state 2 clears it so the pick becomes the only entry.
                    if (onClickstate == 0) {

                        setAddTitle(address_Entity);
                    } else if (onClickstate == 2) {

                        setClearTitle();
                        setAddTitle(item);
                        address_Entity = item;
                    } else {

                        setAddTitle(address_Entity);
                    }
                    // Reset to 0 so the next pick in the same list appends.
                    listpos = type;
                    onClickstate = 0;
                    mChoiceAddressView.setClickable(true);
                    LogUtil.d("onclickstate:2_+" + item.getName());
                    switch (state) {
                        // Household modes ask for the picked area's children; when that reply is
                        // empty, getAreaInfo starts the household list. The refresh listener set
                        // here restarts at page 1 and loads more only while pageNum <= pages, each
                        // time for whatever address_Entity holds when it fires.
                        case "typeInspection":
                            btnCommit.setVisibility(View.GONE);
                            if (!loadingProgress.isShowing()) {
                                loadingProgress.show();
                            }
                            HouseHoldService.areacode(CommunityChooseActivity.this, TAGAREA, item.getCode(), mHandler);
                            mChoiceAddressView.getmCustomRefreshView().setOnLoadListener(new CustomRefreshView.OnLoadListener() {
                                @Override
                                public void onRefresh() {
                                    pageNum = 1;
                                    HouseHoldService.getHouseHoldList(CommunityChooseActivity.this, TAGHOUSE, address_Entity.getCode(), 0, "", pageNum, mHandler);
                                }

                                @Override
                                public void onLoadMore() {
                                    if (pageNum <= pages) {
                                        HouseHoldService.getHouseHoldList(CommunityChooseActivity.this, TAGHOUSE, address_Entity.getCode(), 0, "", pageNum, mHandler);
                                    }
                                }
                            });
                            break;
                        case "SendBagUserMessage":
                            btnCommit.setVisibility(View.GONE);
                            if (!loadingProgress.isShowing()) {
                                loadingProgress.show();
                            }
                            HouseHoldService.areacode(CommunityChooseActivity.this, TAGAREA, item.getCode(), mHandler);
                            mChoiceAddressView.getmCustomRefreshView().setOnLoadListener(new CustomRefreshView.OnLoadListener() {
                                @Override
                                public void onRefresh() {
                                    pageNum = 1;
                                    HouseHoldService.getHouseHoldList(CommunityChooseActivity.this, TAGHOUSE, address_Entity.getCode(), 0, "", pageNum, mHandler);
                                }

                                @Override
                                public void onLoadMore() {
                                    if (pageNum <= pages) {
                                        HouseHoldService.getHouseHoldList(CommunityChooseActivity.this, TAGHOUSE, address_Entity.getCode(), 0, "", pageNum, mHandler);
                                    }
                                }
                            });
                            break;
                        case "scanRecovery":
                            btnCommit.setVisibility(View.GONE);
                            if (!loadingProgress.isShowing()) {
                                loadingProgress.show();
                            }
                            HouseHoldService.areacode(CommunityChooseActivity.this, TAGAREA, item.getCode(), mHandler);
                            mChoiceAddressView.getmCustomRefreshView().setOnLoadListener(new CustomRefreshView.OnLoadListener() {
                                @Override
                                public void onRefresh() {
                                    pageNum = 1;
                                    HouseHoldService.getHouseHoldList(CommunityChooseActivity.this, TAGHOUSE, address_Entity.getCode(), 0, "", pageNum, mHandler);
                                }

                                @Override
                                public void onLoadMore() {
                                    if (pageNum <= pages) {
                                        HouseHoldService.getHouseHoldList(CommunityChooseActivity.this, TAGHOUSE, address_Entity.getCode(), 0, "", pageNum, mHandler);
                                    }
                                }
                            });
                            break;
                        // Area modes keep drilling down; when a level comes back empty,
                        // getAreaInfo decides whether to return the result.
                        case "SendBag": {
                            if (!loadingProgress.isShowing()) {
                                loadingProgress.show();
                            }
                            mChoiceAddressView.setVisiblitySearch(View.GONE);
                            HouseHoldService.areacode(CommunityChooseActivity.this, TAGAREA, item.getCode(), mHandler);
                            break;
                        }
                        case "House": {
                            if (!loadingProgress.isShowing()) {
                                loadingProgress.show();
                            }
                            mChoiceAddressView.setVisiblitySearch(View.GONE);
                            HouseHoldService.areacode(CommunityChooseActivity.this, TAGAREA, item.getCode(), mHandler);
                            break;
                        }
                        // tran also hides the commit button, so its result is set only by
                        // getAreaInfo.
                        case "tran": {
                            if (!loadingProgress.isShowing()) {
                                loadingProgress.show();
                            }
                            btnCommit.setVisibility(View.GONE);
                            mChoiceAddressView.setVisiblitySearch(View.GONE);
                            HouseHoldService.areacode(CommunityChooseActivity.this, TAGAREA, item.getCode(), mHandler);
                            break;
                        }
                    }

                }
            }

            // A breadcrumb tap: trims the breadcrumb to the tapped level and reloads that level's
            // children, whose code arrives as positionItem.
            @Override
            public void setChoiceTitleListener(int typePosition, String positionItem, String name) {
                mChoiceAddressView.showArea();
                if (!loadingProgress.isShowing()) {
                    loadingProgress.show();
                }
                position = typePosition;
                LogUtil.d("Code:" + positionItem);
                // State 1 makes the next pick append to the trimmed breadcrumb.
                onClickstate = 1;
                if (onClickstate == 1) {
                    setTitleDate(position);
                }
                HouseHoldService.areacode(CommunityChooseActivity.this, TAGAREA, positionItem, mHandler);
            }

            // The address switch: clears the breadcrumb and reloads the user's quarters; with
            // isFirst now false, getquearters lists them instead of auto-picking the first.
            @Override
            public void setAddressListener() {
                isChange = true;
                mChoiceAddressView.showArea();
                btnCommit.setVisibility(View.GONE);
                if (!loadingProgress.isShowing()) {
                    loadingProgress.show();
                }
                onClickstate = 2;
                setClearTitle();
                HouseHoldService.getQuearters(CommunityChooseActivity.this, TAGQUEARTER, UserHelper.getUserId(), mHandler);
                isFirst = false;
            }

            // In switch mode search is an exact, case-sensitive name match over searchList that
            // shows only the first hit, and no hit leaves the list as it is; an empty query or no
            // loaded quarters shows the failure toast. Outside switch mode a non-empty query
            // searches households of the root area from page 1.
            @Override
            public void setSearchListener() {
                if (isChange) {
                    if (searchList != null && searchList.size() > 0 && !TextUtils.isEmpty(mChoiceAddressView.getSearchStr())) {
                        ArrayList<AddressEntity> list = new ArrayList<>();
                        for (int i = 0; i < searchList.size(); i++) {
                            if (searchList.get(i).getName().equals(mChoiceAddressView.getSearchStr())) {
                                list.add(searchList.get(i));
                                mChoiceAddressView.updataContent(list);
                                return;
                            }
                        }
                    } else {
                        Toast.makeText(CommunityChooseActivity.this, "获取小区信息失败", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    if (!TextUtils.isEmpty(mChoiceAddressView.getSearchStr())) {
                        pageNum = 1;
                        mChoiceAddressView.showHouse();
                        HouseHoldService.getHouseHoldList(CommunityChooseActivity.this, TAGHOUSE, addressEntity.getCode(), 0, mChoiceAddressView.getSearchStr(), pageNum, mHandler);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Created while the activity is constructed, so it binds to the main looper and every handler
     * below runs on the UI thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGQUEARTER:
                    getquearters(msg);
                    break;
                case TAGAREA:
                    getAreaInfo(msg);
                    break;
                case TAGHOUSE:
                    getHouseHoldeList(msg);
                    break;
                case TAGEXCHANGEAREAMSG:
                    exchangeAreaMsg(msg);
                    break;

            }
        }
    };

    /**
     * Clears searchList first, so after a failed reply switch-mode search has nothing to match.
     */
    private void getquearters(Message msg) {
        LogUtil.d("SSSSSSSSSSS");
        searchList.clear();
        switch (msg.arg1) {
            case 1:
                try {
                    ArrayList<AddressEntity> list = (ArrayList<AddressEntity>) msg.obj;
                    searchList.addAll(list);
                    if (list.size() > 0) {
                        mChoiceAddressView.setIsError(false);
                        // First load: the first quarter becomes the root and its children are
                        // requested. Example: quarters [Q1, Q2] give breadcrumb [Q1] and an
                        // areacode request for Q1's code.
                        if (isFirst) {
                            isFirst = false;
                            addressEntity = list.get(0);
                            setAddTitle(list.get(0));
                            HouseHoldService.areacode(this, TAGAREA, list.get(0).getCode(), mHandler);
                        } else {
                            mChoiceAddressView.updataContent(list);
                        }
                    } else {
                        mChoiceAddressView.setIsError(true);
                    }
                } catch (Exception e) {
                    mChoiceAddressView.setIsError(true);
                }
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
            case 2:
                mChoiceAddressView.setIsError(true);
                Toast.makeText(this, msg.obj + "", Toast.LENGTH_SHORT).show();
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
        }
    }

    /**
     * Counts successful area replies over the screen's life; SendBag, House and tran return only
     * from the second one on.
     */
    int page = 0;

    private void getAreaInfo(Message msg) {
        switch (msg.arg1) {
            case 1:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                // Counted before parsing, so a reply that fails to parse still counts.
                page++;
                try {
                    ArrayList<AddressEntity> bean = (ArrayList<AddressEntity>) msg.obj;
                    // A non-empty reply is the next level to choose from; an empty one means the
                    // current area has no children, and the mode decides the outcome.
                    if (bean.size() > 0) {
                        mChoiceAddressView.setIsError(false);
                        mChoiceAddressView.updataContent(bean);
                    } else {
                        Intent intent = new Intent();
                        switch (getIntent().getStringExtra("state")) {
                            case "SendBag":
                                // A village root with nothing picked below it is not a result: the
                                // area list is shown again with the error state, and state 2 makes
                                // the next pick restart the breadcrumb.
                                if (addressEntity.getIsVillage() == 1) {
                                    if (address_Entity == null || TextUtils.isEmpty(address_Entity.getCode())) {
                                        mChoiceAddressView.showArea();
                                        onClickstate = 2;
                                        mChoiceAddressView.setIsError(true);
                                        return;
                                    }
                                }
                                // Example: in the quarters path the first areacode reply is page
                                // 1, so an empty root keeps the screen open; after the user picks
                                // a deeper item, its empty reply is page 2 or more and the
                                // breadcrumb goes back to the caller.
                                if (page > 1) {
                                    intent.putExtra("list", list);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                                break;
                            case "House":
                                if (addressEntity.getIsVillage() == 1) {
                                    if (address_Entity == null || TextUtils.isEmpty(address_Entity.getCode())) {
                                        mChoiceAddressView.showArea();
                                        onClickstate = 2;
                                        mChoiceAddressView.setIsError(true);
                                        return;
                                    }
                                }
                                if (page > 1) {
                                    intent.putExtra("list", list);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                                break;
                            case "tran":
                                if (addressEntity.getIsVillage() == 1) {
                                    if (address_Entity == null || TextUtils.isEmpty(address_Entity.getCode())) {
                                        mChoiceAddressView.showArea();
                                        onClickstate = 2;
                                        mChoiceAddressView.setIsError(true);
                                        return;
                                    }
                                }
                                // tran returns only the last pick and sets the result without
                                // closing the screen.
                                if (page > 1) {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("address_Entity", address_Entity);
                                    intent.putExtras(bundle);
                                    setResult(RESULT_OK, intent);
                                }
                                break;
                            // In these modes an empty level is the community itself, so its first
                            // page of households is fetched and pageNum restarts at 1.
                            case "typeInspection":
                                mChoiceAddressView.showHouse();
                                pageNum = 1;
                                // The last pick is used when present, else the root; the literal
                                // page 1 matches the pageNum reset above.
                                HouseHoldService.getHouseHoldList(CommunityChooseActivity.this, TAGHOUSE, (address_Entity != null ? address_Entity : addressEntity).getCode(), 0, "", 1, mHandler);
                                break;
                            case "SendBagUserMessage":
                                mChoiceAddressView.showHouse();
                                pageNum = 1;
                                HouseHoldService.getHouseHoldList(CommunityChooseActivity.this, TAGHOUSE, (address_Entity != null ? address_Entity : addressEntity).getCode(), 0, "", 1, mHandler);
                                break;
                            case "scanRecovery":
                                mChoiceAddressView.showHouse();
                                pageNum = 1;
                                HouseHoldService.getHouseHoldList(CommunityChooseActivity.this, TAGHOUSE, (address_Entity != null ? address_Entity : addressEntity).getCode(), 0, "", 1, mHandler);
                                break;
                            // Any other mode shows the error state for an empty level.
                            default:
                                mChoiceAddressView.setIsError(true);
                                break;
                        }
                    }
                } catch (Exception e) {
                    mChoiceAddressView.setIsError(true);
                }
                break;
            case 2:
                mChoiceAddressView.setIsError(true);
                Toast.makeText(this, msg.obj + "", Toast.LENGTH_SHORT).show();
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
        }
    }

    /*переключение в зависимости от выбранной позиции ttile click*/
    private void setTitleDate(int position) {
        // Keeps entries 0..position and refills the same list object, so the view gets the trimmed
        // breadcrumb. Example: [A, B, C] with position 1 becomes [A, B]; a position past the end
        // keeps every entry.
        ArrayList<AddressEntity> arrayList = new ArrayList<>();
        arrayList.clear();
        for (int i = 0; i < list.size(); i++) {
            if (i <= position) {
                arrayList.add(list.get(i));
            }
        }
        list.clear();
        for (int i = 0; i < arrayList.size(); i++) {
            list.add(arrayList.get(i));
        }
        mChoiceAddressView.updataTitle(list);
    }

    private void getHouseHoldeList(Message msg) {
        switch (msg.arg1) {
            case 1:
                // Page 1 means a new query, so earlier rows are dropped before appending.
                if (pageNum == 1) {
                    listBeans.clear();
                }
                // A null body shows the empty view but leaves pageNum and pages unchanged.
                if (msg.obj == null) {
                    mChoiceAddressView.getmCustomRefreshView().setEmptyView("查询不到相关数据哦");
                    loadingProgress.dismiss();
                    mChoiceAddressView.getmCustomRefreshView().complete();
                    return;
                }

                HouseHoldEntity houseHoldEntity = (HouseHoldEntity) msg.obj;
                pages = houseHoldEntity.getPages();
                // pages 0 means no rows at all; otherwise rows are appended and pageNum moves on.
                // Example: pages 3 gives requests for pages 1, 2 and 3; the third reply calls
                // onNoMore and pageNum becomes 4, so onLoadMore stops asking.
                if (pages != 0) {
                    for (int i = 0; i < houseHoldEntity.getList().size(); i++) {
                        listBeans.add(houseHoldEntity.getList().get(i));
                    }
                    if (pageNum >= pages) {
                        mChoiceAddressView.getmCustomRefreshView().onNoMore();
                    }
                    mChoiceAddressView.getAdapterHouseInfo().updata(this, listBeans);
                    if (loadingProgress.isShowing()) {
                        loadingProgress.dismiss();
                    }
                    mChoiceAddressView.getmCustomRefreshView().complete();
                    pageNum++;
                } else {
                    mChoiceAddressView.getmCustomRefreshView().setEmptyView("暂无数据");
                    loadingProgress.dismiss();
                    mChoiceAddressView.getmCustomRefreshView().complete();
                }
                break;
            // Failure only stops the spinner and the refresh animation; pageNum stays, so a later
            // load asks for the same page again.
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                mChoiceAddressView.getmCustomRefreshView().complete();
                break;
        }
    }

    /**
     * Success closes the screen after a switch of area; the result set by the pick listener is
     * what the caller receives. A village picked while walking the levels goes on as the mode says.
     */
    private void exchangeAreaMsg(Message msg) {
        switch (msg.arg1) {
            case 1:
                Toast.makeText(this, "切换成功", Toast.LENGTH_SHORT).show();
                if (isChange) {
                    finish();
                }
                break;
            case 2:
                // Failure shows the server text; the pick listener already saved the area locally
                // before sending the request.
                Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * xUtils binds the img_left click to this method, which closes the screen.
     */
    @Event(R.id.img_left)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }

    /**
     * Empties the breadcrumb in place and redraws it.
     */
    private void setClearTitle() {
        list.clear();
        mChoiceAddressView.updataTitle(list);
    }

    /**
     * Appends to the breadcrumb and redraws; the parameter hides the field of the same name, so
     * the root entity is not changed here.
     */
    private void setAddTitle(AddressEntity addressEntity) {
        list.add(addressEntity);
        mChoiceAddressView.updataTitle(list);
    }
}
