/*
 * Shows a login screen that pages between two login fragments in a ViewPager. Two tab labels
 * switch pages when tapped and are restyled when the page changes. Tapping the agreement text
 * fetches article type "1" and opens its content in a web page, and tapping the check area toggles
 * the agreement box. Through the event bus, the screen finishes itself once a login event that
 * carries data arrives.
 */
package com.example.mall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.mall.R;
import com.example.mall.adapter.MyFragmentPagerAdapter;
import com.example.mall.bean.XieYiBean;
import com.example.mall.fragment.LoginFragment;
import com.example.mall.fragment.LoginFragment1;
import com.prirovik.common.Constants;
import com.prirovik.common.base.BaseActivity;
import com.prirovik.common.bean.MessageEvent;
import com.prirovik.common.http.HttpClient;
import com.prirovik.common.http.JsonBean;
import com.prirovik.common.http.TradeHttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录页面
 */

public class MallLogin extends BaseActivity implements View.OnClickListener {
    private TextView tb, tb1;
    ViewPager viewpager;
    CheckBox register_agree;
    private ArrayList<Fragment> mFragmentList;

    @Override
    protected void onEventComing(MessageEvent event) {
        super.onEventComing(event);
        // The event needs both the login action code and non-null data, so a login event with null
        // data leaves the screen open.
        if (event.getCode()== Constants.ACTION_LOGIN&&event.getData()!=null){

            finish();
        }
    }

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        tb = (TextView) findViewById(R.id.tb);
        tb1 = (TextView) findViewById(R.id.tb1);
        tb.setOnClickListener(this);
        tb1.setOnClickListener(this);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        register_agree=findViewById(R.id.register_agree);
        findViewById(R.id.xieyiTextView).setOnClickListener(this);
        // The gouxuan view is a second tap target for the agreement checkbox; onClick flips the
        // box's checked state when it is tapped.
        findViewById(R.id.gouxuan).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Insertion order fixes the page indices: LoginFragment is page 0 (tab tb) and
        // LoginFragment1 is page 1 (tab tb1), which onClick and changeColor both rely on.
        mFragmentList = new ArrayList<>();
        LoginFragment loginFragment = LoginFragment.newInstance();
        LoginFragment1 loginFragment1 = LoginFragment1.newInstance();
        mFragmentList.add(loginFragment);
        mFragmentList.add(loginFragment1);
        //创建适配器
        MyFragmentPagerAdapter mPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList);
        viewpager.setAdapter(mPagerAdapter);
        // ViewPager does not call onPageSelected for the initial page 0, so the starting tab look
        // comes from the layout until the first page change.
        viewpager.addOnPageChangeListener(new MallLogin.ViewPageChangeListener());
        // The limit equals the page count (2), so neither fragment is destroyed while swiping and
        // what was typed on one page is still there after switching back.
        viewpager.setOffscreenPageLimit(mFragmentList.size());
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.xieyiTextView){

            Map<String,String> maps=new HashMap<>();
            maps.put("type","1");
            // The agreement is fetched again on every tap; showLoadingDialog returning true has
            // the callback show a loading dialog while the request runs.
            HttpClient.getInstance().posts("/api/webmember/article_info", maps, new TradeHttpCallback<JsonBean<XieYiBean>>() {
                @Override
                public void onSuccess(JsonBean<XieYiBean> bean) {

                    // The agreement title, an empty second argument and the returned article
                    // content are passed to the web page.
                    Web.startWebActivity(MallLogin.this,"协议"
                            ,"",bean.getData().getContent());
                }

                @Override
                public boolean showLoadingDialog() {
                    return true;
                }
            });



        }
       else if (v.getId() == R.id.tb) {
            viewpager.setCurrentItem(0);
        } else if (v.getId() == R.id.tb1) {
            viewpager.setCurrentItem(1);
        }
        else if (v.getId()==R.id.gouxuan){

            // A tap on the check area inverts the current checked state, so two taps restore the
            // original state.
            register_agree.setChecked(!register_agree.isChecked());
        }
    }

    /**
     * Position 0 gives tb the textxiao colour with img4 and tb1 the 91A7FF colour with img3; any
     * other position (only 1 here) swaps the colours, with tb taking img5 and tb1 img4.
     */
    private void changeColor(int postion) {
        if (postion == 0) {
            tb.setTextColor(getResources().getColor(R.color.textxiao));
            tb.setBackgroundResource(R.mipmap.img4);
            tb1.setTextColor(getResources().getColor(R.color.color_91A7FF));
            tb1.setBackgroundResource(R.mipmap.img3);
        } else {
            tb.setTextColor(getResources().getColor(R.color.color_91A7FF));
            tb.setBackgroundResource(R.mipmap.img5);
            tb1.setTextColor(getResources().getColor(R.color.textxiao));
            tb1.setBackgroundResource(R.mipmap.img4);
        }

    }

    @Override
    protected boolean useEventBus() {
        // Must return true, or onEventComing never receives the login event that closes this
        // screen.
        return true;
    }

    /**
     * Only onPageSelected has a body; it forwards the new position to changeColor, and the scroll
     * callbacks are left empty.
     */
    public class ViewPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            changeColor(position);

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
