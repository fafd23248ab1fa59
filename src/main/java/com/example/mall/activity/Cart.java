package com.example.mall.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.mall.R;
import com.example.mall.fragment.CartFragment;
import com.prirovik.common.Constants;
import com.prirovik.common.base.BaseActivity;
import com.prirovik.common.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：购物车
 */
public class Cart extends BaseActivity {


    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_cart;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The fragment is created with argument 1 and added into R.id.content once, when the
        // screen starts. A recreated screen gets it back from the fragment manager.
        if (savedInstanceState == null) {
            ft.add(R.id.content, CartFragment.newInstance(1));
        }
        ft.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Event 9005 is posted as the screen closes, so EventBus subscribers can react after the
        // cart is left.
        EventBus.getDefault().post(new MessageEvent<>(Constants.CART));
    }
}
