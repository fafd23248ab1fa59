/*
 * Shows a paged list of bonus finance records from "/api/finance/bonusInfo" at 20 per request,
 * with an optional type filter and an optional month filter. The page-1 response also supplies the
 * available types and the total amount shown at the top. Refresh and load-more both call getData,
 * and page decides whether the result replaces or extends listBeans. Filters are picked through
 * JiangJinTypePop and a month-only DatePickerDialog, and are applied only when the search button
 * triggers a refresh. That refresh resets page to 1 and sends the current typestr and timestr.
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
import com.example.mall.adapter.JiangJinListAdapter;
import com.example.mall.bean.JiangJinBean;
import com.example.mall.pop.JiangJinTypePop;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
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

public class JiangJinList extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBarView;
    private SmartRefreshLayout refreshLayout;
    private ListView listview;
    /**
     * Next page to request: reset to 1 on refresh and advanced only after a page of items is
     * added.
     */
    private int page = 1;
    private JiangJinListAdapter adapter;

    /**
     * The same instance is given to JiangJinListAdapter, so the callback mutates it in place and
     * then notifies the adapter.
     */
    private List<JiangJinBean.FinancesBean> listBeans = new ArrayList<>();
    /**
     * Type options from the latest page-1 response; empty until the first load succeeds, and the
     * type picker refuses to open while it is empty.
     */
    private List<String> type=new ArrayList<>();
    /**
     * Active filters, sent only when non-empty; timestr has the form "<year>-MM", and the reset
     * button sets it to "" to drop the month filter.
     */
    private String typestr,timestr;

    /**
     * Date the picker opens at: today at first, then the last picked value.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    TextView time,allmoney,leixing;


    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_jiangjinlist;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarView =  findViewById(R.id.title_bar);
        listview =  findViewById(R.id.listview);
        refreshLayout =  findViewById(R.id.refreshLayout);
        View view = findViewById(R.id.not);
        listview.setEmptyView(view);

        time=findViewById(R.id.time);
        time.setOnClickListener(this);
        allmoney=findViewById(R.id.allmoney);
        leixing=findViewById(R.id.leixing);
        leixing.setOnClickListener(this);
        findViewById(R.id.sousuo).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            public void leftClick() {
                finish();
            }

            public void rightClick() {

            }
        });

        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getData();
            }
        });

        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        mYear = ca.get(Calendar.YEAR); //获取年月日
        mMonth = ca.get(Calendar.MONTH); //获取到的月份是从0开始计数
        mDay = ca.get(Calendar.DAY_OF_MONTH);


        adapter = new JiangJinListAdapter(this, listBeans);
        listview.setAdapter(adapter);

        refreshLayout.autoRefresh();
    }

    private void getData() {
        Map<String,String> map=new HashMap<>();
        map.put("page",page+"");
        map.put("number","20");
        // Empty filters are left out of the request entirely, not sent as blank values.
        if (!TextUtils.isEmpty(typestr)){
            map.put("type",typestr);
        }
        if (!TextUtils.isEmpty(timestr)){
            map.put("time",timestr);
        }
        HttpClient.getInstance().posts("/api/finance/bonusInfo", map, new TradeHttpCallback<JsonBean<JiangJinBean>>() {
            @Override
            public void onSuccess(JsonBean<JiangJinBean> data) {
                if(data!=null && data.getData()!=null){
                    // Only a page-1 response refreshes the type options and the total amount, so
                    // these stay as they were during load-more.
                    if(1==page){
                        refreshLayout.finishRefresh();
                        type.clear();
                        type.addAll(data.getData().getType());
                        allmoney.setText("¥ "+data.getData().getAllMoney());
                        listBeans.clear();
                    } else {
                        refreshLayout.finishLoadmore();
                        // An empty later page keeps page unchanged, so the next load-more asks for
                        // the same page again.
                        if (data.getData().getFinances().size()==0){
                            ToastUtil.show("暂无更多");
                            return;
                        }
                    }

                    listBeans.addAll(data.getData().getFinances());
                    adapter.notifyDataSetChanged();
                    page++;
                }else{
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onError(Response<JsonBean<JiangJinBean>> response) {
                super.onError(response);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.time) {
            show();
        } else if (v.getId() == R.id.leixing) {//类型

            if (type.size()==0){
                ToastUtil.show("暂无类型筛选");
                return;
            }
            JiangJinTypePop pop=new JiangJinTypePop(this,type);
            pop.setItemListener(new OnNoticeListener() {
                @Override
                public void setNoticeListener(int group, int position, String title) {
                    // Picking a type only updates the label and filter; the list reloads when
                    // search is pressed.
                    typestr=title;
                    leixing.setText(typestr);

                }
            });
            pop.showPopupWindow();
        } else if (v.getId() == R.id.sousuo) {//搜索
            // Search needs at least one filter; autoRefresh then goes through onRefresh, so page
            // is reset to 1 and the old rows are replaced.
            if (TextUtils.isEmpty(typestr) && TextUtils.isEmpty(timestr)){
                ToastUtil.show("请选择搜索条件");
                return;
            }
            refreshLayout.autoRefresh();
        }
    }
    /**
     * Builds timestr from year and month only, and ignores the day for the query.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            mYear = year;
            mMonth = month;
            mDay = dayOfMonth;
            // month is 0-based, so 1 is added before padding: month 2 gives "<year>-03", and month
            // 10 gives "<year>-11" with no leading zero.
            if (mMonth + 1 < 10) {
                timestr = new StringBuffer().append(mYear).append("-").append("0").append(mMonth + 1).toString();
            } else {
                timestr = new StringBuffer().append(mYear).append("-").append(mMonth + 1).toString();
            }
            time.setText(timestr);

        }
    };

    /**
     * Builds a Holo-themed DatePickerDialog that starts at mYear/mMonth/mDay and is changed to
     * show only month and year.
     */
    private void show() {
        DatePickerDialog dialog = new DatePickerDialog(new ContextThemeWrapper(this,
                android.R.style.Theme_Holo_Light_Dialog_NoActionBar),
                onDateSetListener, mYear, mMonth, mDay) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Finds the platform picker views by resource name. If the container exists, its
                // children are removed and only month then year are added back, so the day picker
                // disappears and month comes first; each lookup is null-checked because a layout
                // may not have these ids.
                LinearLayout pickers = findViewById(getContext().getResources().getIdentifier("android:id/pickers", null, null));
                if (pickers != null) {
                    NumberPicker month = findViewById(getContext().getResources().getIdentifier("android:id/month", null, null));
                    NumberPicker year = findViewById(getContext().getResources().getIdentifier("android:id/year", null, null));
                    pickers.removeAllViews();
                    if (month != null) {
                        pickers.addView(month);
                    }
                    if (year != null) {
                        pickers.addView(year);
                    }
                }
                // Also hides the day picker if it is still reachable, for example when the pickers
                // container was not found.
                View day = findViewById(getContext().getResources().getIdentifier("android:id/day", null, null));
                if (day != null) {
                    day.setVisibility(View.GONE);
                }
            }
            @Override
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                super.onDateChanged(view, year, month, day);
                // Applied after the super call, so this month prompt is the last title set on each
                // change.
                setTitle("请选择查询月份");
            }
        };
        // "Reset" clears the month filter and its label but does not reload; the next search or
        // refresh runs without the time parameter.
        dialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "重置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                timestr ="";
                time.setText("");
            }
        });

        // Initial title, replaced by the month prompt once the user changes a value.
        dialog.setTitle("请选择日期");
        dialog.show();
    }
}
