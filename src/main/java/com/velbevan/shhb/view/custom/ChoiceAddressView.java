/*
 * A selection panel built from a horizontal breadcrumb row of chosen address levels, a search bar,
 * two content lists and an error panel. One list is a RecyclerView of address entries; the other
 * is a CustomRefreshView of house entries. The caller pushes data in with updataTitle and
 * updataContent, and chooses which list is visible with showArea, showHouse, setIsError and
 * setIsHouseError. Taps on the address text, the search button, breadcrumb labels and address rows
 * all go to the IChoiceAddressListener. The state string given to setState is passed back
 * unchanged with every row tap, and most setters return this so calls can be chained.
 */
package com.velbevan.shhb.view.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevan.shhb.R;
import com.velbevan.shhb.adapter.AdapterHouseInfo;
import com.velbevan.shhb.bean.AddressEntity;
import com.velbevan.shhb.view.custom.refreshview.CustomRefreshView;

import java.util.ArrayList;

/**
 * description：选择地址控件
 */
public class ChoiceAddressView extends RelativeLayout {
    RecyclerView mRecyclerView;
    CustomRefreshView mCustomRefreshView;
    RelativeLayout rlError;
    HorizontalScrollView hlContent;
    LinearLayout llContent;
    TextView tvAddress;
    EditText etSearch;
    Button btnSearch;
    RelativeLayout rlSearch;
    View view;
    AdapterHouseInfo adapterHouseInfo;
    /**
     * The last list given to updataContent; the address adapter holds this same reference.
     */
    ArrayList<AddressEntity> listAddress = null;
    /**
     * Breadcrumb entries. This stays null until updataTitle is called, and setTitleRefresh
     * iterates it.
     */
    ArrayList<AddressEntity> list = null;
    private String state = "";

    AdapterChoiceAddress adapterChoiceAddress = null;

    IChoiceAddressListener iChoiceAddressListener;

    public void setiChoiceAddressListener(IChoiceAddressListener iChoiceAddressListener) {
        this.iChoiceAddressListener = iChoiceAddressListener;
    }

    Context context;

    public ChoiceAddressView(Context context) {
        this(context, null);
    }

