/*
 * Provides a form for creating or editing a shipping address, and lets the user delete an address
 * that is being edited. initData decides the mode from the serialized "data" extra: when present,
 * the fields and the three region ids are filled from it, and the title bar's right action is
 * shown. Tapping the region row starts Province for a result, and onActivityResult stores the
 * chosen province, city and area ids. The add button validates the inputs and posts them to the
 * add or edit endpoint. Each successful request reports RESULT_OK and closes the screen, so the
 * caller can reload its list.
 */
package com.example.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.bean.AddressBean;
import com.example.mall.bean.DiQuBean;
import com.example.mall.bean.NewAddressBean;
import com.prirovik.common.base.BaseActivity;
import com.prirovik.common.http.HttpClient;
import com.prirovik.common.http.JsonBean;
import com.prirovik.common.http.TradeHttpCallback;
import com.prirovik.common.utils.ToastUtil;
import com.prirovik.common.widget.ActionSheetDialog;
import com.prirovik.common.widget.TitleBarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewAddress extends BaseActivity implements View.OnClickListener{
    private TitleBarView titleBarView;
    TextView dizhi;
    EditText shouhuoren,phone,xiangqing;
    Switch switcher;
    /**
     * Region ids sent to the server, not the display names shown in dizhi; they are set either
     * from the edited item or from the Province result.
     */
    String provincestr,citystr,areastr;

    /**
     * Null means create mode, non-null means edit mode; the delete and edit requests read its id.
     */
    AddressBean.InfosBean itemdata;


    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_newaddress;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarView = findViewById(R.id.title_bar);
        dizhi = findViewById(R.id.dizhi);
        dizhi.setOnClickListener(this);
        findViewById(R.id.add).setOnClickListener(this);
        shouhuoren = findViewById(R.id.shouhuoren);
        phone = findViewById(R.id.phone);
        xiangqing = findViewById(R.id.xiangqing);
        switcher = findViewById(R.id.switcher);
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
                // This sheet is reachable only in edit mode, because initData shows the right
                // title action only when itemdata is non-null.
                new ActionSheetDialog(NewAddress.this).builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("删除", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Map<String, String> map = new HashMap<>();
                                map.put("id", itemdata.getId());
                                HttpClient.getInstance().posts("/api/order/delAddress", map, new TradeHttpCallback<JsonBean<List<String>>>() {
                                    @Override
                                    public boolean showLoadingDialog() {
                                        return true;
                                    }

                                    @Override
                                    public void onSuccess(JsonBean<List<String>> data) {
                                        ToastUtil.show(data.getMsg());
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                });

                            }
                        })
                        .show();
            }
        });

        // The caller passes an AddressBean.InfosBean under "data" to edit an existing address;
        // without it the screen starts empty in create mode.
        itemdata = (AddressBean.InfosBean) getIntent().getSerializableExtra("data");
        if (itemdata != null) {
            titleBarView.setRightTextVisable(true);
            titleBarView.setText("编辑收货地址");
            shouhuoren.setText(itemdata.getConsignee());
            phone.setText(itemdata.getMobile());
            xiangqing.setText(itemdata.getAddress());
            // The server marks the default address with the string "1"; any other value, including
            // null, leaves the switch off.
            switcher.setChecked("1".equals(itemdata.getIs_default()));
            provincestr = itemdata.getProvince();
            citystr = itemdata.getCity();
            areastr = itemdata.getArea();
            // The visible region text joins the three names with "-", for example province, city
            // and area names A, B and C become "A-B-C", while the ids go into the string fields
            // above.
            dizhi.setText(itemdata.getProvince_info() + "-"+ itemdata.getCity_info() + "-" + itemdata.getArea_info());
        } else {
            titleBarView.setRightTextVisable(false);
            titleBarView.setText("新建收货地址");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dizhi) {
            Intent intent = new Intent(NewAddress.this, Province.class);
            // Request code 1 is the one onActivityResult checks for.
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.add) {
            // Checks run in a fixed order and stop at the first empty field, so only one message
            // shows at a time: name, phone, region, then detailed address.
            if (TextUtils.isEmpty(shouhuoren.getText().toString())) {
                ToastUtil.show("请输入收件人姓名");
                return;
            }
            if (TextUtils.isEmpty(phone.getText().toString())) {
                ToastUtil.show("请输入手机号码");
                return;
            }
            // Only the province id is checked; city and area are set together with it in
            // onActivityResult and in edit mode.
            if (TextUtils.isEmpty(provincestr)) {
                ToastUtil.show("选择所在地区");
                return;
            }
            if (TextUtils.isEmpty(xiangqing.getText().toString())) {
                ToastUtil.show("请输入详细地址");
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("consignee", shouhuoren.getText().toString());
            map.put("mobile", phone.getText().toString());
            map.put("province", provincestr);
            map.put("city", citystr);
            map.put("area", areastr);
            map.put("address", xiangqing.getText().toString());
            // The switch is sent as "1" or "0", the same encoding initData reads back from
            // is_default.
            map.put("is_default", switcher.isChecked() ? "1" : "0");
            if (itemdata == null) {
                HttpClient.getInstance().posts("/api/order/addAddress", map, new TradeHttpCallback<JsonBean<NewAddressBean>>() {
                    @Override
                    public boolean showLoadingDialog() {
                        return true;
                    }

                    @Override
                    public void onSuccess(JsonBean<NewAddressBean> data) {
                        ToastUtil.show(data.getMsg());
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            } else {
                // Editing sends the same fields as creating, plus the existing id, to a different
                // endpoint.
                map.put("id", itemdata.getId());
                HttpClient.getInstance().posts("/api/order/editAddress", map, new TradeHttpCallback<JsonBean<List<String>>>() {
                    @Override
                    public boolean showLoadingDialog() {
                        return true;
                    }

                    @Override
                    public void onSuccess(JsonBean<List<String>> data) {
                        ToastUtil.show(data.getMsg());
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code leaves the previous region untouched.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            // Province returns three ProvinceBean objects under the keys "province", "city" and
            // "area"; each getId goes to the request and each getName to the label.
            DiQuBean.ProvinceBean provinceBean = (DiQuBean.ProvinceBean) bundle.getSerializable("province");
            DiQuBean.ProvinceBean cityBean = (DiQuBean.ProvinceBean) bundle.getSerializable("city");
            DiQuBean.ProvinceBean areaBean = (DiQuBean.ProvinceBean) bundle.getSerializable("area");

            provincestr = provinceBean.getId();
            citystr = cityBean.getId();
            areastr = areaBean.getId();

            dizhi.setText(provinceBean.getName() + "-"
                    + cityBean.getName() + "-" + areaBean.getName());
        }
    }
}
