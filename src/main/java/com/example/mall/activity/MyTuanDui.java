/*
 * Lists the member's team and lets the user filter it by layer and by month. getData posts the
 * optional layer and time filters to the teamNetList endpoint and shows the first- and
 * second-layer counts. It then refills the list the adapter was built with, so the adapter
 * redraws. The layer comes from a popup and the month from a date dialog trimmed to month and
 * year; the search button only refetches when at least one filter is set. mYear, mMonth and mDay
 * start at today and track the last picked date, so the dialog reopens on it.
 */
package com.example.mall.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.adapter.TuanDuiAdapter;
import com.example.mall.bean.MyTuanDuiBean;
import com.example.mall.pop.MyTuanDuiPop;
import com.prirovik.common.base.BaseActivity;
import com.prirovik.common.http.HttpClient;
import com.prirovik.common.http.JsonBean;
import com.prirovik.common.http.TradeHttpCallback;
import com.prirovik.common.interfaces.OnNoticeListener;
import com.prirovik.common.utils.ToastUtil;
import com.prirovik.common.widget.TitleBarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的团队
 */
public class MyTuanDui extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBarView;
    TuanDuiAdapter adapter;
    /**
     * Passed by reference to TuanDuiAdapter, so it must be cleared and refilled rather than
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<MyTuanDuiBean.DownusersBean> listBeans=new ArrayList<>();
    private ListView listview;
    TextView allren,ortherren,time,leixing;
    /**
     * Month filter as year, a dash and a two-digit month; null before any pick and an empty string
     * after a reset, and both count as unset.
     */
    private String timestr;

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_mytuandui;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        listview = (ListView) findViewById(R.id.listview);
        View notdata = (View) findViewById(R.id.not);
        // The ListView shows the not view whenever the adapter has no rows, including before the
        // first response.
        listview.setEmptyView(notdata);
        time= (TextView) findViewById(R.id.time);
        time.setOnClickListener(this);
        allren = (TextView) findViewById(R.id.allren);
        ortherren = (TextView) findViewById(R.id.ortherren);
        leixing= (TextView) findViewById(R.id.leixing);
        leixing.setOnClickListener(this);
        findViewById(R.id.sousuo).setOnClickListener(this);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        Calendar ca = Calendar.getInstance();
        mYear = ca.get(Calendar.YEAR);
        // Calendar months are 0-based, as DatePickerDialog expects, so the value is stored
        // unchanged and 1 is added only when formatting.
        mMonth = ca.get(Calendar.MONTH);
        mDay = ca.get(Calendar.DAY_OF_MONTH);
        adapter=new TuanDuiAdapter(this,listBeans);
        listview.setAdapter(adapter);
         // The first load sends neither filter, because layerstr and timestr are still null.
         getData();
    }

    /**
     * Layer filter as the decimal code chosen in the popup; null until a choice is made, and
     * nothing here clears it again.
     */
    private String layerstr;

    private void getData() {
        Map<String,String> params=new HashMap<>();
        // A filter that is null or empty is left out of the request entirely.
        if (!TextUtils.isEmpty(layerstr)){
            params.put("layer",layerstr);
        }

        if (!TextUtils.isEmpty(timestr)){
            params.put("time",timestr);
        }

        HttpClient.getInstance().posts("/api/net/teamNetList", params, new TradeHttpCallback<JsonBean<MyTuanDuiBean>>() {
            @Override
            public void onSuccess(JsonBean<MyTuanDuiBean> bean) {
                // Each layer count is shown with the person unit appended.
                allren.setText(bean.getData().getOne_layer_num()+"人");
                ortherren.setText(bean.getData().getTwo_layer_num()+"人");
                listBeans.clear();
                listBeans.addAll(bean.getData().getDownusers());
                adapter.notifyDataSetChanged();

            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.sousuo){

             // At least one filter is required; with neither set, a toast is shown and no request
             // is sent.
             if (TextUtils.isEmpty(layerstr)&&TextUtils.isEmpty(timestr)){
                 ToastUtil.show("请选择搜索条件");
                 return;
             }
             getData();

        }
        else if (v.getId()==R.id.time){
            show();
        }
        else if (v.getId()==R.id.leixing){
            // A new popup is made on each tap. Picking an item only sets layerstr and the label,
            // and nothing is fetched until the search view is tapped.
            MyTuanDuiPop pop=new MyTuanDuiPop(this);
            pop.setItemListener(new OnNoticeListener() {
                @Override
                public void setNoticeListener(int code, int position, String content) {
                    // The int code becomes its decimal string, e.g. 2 becomes "2".
                    layerstr=code+"";
                    leixing.setText(content);
                }
            });
            pop.showPopupWindow();


        }

    }


    private int mYear;
    private int mMonth;
    private int mDay;
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            // The month is zero-padded: monthOfYear 2 gives month 3 and the suffix -03, while
            // monthOfYear 10 gives month 11 and the suffix -11.
            if (mMonth + 1 < 10) {
                timestr = new StringBuffer().append(mYear).append("-").append("0").append((mMonth + 1)).toString();
            } else {
                timestr = new StringBuffer().append(mYear).append("-").append((mMonth + 1)).toString();
            }

            // The picked day is kept in mDay only so the dialog reopens on it; the filter string
            // holds just year and month.
            time.setText(timestr);

        }
    };

    private void show() {
        android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(
                new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar),
                onDateSetListener,
                mYear, mMonth, mDay
        ) {


            @Override
            protected void onCreate(Bundle savedInstanceState) {
                // super.onCreate must run first so the picker views exist. They are then looked up
                // by framework id name, and if an id is not found the null checks leave that part
                // of the dialog unchanged.
                super.onCreate(savedInstanceState);

                //只保留月份和年份选择，隐藏日选择
                LinearLayout pickers = (LinearLayout) findViewById(getContext().getResources().getIdentifier("android:id/pickers", null, null));
                if (null != pickers) {
                    NumberPicker month = (NumberPicker) findViewById(getContext().getResources().getIdentifier("android:id/month", null, null));
                    NumberPicker year = (NumberPicker) findViewById(getContext().getResources().getIdentifier("android:id/year", null, null));
                    // Removing every child and re-adding month and then year drops the day spinner
                    // and puts month before year.
                    pickers.removeAllViews();
                    if (null != month)
                        pickers.addView(month);
                    if (null != year)
                        pickers.addView(year);
                }
                // The day view is hidden as well, which also covers layouts where the pickers
                // container was not found.
                View dayPicker = findViewById(getContext().getResources().getIdentifier("android:id/day", null, null));
                if (null != dayPicker) {
                    dayPicker.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                super.onDateChanged(view, year, month, day);
                // Once the user scrolls a spinner, the title switches to the month prompt.
                setTitle("请选择查询月份");
            }
        };
        // Reset clears the month filter and its label; mYear, mMonth and mDay are kept, so the
        // dialog still reopens on the last picked date.
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "重置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                timestr="";

                time.setText("");
            }
        });
        // The initial title is replaced with the month prompt once the user changes the date.
        datePickerDialog.setTitle("请选择日期");
        datePickerDialog.show();
    }


}
