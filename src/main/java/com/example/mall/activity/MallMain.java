/*
 * Hosts the main screen, a custom ViewPager with home, cart and my fragments that is tied to a tab
 * button group, plus a press-back-twice-to-exit handler. The three fragments are built once in
 * initData and kept both in fields and in mViewList, whose order fixes the page indices 0, 1 and
 * 2. The my page at index 2 reloads its data when it is selected and when the activity resumes
 * while showing it. Event-bus messages with code MAININDEX carry a page index as a string and move
 * the tabs and the pager together through setIndex.
 */
package com.example.mall.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.mall.R;
import com.example.mall.fragment.CartFragment;
import com.example.mall.fragment.HomeFragment;
import com.example.mall.fragment.MyFragment;
import com.hyphenate.easeui.common.permission.PermissionsManager;
import com.hyphenate.easeui.common.permission.PermissionsResultAction;
import com.hyphenate.easeui.model.EaseEvent;
import com.prirovik.common.Constants;
import com.prirovik.common.base.BaseActivity;
import com.prirovik.common.bean.MessageEvent;
import com.prirovik.common.widget.MyViewPager;
import com.prirovik.common.widget.TabButtonGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页
 */

public class MallMain extends BaseActivity {
    TabButtonGroup mTabButtonGroup;
    MyViewPager mViewPager;
    HomeFragment homeFragment;
    CartFragment cartFragment;
    MyFragment myFragment;
    private List<Fragment> mViewList;

    @Override
    protected void onEventComing(MessageEvent event) {
        super.onEventComing(event);
        if (event.getCode() == Constants.MAININDEX) {
            // The data must be a String holding a decimal index, e.g. "2" selects the my page; a
            // non-String value throws ClassCastException and a non-numeric string throws
            // NumberFormatException.
            String idnex = (String) event.getData();
            setIndex(Integer.parseInt(idnex));
        }
    }

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_mallmain;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        mTabButtonGroup = findViewById(R.id.tab_groups);
        mViewPager = (MyViewPager) findViewById(R.id.viewPager);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mViewList = new ArrayList<>();
        homeFragment = new HomeFragment();
        mViewList.add(homeFragment);
        cartFragment = CartFragment.newInstance(0);
        mViewList.add(cartFragment);
        myFragment = new MyFragment();
        mViewList.add(myFragment);
        // A limit of 3 keeps all three pages in memory once created, so switching tabs does not
        // destroy any of them.
        mViewPager.setOffscreenPageLimit(mViewList.size());
        // The adapter returns the same instances held in the fields, so myFragment is the
        // fragment actually shown.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mViewList.get(position);
            }

            @Override
            public int getCount() {
                return mViewList.size();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Index 2 is myFragment, the third entry added to mViewList.
                if (position == 2) {
                    //更新交易信息
                    myFragment.getData();

                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The tab group is bound only after the adapter and page listener are set on the pager.
        mTabButtonGroup.setViewPager(mViewPager);
        // All manifest permissions are requested once the pager is built; both result callbacks
        // are empty, so a grant or a denial does not change this screen.
        requestPermissions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first start the current item is 0, so this reload only happens when the user returns
        // to the screen while it shows the my page.
        if (mViewPager.getCurrentItem() == 2) {

            myFragment.getData();

        }

        checkUnreadMsg();
    }

    @Override
    protected boolean isNet() {

        return false;
    }

    private void requestPermissions() {
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied(String permission) {

            }
        });
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * index must be 0 to 2. Both the tab group and the pager are moved so they stay in step.
     */
    public void setIndex(int index) {
        mTabButtonGroup.setCurrentItem(index);
        mViewPager.setCurrentItem(index);
    }

    @Override
    protected void onDestroy() {

        if (mTabButtonGroup != null) {
            mTabButtonGroup.cancelAnim();
        }

        super.onDestroy();
    }

    /**
     * Set by the first back press and cleared by a timer 2000 ms later; a second press while it is
     * still true exits.
     */
    boolean mBackKeyPressed = false;

    @Override
    public void onBackPressed() {
        if (!mBackKeyPressed) {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            mBackKeyPressed = true;
            // Each first press gets its own Timer; its task clears the flag and then cancels the
            // timer so the timer's thread ends.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mBackKeyPressed = false;
                    timer.cancel();
                }
            }, 2000); // 延迟2秒后将mBackKeyPressed 重置为 false
        } else {
            // System.exit ends the whole process, not just this activity.
            System.exit(0);
        }
    }

    private void checkUnReadMsg(EaseEvent event) {
    }

    private void checkUnreadMsg() {

    }

}