    public ChoiceAddressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with this view as the root returns this view itself, so view.findViewById
        // searches the panel's own children.
        view = LayoutInflater.from(context).inflate(R.layout.choiceaddressview, this);
        initView();
    }

    private void initView() {
        hlContent = (HorizontalScrollView) view.findViewById(R.id.hlContent);
        llContent = (LinearLayout) view.findViewById(R.id.llContent);
        rlSearch = (RelativeLayout) view.findViewById(R.id.rlSearch);
        rlError = (RelativeLayout) view.findViewById(R.id.rlError);
        tvAddress = (TextView) view.findViewById(R.id.tvAddress);
        etSearch = (EditText) view.findViewById(R.id.etSearch);
        btnSearch = (Button) view.findViewById(R.id.btnSearch);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        mCustomRefreshView = (CustomRefreshView) view.findViewById(R.id.mCustomRefreshView);
        mCustomRefreshView.setRefreshEnable(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // listAddress is still null here, so the adapter reports zero rows until updataContent
        // supplies a list.
        adapterChoiceAddress = new AdapterChoiceAddress(context, listAddress);
        mRecyclerView.setAdapter(adapterChoiceAddress);

        // The house adapter starts with no data; callers fill it through getAdapterHouseInfo.
        adapterHouseInfo = new AdapterHouseInfo(context, null);
        mCustomRefreshView.setAdapter(adapterHouseInfo);

        Listener();
    }

    public CustomRefreshView getCustomRefreshView() {
        return mCustomRefreshView;
    }

    public TextView getTvAddress() {
        return tvAddress;
    }

    private void Listener() {
        tvAddress.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iChoiceAddressListener != null) {
                    iChoiceAddressListener.setAddressListener();
                }
            }
        });
        btnSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iChoiceAddressListener != null)
                    iChoiceAddressListener.setSearchListener();
            }
        });
    }

    public String getSearchStr() {
        // Whitespace is not trimmed, so a query of only spaces is returned as typed.
        if (TextUtils.isEmpty(etSearch.getText().toString())) {
            return "";
        } else {
            return etSearch.getText().toString();
        }
    }

    /**
     * 更新标题的数据
     */
    public void updataTitle(ArrayList<AddressEntity> listTitle) {
        // The caller's list is kept by reference, not copied. A later change to it appears on the
        // next refresh.
        this.list = listTitle;
        setTitleRefresh();
    }

    public void clear() {
        // This empties the same list object the caller passed to updataTitle, then rebuilds the
        // breadcrumb row as empty. It needs updataTitle to have been called first.
        list.clear();
        setTitleRefresh();
    }

    public void updataContent(ArrayList<AddressEntity> listContents) {
        this.listAddress = listContents;
        // The adapter swaps in the new reference and calls notifyDataSetChanged, so every row is
        // bound again.
        adapterChoiceAddress.updata(context, listContents);
    }

    public ChoiceAddressView setState(String state) {
        this.state = state;
        return this;
    }

    public AdapterHouseInfo getAdapterHouseInfo() {
        return adapterHouseInfo;
    }

    public CustomRefreshView getmCustomRefreshView() {
        return mCustomRefreshView;
    }

    public void showHouse() {
        mCustomRefreshView.setVisibility(VISIBLE);
        mRecyclerView.setVisibility(GONE);
    }

    public void showArea() {
        mCustomRefreshView.setVisibility(GONE);
        mRecyclerView.setVisibility(VISIBLE);
    }

    public ChoiceAddressView setVisiblityTitle(int visible) {
        hlContent.setVisibility(visible);
        return this;
    }

    public ChoiceAddressView setVisiblitySearch(int visible) {
        rlSearch.setVisibility(visible);
        return this;
    }

    public ChoiceAddressView setIsError(boolean isError) {
        if (isError) {
            mRecyclerView.setVisibility(View.GONE);
            mCustomRefreshView.setVisibility(GONE);
            rlError.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mCustomRefreshView.setVisibility(GONE);
            rlError.setVisibility(View.GONE);
        }
        return this;
    }

    public ChoiceAddressView setIsHouseError(boolean isError) {
        if (isError) {
            mRecyclerView.setVisibility(GONE);
            mCustomRefreshView.setVisibility(GONE);
            rlError.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(GONE);
            mCustomRefreshView.setVisibility(VISIBLE);
            rlError.setVisibility(View.GONE);
        }
        return this;
    }

    private void setTitleRefresh() {
        // The row is rebuilt from scratch each time: all labels are removed, then one label is
        // inflated per entry, in list order.
        llContent.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // With a null parent, the label's root layout attributes are discarded, so addView
            // gives it default LinearLayout parameters.
            View viewTitle = LayoutInflater.from(context).inflate(R.layout.choicelabelview, null);
            final TextView tvTitle = (TextView) viewTitle.findViewById(R.id.tvTitle);
            tvTitle.setText(list.get(i).getName());
            // The index is stored as a tag and read back on click. For example, the third label
            // has tag 2 and reports setChoiceTitleListener(2, list.get(2).getCode(),
            // list.get(2).getName()), using the list's contents at click time.
            tvTitle.setTag(i);
            tvTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (iChoiceAddressListener != null) {
                        iChoiceAddressListener.setChoiceTitleListener((Integer) tvTitle.getTag(), list.get((Integer) tvTitle.getTag()).getCode(), list.get((Integer) tvTitle.getTag()).getName());
                    }
                }
            });
            llContent.addView(viewTitle);
        }

    }

    /**
     * Shows one clickable name per AddressEntity. The list is held by reference and replaced
     * through updata.
     */
    class AdapterChoiceAddress extends RecyclerView.Adapter<AdapterChoiceAddress.ViewHolder> {
        Context context;
        ArrayList<AddressEntity> addressEntities;

        public AdapterChoiceAddress(Context context, ArrayList<AddressEntity> addressEntities) {
            this.context = context;
            this.addressEntities = addressEntities;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.choiceaddressnameview, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tvAddress.setText(addressEntities.get(position).getName());
            holder.tvAddress.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (iChoiceAddressListener != null) {
                        // The click reports the position captured at bind time and the value of
                        // state at click time, along with the entity at that position.
                        iChoiceAddressListener.setChoiceAddressListener(position, state, addressEntities.get(position));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list shows as zero rows instead of failing.
            return addressEntities == null ? 0 : addressEntities.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvAddress;

            public ViewHolder(View itemView) {
                super(itemView);
                tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
            }
        }

        public void updata(Context context, ArrayList<AddressEntity> addressEntities) {
            this.context = context;
            this.addressEntities = addressEntities;
            // The context and list are both replaced, then a full rebind is requested.
            notifyDataSetChanged();
        }

        public void clear() {
            // Empties the list in place without notifying the RecyclerView, so rows already shown
            // stay until the next notify, such as the one in updata.
            addressEntities.clear();
        }
    }

    /**
     * setAddressListener fires on a tap on the address text, and setSearchListener on a tap on the
     * search button. setChoiceTitleListener gets a breadcrumb's index, code and name.
     * setChoiceAddressListener gets a row's position, the current state and its entity.
     */
    public interface IChoiceAddressListener {
        void setAddressListener();

        void setChoiceTitleListener(int i, String code, String name);

        void setChoiceAddressListener(int i, String state, AddressEntity addressEntity);

        void setSearchListener();
    }
}
