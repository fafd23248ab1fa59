/*
 * Offers two buttons that each open a separate activity with no data passed and no result awaited:
 * the login view starts Login1 and the login1 view starts Login2.
 */
package com.example.mall.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.example.mall.R;
import com.example.mall.activity.Login1;
import com.example.mall.activity.Login2;
import com.prirovik.common.base.BaseFragment;

public class LoginFragment1 extends BaseFragment implements View.OnClickListener {

    public static LoginFragment1 newInstance() {
        return new LoginFragment1();
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_login1, null);
        view.findViewById(R.id.login).setOnClickListener(this);
        view.findViewById(R.id.login1).setOnClickListener(this);
        return view;
    }


    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        // Ids are compared in turn, and a click from any other view does nothing.
        if (v.getId() == R.id.login) {
            startActivity(new Intent(getActivity(), Login1.class));
        } else if (v.getId() == R.id.login1) {
            startActivity(new Intent(getActivity(), Login2.class));
        }
    }
}
