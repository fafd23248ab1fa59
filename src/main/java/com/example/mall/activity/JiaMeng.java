/*
 * Lets the user fill in and submit a JiaMeng application. It first loads rank options and any
 * saved user details from "/api/member/memberUpPage" and preselects the first rank. The region
 * comes back from the Province activity (request code 1) as three ids, and the rank is picked in a
 * JiaMengPop. On "add", the fields are checked in a fixed order and then posted to
 * "/api/member/memberUp". province, city, area, newrank and rankinfos are shared by the load
 * callback, the pickers and the submit step.
 */
package com.example.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.bean.DiQuBean;
import com.example.mall.bean.JiaMengBean;
import com.example.mall.pop.JiaMengPop;
import com.prirovik.common.base.BaseActivity;
import com.prirovik.common.http.HttpClient;
import com.prirovik.common.http.JsonBean;
import com.prirovik.common.http.TradeHttpCallback;
import com.prirovik.common.interfaces.OnNoticeListener;
import com.prirovik.common.utils.ToastUtil;
import com.prirovik.common.widget.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description 加盟
 */
public class JiaMeng extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    TextView dizhi;
    EditText xiangqing,daxiao,touzie,lianxiren,phone;
    TextView jibie;
    /**
     * Region ids that are submitted, filled from saved user data or from the Province result; an
     * empty province is treated as no address chosen.
     */
    private String province,city,area;
    /**
     * Rank options from the server; the popup's item position is used directly as an index into
     * this list.
     */
    private List<JiaMengBean.RankinfosBean> rankinfos=new ArrayList<>();
    /**
     * The num of the chosen rank, sent as "newrank"; set to the first rank after loading and
     * replaced by each popup pick.
     */
    private String newrank;


    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_jiameng;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarView =  findViewById(R.id.title_bar);
        dizhi =  findViewById(R.id.dizhi);
        dizhi.setOnClickListener(this);
        findViewById(R.id.add).setOnClickListener(this);
        jibie =  findViewById(R.id.jibie);
        jibie.setOnClickListener(this);
        xiangqing =  findViewById(R.id.xiangqing);
        daxiao =  findViewById(R.id.daxiao);
        touzie =  findViewById(R.id.touzie);
        lianxiren =  findViewById(R.id.lianxiren);
        phone =  findViewById(R.id.phone);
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
        getData();
    }

    private void getData() {

        // The page request sends no parameters and shows a loading dialog while it runs.
        HttpClient.getInstance().posts("/api/member/memberUpPage", null, new TradeHttpCallback<JsonBean<JiaMengBean>>() {

            @Override
            public boolean showLoadingDialog() {
                return true;
            }

            @Override
            public void onSuccess(JsonBean<JiaMengBean> jsonBean) {
                JiaMengBean data = jsonBean.getData();
                rankinfos.clear();
                rankinfos.addAll(data.getRankinfos());
                // Saved fields are copied into the form only when the user already has a province
                // on record; otherwise the form starts empty apart from the rank.
                if (!TextUtils.isEmpty(data.getUser().getProvince())) {
                    dizhi.setText(data.getUser().getPlace());
                    province=data.getUser().getProvince();
                    city=data.getUser().getCity();
                    area=data.getUser().getArea();
                    xiangqing.setText(data.getUser().getAddress());
                    daxiao.setText(data.getUser().getShopsize());
                    lianxiren.setText(data.getUser().getLinkman());
                    phone.setText(data.getUser().getLinkmobile());
                }
                // Preselects the first rank, so the form can be submitted without opening the
                // picker; touzie shows that rank's money and jibie its name.
                if (rankinfos.size() > 0) {
                    newrank=rankinfos.get(0).getNum();
                    touzie.setText(rankinfos.get(0).getMoney());
                    jibie.setText(rankinfos.get(0).getName());
                }

            }

        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dizhi) {
            // Request code 1 must match the check in onActivityResult.
            Intent intent=new Intent(this,Province.class);
            startActivityForResult(intent,1);

        } else if (v.getId() == R.id.add) {
            //确定
            if (TextUtils.isEmpty(province)){
                ToastUtil.show("请选择地址");
                return;
            }
            if (TextUtils.isEmpty(xiangqing.getText().toString())){
                ToastUtil.show("请输入详细地址");
                return;
            }
            if (TextUtils.isEmpty(daxiao.getText().toString())){
                ToastUtil.show("请输入店面大小");
                return;
            }
            // touzie is filled from the chosen rank's money, so an empty value is reported with
            // the rank prompt rather than an amount prompt.
            if (TextUtils.isEmpty(touzie.getText().toString())){
                ToastUtil.show("请选择加盟级别");
                return;
            }
            if (TextUtils.isEmpty(lianxiren.getText().toString())){
                ToastUtil.show("请输入联系人");
                return;
            }
            if (TextUtils.isEmpty(phone.getText().toString())){
                ToastUtil.show("请输入联系电话");
                return;
            }
            if(TextUtils.isEmpty(newrank)){
                ToastUtil.show("请选择加盟级别");
                return;
            }

            // Every value is sent as a string; city and area come from the same source as
            // province, the Province result or the saved user data.
            Map<String,String> map=new HashMap<>();
            map.put("address",xiangqing.getText().toString());
            map.put("shopsize",daxiao.getText().toString());
            map.put("investment",touzie.getText().toString());
            map.put("linkman",lianxiren.getText().toString());
            map.put("linkmobile",phone.getText().toString());
            map.put("newrank",newrank);
            map.put("province",province);
            map.put("city",city);
            map.put("area",area);

            HttpClient.getInstance().posts("/api/member/memberUp", map, new TradeHttpCallback<JsonBean<List<String>>>() {

                @Override
                public boolean showLoadingDialog() {
                    return true;
                }

                @Override
                public void onSuccess(JsonBean<List<String>> data) {
                    // On success only a toast is shown; the form stays open with its values.
                    ToastUtil.show("操作完成");

                }

            });
        } else if (v.getId() == R.id.jibie) {
            // The rank list is empty until the page request succeeds, so the picker is not opened
            // before then.
            if (rankinfos.size()==0){
                ToastUtil.show("暂无选项");
                return;
            }
            JiaMengPop pop=new JiaMengPop(this,rankinfos);
            pop.setItemListener(new OnNoticeListener() {
                @Override
                public void setNoticeListener(int group, int position, String title) {
                    // The position indexes into the same list passed to the popup; the amount and
                    // num come from that entry, and the shown text comes from the popup title.
                    newrank=rankinfos.get(position).getNum();
                    touzie.setText(rankinfos.get(position).getMoney());
                    jibie.setText(title);

                }
            });
            pop.showPopupWindow();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes, and cancelled picks, leave the current region as it
        // is.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            DiQuBean.ProvinceBean province = (DiQuBean.ProvinceBean) extras.getSerializable("province");
            DiQuBean.ProvinceBean city=(DiQuBean.ProvinceBean) extras.getSerializable("city");
            DiQuBean.ProvinceBean area=(DiQuBean.ProvinceBean) extras.getSerializable("area");
            // The ids are stored for submission, while the names are shown joined with "-", e.g.
            // "A-B-C".
            this.province=province.getId();
            this.city=city.getId();
            this.area=area.getId();
            dizhi.setText(province.getName()+"-"+city.getName()+"-"+area.getName());


        }
    }

}
