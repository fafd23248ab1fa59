/*
 * Bottom popup that lets the user pick a sku of a product, set a quantity, and then either add it
 * to the cart through an HTTP post or open ConfirmOrder with the same sku id and amount. The
 * constructor builds everything. The state string decides which of the two action buttons show,
 * the first sku is preselected, and a ProductAdapter callback swaps the selected sku. The field
 * guige holds the current sku and is read by the buttons, the quantity steppers and the dismiss
 * listener. showPopupWindow toggles the window and dims the activity, and dismissing restores the
 * dim and reports the chosen sku.
 */
package com.example.mall.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mall.R;
import com.example.mall.activity.ConfirmOrder;
import com.example.mall.activity.Photo;
import com.example.mall.adapter.ProductAdapter;
import com.example.mall.bean.AddCartBean;
import com.example.mall.bean.Product;
import com.example.mall.view.RegionNumberEditText;
import com.hyphenate.easeui.mallbean.GoodsDetailsBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.prirovik.common.Constants;
import com.prirovik.common.bean.MessageEvent;
import com.prirovik.common.http.HttpClient;
import com.prirovik.common.http.JsonBean;
import com.prirovik.common.http.TradeHttpCallback;
import com.prirovik.common.interfaces.OnNoticeListener;
import com.prirovik.common.utils.AllUtils;
import com.prirovik.common.utils.GlideUtil;
import com.prirovik.common.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddCartPop extends PopupWindow {

    /**
     * Must be an Activity: the dismiss listener and showPopupWindow cast it to reach its window.
     */
    private Context context;
    private View conentView;
    protected RecyclerView productView;
    /**
     * Holds one group wrapping the whole sku list, built in the constructor and handed to
     * ProductAdapter.
     */
    protected List<Product.Classify> classifies = new ArrayList<>();
    /**
     * Quantity field: the steppers parse it with Integer.parseInt, and both action buttons send
     * its text unchanged.
     */
    RegionNumberEditText number;
    RoundedImageView imageView;
    TextView price;
    TextView skuvalue;
    Button jiaru;
    Button goumai;
    /**
     * Currently selected sku. It stays null when the product has no sku; then every button and
     * stepper shows a toast and returns, and dismiss reports nothing.
     */
    GoodsDetailsBean.SkuBean guige;


    /**
     * Receives the selection on dismiss as type 0, index 0 and a title made of the sku image and
     * value joined by a comma.
     */
    private OnNoticeListener onNoticeListener;
    //提供set方法;
    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
    }
    /**
     * state "0" shows both action buttons, "1" shows only jiaru, and "2" shows only goumai; any
     * other value leaves the layout's own visibility and styling.
     */
    public AddCartPop(final Context context, GoodsDetailsBean goodsdata,String state) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.addcart_pop, null);
        // 设置弹窗的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0);
        // 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimationPreview1);

        // 设置弹出窗dismiss监听
        this.setOnDismissListener(new OnDismissListener() {
            // 在dismiss中恢复透明度  
            public void onDismiss() {
                AllUtils.backgroundAlpha(1f, ((Activity) context).getWindow());
                if (onNoticeListener != null) {
                    if (guige != null) {
                        // Example: img "a.jpg" and value "red" give the title "a.jpg,red"; this
                        // runs on every dismissal, including after a successful add or buy.
                        onNoticeListener.setNoticeListener(0, 0, guige.getImg() + "," + guige.getValue());
                    }
                }

            }
        });

        jiaru=conentView.findViewById(R.id.jiaru);
        goumai=conentView.findViewById(R.id.goumai);
        if("0".equals(state)){
            jiaru.setVisibility(View.VISIBLE);
            goumai.setVisibility(View.VISIBLE);
            // With both buttons visible, each gets its own paired background and text color; a
            // button shown alone uses r_hong40 with white text.
            jiaru.setBackgroundResource(R.drawable.r_qianhong30_l1);
            jiaru.setTextColor(context.getResources().getColor(R.color.color_FF475C));
            goumai.setBackgroundResource(R.drawable.r_hong30_r1);
            goumai.setTextColor(context.getResources().getColor(R.color.white));
        }else if("1".equals(state)){
            jiaru.setVisibility(View.VISIBLE);
            goumai.setVisibility(View.GONE);
            jiaru.setBackgroundResource(R.drawable.r_hong40);
            jiaru.setTextColor(context.getResources().getColor(R.color.white));
        }else if("2".equals(state)){
            jiaru.setVisibility(View.GONE);
            goumai.setVisibility(View.VISIBLE);
            goumai.setBackgroundResource(R.drawable.r_hong40);
            goumai.setTextColor(context.getResources().getColor(R.color.white));
        }
        jiaru.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // number is assigned further down, but clicks only run after the constructor
                // returns, so it is set by then.
                if(null==guige){
                    ToastUtil.show("暂无规格");
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("sku_id", guige.getId());
                params.put("amount", number.getText().toString());
                // Sends the sku id and the quantity text; showLoadingDialog returning true asks
                // the callback to show a loading dialog during the request.
                HttpClient.getInstance().posts("/api/cart/addCart", params, new TradeHttpCallback<JsonBean<AddCartBean>>() {
                    @Override
                    public boolean showLoadingDialog() {
                        return true;
                    }
                    @Override
                    public void onSuccess(JsonBean<AddCartBean> bean) {
                        // Broadcasts a cart event on EventBus so subscribers can react, then shows
                        // the server message and closes, which also fires the dismiss report.
                        EventBus.getDefault().post(new MessageEvent(Constants.CART));
                        ToastUtil.show(bean.getMsg());
                        AddCartPop.this.dismiss();
                    }
                });
            }
        });
        goumai.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null==guige){
                    ToastUtil.show("暂无规格");
                    return;
                }
                // Buying bypasses the cart; the amount travels as a String extra, so ConfirmOrder
                // must read it as a string.
                Intent intent=new Intent(context, ConfirmOrder.class);
                intent.putExtra("sku_id", guige.getId());
                intent.putExtra("amount", number.getText().toString());
                context.startActivity(intent);
                AddCartPop.this.dismiss();
            }
        });

        // Sku groups are stacked as rows in a vertical linear list.
        productView = (RecyclerView) conentView.findViewById(R.id.product_view);
        productView.setLayoutManager(new LinearLayoutManager(context));

        number = conentView.findViewById(R.id.number);
        conentView.findViewById(R.id.jianImageView).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null==guige){
                    ToastUtil.show("暂无规格");
                    return;
                }
                // Decrement floors at 1: "3" becomes 2, while "1" stays 1.
                int shuliang = Integer.parseInt(number.getText().toString());
                if (shuliang > 1) {
                    shuliang -= 1;
                }
                number.setText(shuliang + "");

            }
        });
        conentView.findViewById(R.id.jiaImageView).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null==guige){
                    ToastUtil.show("暂无规格");
                    return;
                }
                int shuliang = Integer.parseInt(number.getText().toString());
                // Stock arrives as a string and is parsed on each click; with stock "5", 4 becomes
                // 5, and 5 stays 5 and shows the stock toast.
                if(shuliang<Integer.parseInt(guige.getStock())){
                    shuliang+=1;
                }else{
                    ToastUtil.show("库存不足");
                }
                number.setText(shuliang + "");

            }
        });
        imageView=conentView.findViewById(R.id.imageView);
        price=conentView.findViewById(R.id.price);
        skuvalue=conentView.findViewById(R.id.skuvalue);

        // A null or empty sku list leaves guige null and sets no adapter, so no sku can ever be
        // chosen.
        if(null!=goodsdata.getSku()){
            if(goodsdata.getSku().size()>0){
                // Clears every select flag, then marks the first sku, so the adapter opens with
                // exactly one selected.
                for (int i=0;i<goodsdata.getSku().size();i++){
                    goodsdata.getSku().get(i).setSelect(false);
                }
                goodsdata.getSku().get(0).setSelect(true);

                guige=goodsdata.getSku().get(0);
                GlideUtil.showImg(context, guige.getImg(),imageView);
                // Opens Photo with a one-item list at position 0; guige is read at click time, so
                // it shows the currently selected sku's image.
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<String> list=new ArrayList<>();
                        list.add(guige.getImg());
                        Intent intent = new Intent(context, Photo.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("position",0);
                        bundle.putSerializable("list", (Serializable) list);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });

                // Shows the second price with a currency suffix; the value label keeps its layout
                // text when the sku value is empty.
                price.setText(guige.getSecond_price()+"元");
                if(!TextUtils.isEmpty(guige.getValue())){
                    skuvalue.setText("选择："+guige.getValue());
                }

                // All skus go into one group, so the adapter's index maps directly onto a position
                // in goodsdata.getSku().
                Product.Classify mClassify=new Product.Classify("规格",goodsdata.getSku());
                classifies.add(mClassify);
                ProductAdapter mProductAdapter = new ProductAdapter(context, classifies, new OnNoticeListener() {
                    @Override
                    public void setNoticeListener(int type, int index, String title) {
                        // Only the index is used; type and title are ignored.
                        guige=goodsdata.getSku().get(index);

                        GlideUtil.showImg(context, guige.getImg(),imageView);
                        price.setText(guige.getSecond_price()+"元");
                        if(!TextUtils.isEmpty(guige.getValue())){
                            skuvalue.setText("选择："+guige.getValue());
                        }

                        // The quantity restarts at 1 whenever another sku is picked.
                        number.setText("1");

                    }
                });
                productView.setAdapter(mProductAdapter);

            }
        }




    }




    /**
     * Toggles: when hidden it shows at the bottom and dims the activity to half alpha; when shown
     * it dismisses, and the dismiss listener restores full alpha.
     */
    public void showPopupWindow() {
        if (!this.isShowing()) {
            conentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            this.showAtLocation(conentView, Gravity.BOTTOM, 0, 0);
            AllUtils.backgroundAlpha(0.5f, ((Activity) context).getWindow());
        } else {
            this.dismiss();
        }
    }


}
