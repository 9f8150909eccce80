/*
 * Supplies the fragment_member layout to BaseFragment and adds no views, data loading or listeners
 * of its own; its three hooks are left empty.
 */
package com.velbevan.shhb.view.fragment.memberinfo;

import android.os.Bundle;
import android.view.View;

import com.velbevan.shhb.R;
import com.velbevan.shhb.base.BaseFragment;

/**
 * pageName ：MemberFragment
 * pageDescribe ：家庭成员fragment
 */
public class MemberFragment extends BaseFragment {
    @Override
    protected int setContentView() {
        return R.layout.fragment_member;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }
}
