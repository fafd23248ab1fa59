/*
 * Shows a user's orders in six status tabs, with one OrderFragment page for each status. A row of
 * title TextViews inside a horizontal scroll view drives the ViewPager, and a cursor view slides
 * under the selected title. initData builds the fragments and works out how many titles fall off
 * the right edge of the screen. ViewPageChangeListener then moves the cursor, scrolls the title
 * strip so the selected title is visible, recolours the titles and asks the selected fragment to
 * load. An event bus message with code Constants.ORDER refreshes the page whose index it carries.
 */
package com.example.mall.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.mall.R;
import com.example.mall.adapter.MyFragmentPagerAdapter;
import com.example.mall.fragment.OrderFragment;
import com.prirovik.common.Constants;
import com.prirovik.common.base.BaseActivity;
import com.prirovik.common.bean.MessageEvent;
import com.prirovik.common.utils.AllUtils;
import com.prirovik.common.widget.TitleBarView;

import java.util.ArrayList;

public class Order extends BaseActivity implements View.OnClickListener{
    ViewPager viewpager;
    private TextView tb,tb1, tb2, tb3, tb4, tb5;
    private View cursor;
    /**
     * Page index the cursor currently sits under; it is the start point of the next cursor
     * animation.
     */
    private int currentIndex;
    private ArrayList<Fragment> mFragmentList;

    private HorizontalScrollView scroll_view;
    private LinearLayout llt_title;
    private int subTitleWidth; //单个subtitle的宽度
    /**
     * Pixels by which the full title row is wider than the screen, or 0 when every title fits.
     */
    private int titleBarHideOffset; //textview滑动到右边隐藏的宽度
    private int firstHideSubTitle;// 第一个隐藏的title
    private int hideTitleNum;// 隐藏title的数量

    private TitleBarView titleBarView;
    private int type;


    /**
     * The event data must be an Integer page index from 0 to 5, because it is used directly as an
     * index into mFragmentList.
     */
    @Override
    protected void onEventComing(MessageEvent event) {
        super.onEventComing(event);
        if(event.getCode() == Constants.ORDER){
            //刷新对应的订单列表
           if(mFragmentList.get((Integer)event.getData()) instanceof OrderFragment){
               OrderFragment fragment = (OrderFragment) mFragmentList.get((Integer)event.getData());
               if(fragment != null){
                   fragment.toRefresh();
               }
           }
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_order;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarView = findViewById(R.id.title_bar);
        tb = findViewById(R.id.tb);
        tb1 = findViewById(R.id.tb1);
        tb2 = findViewById(R.id.tb2);
        tb3 = findViewById(R.id.tb3);
        tb4 = findViewById(R.id.tb4);
        tb5 = findViewById(R.id.tb5);
        cursor = findViewById(R.id.cursor);

        tb.setOnClickListener(this);
        tb1.setOnClickListener(this);
        tb2.setOnClickListener(this);
        tb3.setOnClickListener(this);
        tb4.setOnClickListener(this);
        tb5.setOnClickListener(this);
        viewpager = findViewById(R.id.viewpager);
        scroll_view = findViewById(R.id.scroll_view);
        llt_title = findViewById(R.id.llt_title);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Initial tab index from the caller, defaulting to 0 (all orders); the pager is moved to
        // it after a 300 ms delay at the end of this method.
        type = getIntent().getIntExtra("type", 0);

        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });

        mFragmentList = new ArrayList<>();
        // The order of these statuses sets the page indexes that onClick, changeColor and the
        // ORDER event rely on: tb maps to 0 and tb5 maps to 5.
        String[] type_ids = new String[]{OrderFragment.ORDER_STATUS_ALL, OrderFragment.ORDER_STATUS_WAIT_PAY, OrderFragment.ORDER_STATUS_WAIT_SEND, OrderFragment.ORDER_STATUS_WAIT_GET, OrderFragment.ORDER_STATUS_WAIT_OK, OrderFragment.ORDER_STATUS_WAIT_REFUND};
        for (int i = 0; i < type_ids.length; i++) {
            OrderFragment mFragment = OrderFragment.newInstance(type_ids[i]);
            mFragmentList.add(mFragment);
        }

        viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList));
        viewpager.addOnPageChangeListener(new ViewPageChangeListener());
        // The limit equals the page count, so all six fragments stay alive and keep their state
        // while the user switches tabs.
        viewpager.setOffscreenPageLimit(mFragmentList.size());

        //计算单个textview的宽度
        WindowManager wm = this.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        // Each title is treated as 70 dp wide, and the cursor and scroll maths assume this width.
        subTitleWidth = AllUtils.dip2px(this, 70);

        // Example: if 70 dp comes to 210 px on a 1080 px screen, the offset is 210*6-1080 = 180,
        // and the loop below finds the first index i where 1080 < 210*(i+1), which is 5, so
        // hideTitleNum is 6-5 = 1.
        titleBarHideOffset = subTitleWidth
                * mFragmentList.size()- screenWidth;
        if(titleBarHideOffset >= 0){
            for (int i = 0; i < mFragmentList.size(); i++) {
                if(screenWidth < subTitleWidth * (i + 1)){
                    firstHideSubTitle = i;
                    break;
                }
            }
            hideTitleNum = mFragmentList.size() - firstHideSubTitle;
        }else{
            titleBarHideOffset = 0;
            hideTitleNum = 0;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                viewpager.setCurrentItem(type);
            }
        },300);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tb) {
            viewpager.setCurrentItem(0);
        } else if (id == R.id.tb1) {
            viewpager.setCurrentItem(1);
        } else if (id == R.id.tb2) {
            viewpager.setCurrentItem(2);
        } else if (id == R.id.tb3) {
            viewpager.setCurrentItem(3);
        } else if (id == R.id.tb4) {
            viewpager.setCurrentItem(4);
        } else if (id == R.id.tb5) {
            viewpager.setCurrentItem(5);
        }

    }

    /**
     * The colour array has one entry per fragment, but exactly six TextViews are coloured, so the
     * page count must stay at six.
     */
    private void changeColor(int i) {
        int[] mColors = new int[mFragmentList.size()];

        for (int j = 0; j < mColors.length; j++) {
            if (j == i) {
                mColors[j] = getResources().getColor(R.color.texts);
            } else {
                mColors[j] = getResources().getColor(R.color.textxiaos);
            }
        }

        tb.setTextColor(mColors[0]);
        tb1.setTextColor(mColors[1]);
        tb2.setTextColor(mColors[2]);
        tb3.setTextColor(mColors[3]);
        tb4.setTextColor(mColors[4]);
        tb5.setTextColor(mColors[5]);
    }

    public class ViewPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The cursor translates from the old page's x offset to the new one, for example from
            // 0 to 2*210 = 420 px. fillAfter keeps it at the end position, because the animation
            // does not move the view's layout.
            Animation animation = new TranslateAnimation(currentIndex * subTitleWidth,
                    subTitleWidth * position, 0, 0);
            currentIndex = position;
            animation.setFillAfter(true);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(300);
            cursor.startAnimation(animation);
            llt_title.getChildAt(position).requestFocus();

            // This runs only when some titles are hidden. Selecting one of the first hideTitleNum
            // pages scrolls left, if needed, so that title's left edge is at the strip start.
            if (hideTitleNum > 0) {
                if(position < hideTitleNum){
                    // 向左滑动title
                    if(scroll_view.getScrollX() > subTitleWidth * position){
                        smoothScrollTo(subTitleWidth * position);
                    }
                }
                // rightFocus counts how far past the first hidden title the selection is. With the
                // earlier numbers, page 5 gives rightFocus 0 and maxOffsetX = 180-(1-1)*210 = 180,
                // so the strip scrolls fully right.
                int rightFocus = position - firstHideSubTitle;
                if(rightFocus >= 0){
                    // 向右滑动title
                    int maxOffsetX = titleBarHideOffset - (hideTitleNum
                            - (rightFocus + 1)) * subTitleWidth;
                    if(scroll_view.getScrollX() < maxOffsetX){
                        smoothScrollTo(maxOffsetX);
                    }
                }
            }

            changeColor(position);

            // Selecting a page triggers its load; event refreshes instead use toRefresh.
            if(mFragmentList.get(position) instanceof OrderFragment){
                OrderFragment fragment = (OrderFragment) mFragmentList.get(position);
                if(fragment != null){
                    fragment.loadData();
                }
            }
        }
    }

    /**
     * The Animation is used only as a 300 ms timer: each frame scrolls the strip from its starting
     * scrollX toward scrollTo by the interpolated fraction. For example, a move from 0 to 180 at
     * interpolatedTime 0.5 scrolls to 90.
     */
    private void smoothScrollTo(final int scrollTo) {
        final int currentPosition = scroll_view.getScrollX();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                int dex = scrollTo - currentPosition;
                int tpx = (int) (dex * interpolatedTime);
                scroll_view.scrollTo(currentPosition + tpx, 0);
            }
        };

        animation.setDuration(300);
        scroll_view.startAnimation(animation);
    }
}
