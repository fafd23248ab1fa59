/*
 * Shows a paged withdrawal history with month, status and bank filters and a total amount. Pulling
 * to refresh resets page to 1, while load-more reuses the current page. getData posts the page, a
 * page size of 20 and any non-empty filter strings. The first page replaces the list, the filter
 * options and the total; later pages are appended. The status and bank popups are built from
 * option lists that only a page 1 response fills. The search button calls autoRefresh, which comes
 * back into getData through onRefresh with the current filters.
 */
package com.example.mall.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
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
import com.example.mall.adapter.TiXianListAdapter;
import com.example.mall.bean.TiXianListBean;
import com.example.mall.pop.TiXianStatePop;
import com.example.mall.pop.TiXianTypePop;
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

/**
 * 提现明细
 */

public class TiXianList extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    private SmartRefreshLayout refreshLayout;
    private ListView listview;
    private TiXianListAdapter adapter;
    /**
     * Next page to request: starts at 1, goes up only after a successful non-empty load, and is
     * reset to 1 by onRefresh.
     */
    private int page = 1;
    /**
     * Backing list shared with the adapter; it is changed in place and then notifyDataSetChanged
     * is called, so the adapter sees every change.
     */
    private List<TiXianListBean. ListBean> listBeans = new ArrayList<>();
    TextView time,zhuangtai,yinhang;
    TextView allmoney;
    /**
     * Seed values for the date dialog, kept zero-based for the month as Calendar and DatePicker
     * use; onDateSet updates them, so the dialog reopens on the last pick.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Filter options from the server; both stay empty until a page 1 response, and the popups
     * refuse to open while they are empty.
     */
    private List<TiXianListBean.StateBean> state = new ArrayList<>();
    private List<String> type = new ArrayList<>();
    /**
     * Filter values sent to the server; a null or empty value leaves its key out of the request,
     * so setting one to "" removes that filter.
     */
    private String statestr;
    private String timestr;
    private String typestr;
    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_tixianlist;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarView = findViewById(R.id.title_bar);
        refreshLayout = findViewById(R.id.refreshLayout);
        listview =findViewById(R.id.listview);
        View not = findViewById(R.id.not);
        listview.setEmptyView(not);
        time =findViewById(R.id.time);
        time.setOnClickListener(this);
        zhuangtai =findViewById(R.id.zhuangtai);
        zhuangtai.setOnClickListener(this);
        yinhang =findViewById(R.id.yinhang);
        yinhang.setOnClickListener(this);
        allmoney =findViewById(R.id.allmoney);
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
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more relies on page already pointing one past the last loaded page.
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The reset must come before getData, because getData reads page when it builds
                // the request.
                page = 1;
                getData();
            }
        });
        // Today's date is the dialog's starting position until the user picks a month.
        Calendar ca = Calendar.getInstance();
        mYear = ca.get(Calendar.YEAR);
        mMonth = ca.get(Calendar.MONTH);
        mDay = ca.get(Calendar.DAY_OF_MONTH);


        adapter =new TiXianListAdapter(this,listBeans);
        listview.setAdapter(adapter);
        // The first load goes through onRefresh, so it always starts at page 1 and fills the
        // filter options.
        refreshLayout.autoRefresh();
    }


    public void getData() {

        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("number", "20");
        if(!TextUtils.isEmpty(statestr)){
            map.put("state", statestr);
        }
        if(!TextUtils.isEmpty(timestr)){
            map.put("time", timestr);
        }
        if(!TextUtils.isEmpty(typestr)){
            map.put("type", typestr);
        }
        HttpClient.getInstance().posts("/api/finance/withlist", map,
                new TradeHttpCallback<JsonBean<TiXianListBean>>() {
                    @Override
                    public void onSuccess(JsonBean<TiXianListBean> data) {
                        if (null != data && null != data.getData() ) {
                            // A page 1 response replaces the filter options, the total and the
                            // whole list, so a search never mixes in rows from earlier filters.
                            if(1 == page){
                                refreshLayout.finishRefresh();
                                type.clear();
                                type.addAll(data.getData().getType());
                                state.clear();
                                state.addAll(data.getData().getState());
                                allmoney.setText("¥ "+data.getData().getAllMoney());
                                listBeans.clear();
                            }else {
                                refreshLayout.finishLoadmore();
                                // An empty later page returns before page++, so the next load-more
                                // asks for the same page again.
                                if(data.getData().getList().size()==0){
                                    ToastUtil.show("暂无更多");
                                    return;
                                }
                            }
                            listBeans.addAll(data.getData().getList());
                            adapter.notifyDataSetChanged();
                            // Advanced only after the rows are added, so a failed or empty
                            // response does not skip a page.
                            page++;
                        }else {
                            // With no usable data it is unknown which gesture started the call, so
                            // both indicators are stopped; onError does the same.
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadmore();
                        }
                    }

                    @Override
                    public void onError(Response<JsonBean<TiXianListBean>> response) {
                        super.onError(response);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.time){
            //选日期
            show();
        } else if (v.getId() == R.id.zhuangtai){
            // Still empty when no page 1 response has arrived yet.
            if(state.size()==0){
                ToastUtil.show("暂无状态筛选");
                return;
            }
            //选状态
            TiXianStatePop pop = new TiXianStatePop(this,state);
            pop.setItemListener(new OnNoticeListener() {
                @Override
                public void setNoticeListener(int id, int title, String save) {
                    // The popup returns "label,value". For example, "text,2" sets statestr to "2"
                    // and shows "text". Any other shape clears the filter, and so does "text,"
                    // because split drops the trailing empty part and leaves one element.
                    String[] data = save.split(",");
                    if(data.length==2){
                        statestr = data[1];
                        zhuangtai.setText(data[0]);
                    }else {
                        statestr = "";
                        zhuangtai.setText("");
                    }
                }
            });
            pop.showPopupWindow();
        }else if (v.getId() == R.id.yinhang){
            if(type.size()==0){
                ToastUtil.show("暂无提现银行筛选");
                return;
            }
            //选银行
            TiXianTypePop pop = new TiXianTypePop(this,type);
            pop.setItemListener(new OnNoticeListener() {
                @Override
                public void setNoticeListener(int id, int title, String save) {
                    // The bank string is used both as the value sent to the server and as the
                    // label shown.
                    typestr = save;
                    yinhang.setText(typestr);
                }
            });
            pop.showPopupWindow();
        }else if (v.getId() == R.id.sousuo){
            //筛选
            if(TextUtils.isEmpty(typestr) && TextUtils.isEmpty(timestr) && TextUtils.isEmpty(statestr)){
                ToastUtil.show("请选择搜索条件");
                return;
            }
            // autoRefresh goes through onRefresh, which resets page to 1 before loading.
            refreshLayout.autoRefresh();
        }
    }
    //选日期
    private void  show(){
        // The dialog uses a Holo light theme. The onCreate override then trims its pickers by
        // looking up platform view ids at run time.
        DatePickerDialog dialog = new DatePickerDialog(
                new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar),onDateSetListener,mYear, mMonth, mDay){
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                //只保留月份和年份选择器
                Resources resources = getContext().getResources();
                // Every lookup is null-checked, so if these ids are not present the dialog keeps
                // its full date picker.
                int datePickerId = resources.getIdentifier("android:id/pickers", null, null);
                LinearLayout pickers = (LinearLayout) this.findViewById(datePickerId);
                if (pickers != null) {
                    NumberPicker monthPicker = (NumberPicker) this.findViewById(resources.getIdentifier("android:id/month", null, null));
                    NumberPicker yearPicker = (NumberPicker) this.findViewById(resources.getIdentifier("android:id/year", null, null));
                    // After the container is emptied, month and then year are added back, so the
                    // day picker drops out of the row and the order becomes month, year.
                    pickers.removeAllViews();
                    if (monthPicker != null) {
                        pickers.addView(monthPicker);
                    }
                    if (yearPicker != null) {
                        pickers.addView(yearPicker);
                    }
                }
                //隐藏日选择器
                int dayId = resources.getIdentifier("android:id/day", null, null);
                View dayIdView = findViewById(dayId);
                if (dayIdView != null) {
                    dayIdView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                super.onDateChanged(view, year, month, day);

                // Each scroll of a picker replaces the title with the month prompt.
                String title = new StringBuffer()
                        .append("请选择查询月份")
                        .toString();
                setTitle(title);
            }
        };

        // The negative button clears the month filter and its label without calling
        // onDateSetListener.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "重置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                timestr ="";
                time.setText("");
            }
        });
        // Initial title, shown until onDateChanged first replaces it.
        dialog.setTitle("请选择日期");
        dialog.show();
    }
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month,
                              int day) {
            mYear = year;
            mMonth = month;
            mDay = day;
            // DatePicker months are zero-based, so one is added and single digits are zero-padded:
            // March (index 2) gives "<year>-03", November (index 10) gives "<year>-11". The day is
            // stored but is not part of timestr.
            if( mMonth +1 <10){
                timestr = new StringBuffer().append(mYear).append("-").append("0").append(mMonth + 1).toString();
            }else {
                timestr = new StringBuffer().append(mYear).append("-").append(mMonth + 1).toString();
            }
            time.setText(timestr);

        }
    };

}
