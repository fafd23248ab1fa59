/*
 * Shows the user's shopping cart as a checkable list with a running total, with a grid of new
 * goods below it, and switches between checkout mode and delete mode. initData builds the adapter
 * over the shared cartlist and fetches both lists. getCart refills cartlist in place and clears
 * every selection, and it runs again when a MessageEvent with code Constants.CART arrives or a
 * delete succeeds. Row notices and the select-all box both lead to setMonryAndTotal, which keeps
 * the total label and the select-all box in step with the rows. The bottom button sends the
 * selected ids to the delete call or the choose call, depending on isEdit.
 */
package com.example.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.activity.ConfirmOrder;
import com.example.mall.activity.MallMain;
import com.example.mall.adapter.CartAdapter;
import com.example.mall.adapter.GridGoodsAdapter;
import com.example.mall.bean.CartBean;
import com.example.mall.bean.GoodsBean;
import com.prirovik.common.Constants;
import com.prirovik.common.base.BaseFragment;
import com.prirovik.common.bean.MessageEvent;
import com.prirovik.common.http.HttpClient;
import com.prirovik.common.http.JsonBean;
import com.prirovik.common.http.TradeHttpCallback;
import com.prirovik.common.interfaces.OnNoticeListener;
import com.prirovik.common.utils.Arith;
import com.prirovik.common.utils.ToastUtil;
import com.prirovik.common.widget.NoScrollGridView;
import com.prirovik.common.widget.NoScrollListView;
import com.prirovik.common.widget.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车
 */
public class CartFragment extends BaseFragment implements View.OnClickListener{

	private TitleBarView titleBarView;
	/**
	 * When true, the title bar reads 完成, the description strip is hidden and the bottom button
	 * deletes; when false, the button checks out.
	 */
	private boolean isEdit=false;
	private NoScrollGridView gridview;
	private NoScrollListView listview;
	LinearLayout desc;
	Button add;
	TextView heji;
	LinearLayout btview;
	private CheckBox allCheck;
	/**
	 * Shared by reference with CartAdapter, so it is only cleared and refilled, never replaced.
	 */
	List<CartBean> cartlist=new ArrayList<>();
	CartAdapter adapter;
	/**
	 * A type of 1 makes initData show the title bar's back button, which finishes the host
	 * activity.
	 */
	public static CartFragment newInstance(int type) {
		CartFragment fragmentFirst = new CartFragment();
		Bundle bundle=new Bundle();
		bundle.putInt("type",type);
		fragmentFirst.setArguments(bundle);
		return fragmentFirst;
	}

	@Override
	protected boolean useEventBus() {
		return true;
	}

	@Override
	protected void onEventComing(MessageEvent event) {
		super.onEventComing(event);
		// A Constants.CART event reloads the cart, which also resets all selections.
		if (event.getCode()==Constants.CART){
			getCart();
		}
	}
	@Override
	public View initView() {
		View mView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_cart, null);
		titleBarView = mView.findViewById(R.id.title_bar);
		gridview = (NoScrollGridView) mView.findViewById(R.id.gridview);
		mView.findViewById(R.id.guangguang).setOnClickListener(this);
		listview = (NoScrollListView) mView.findViewById(R.id.listview);
		View v=mView.findViewById(R.id.not);
		listview.setEmptyView(v);
		View head= LayoutInflater.from(getActivity()).inflate(R.layout.cart_head,null);
		// The header is added here, before initData calls setAdapter on the list.
		listview.addHeaderView(head);
		desc=mView.findViewById(R.id.desc);
		add=mView.findViewById(R.id.add);
		add.setOnClickListener(this);
		heji=mView.findViewById(R.id.heji);
		allCheck=mView.findViewById(R.id.all);
		allCheck.setOnClickListener(this);
		btview=mView.findViewById(R.id.btview);
		return mView;
	}

	@Override
	public void initData() {
		super.initData();
		Bundle bundle=getArguments();
		if (bundle!=null){
			if (1==bundle.getInt("type")){
				titleBarView.setLeftBtnVisable(true);
			}
		}
		titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
			@Override
			public void leftClick() {
				getActivity().finish();
			}

			@Override
			public void rightClick() {
				// The labels set in each branch describe the mode being entered; isEdit is flipped
				// only after them.
				if (isEdit){
					titleBarView.setRightText("管理");//完成→管理
					desc.setVisibility(View.VISIBLE);
					add.setText("结算");//删除→结算
				}else {
					titleBarView.setRightText("完成");
					desc.setVisibility(View.GONE);
					add.setText("删除");//结算→删除
				}
				isEdit=!isEdit;
			}
		});
		adapter=new CartAdapter(getActivity(),cartlist);
		adapter.setOnNoticeListener(new OnNoticeListener() {
			@Override
			public void setNoticeListener(int position, int operation, String msg) {
				// Every notice from the adapter recomputes the total and the select-all state; its
				// arguments are not used.
				setMonryAndTotal();
			}
		});
		listview.setAdapter(adapter);
		getCart();
		getList();
	}

	private void getCart() {
		HttpClient.getInstance().posts("/api/cart/cartList", null, new TradeHttpCallback<JsonBean<List<CartBean>>>() {

            @Override
            public void onSuccess(JsonBean<List<CartBean>> data) {
                // The list is refilled in place because the adapter holds this same list.
                cartlist.clear();
                cartlist.addAll(data.getData());
                adapter.notifyDataSetChanged();
                if (cartlist.size()>0){
                    btview.setVisibility(View.VISIBLE);
                    // Each reload starts with nothing selected, so the total becomes 0. setChecked
                    // must run before setMonryAndTotal because the total reads the select flags.
                    setChecked(false);
                    setMonryAndTotal();
                }else {
                    // With an empty cart the bottom bar is hidden and the total is not recomputed.
                    btview.setVisibility(View.GONE);
                }
            }
        });
	}
	private void getList() {
		Map<String,String> map=new HashMap<>();
		map.put("is_new","1");
		HttpClient.getInstance().posts("/api/goods/goodsList", map, new TradeHttpCallback<JsonBean<GoodsBean>>() {
            @Override
            public void onSuccess(JsonBean<GoodsBean> data) {
                gridview.setAdapter(new GridGoodsAdapter(getActivity(),data.getData().getInfos()));
            }
        });
	}
	/**
	 * Sums amount times second_price over the selected rows with Arith's string arithmetic. For
	 * example, selected rows of 2 at 9.5 and 1 at 3 give 19 + 3 = 22. Select-all is checked only
	 * when every row is selected, and an empty list counts as all selected.
	 */
	private void setMonryAndTotal() {
		int size=cartlist.size();
		String money="0";
		int num=0;
		for (int i=0;i<size;i++){
			if (cartlist.get(i).isSelect()){
				money=Arith.addtostring(Arith.mul(cartlist.get(i).getAmount(),cartlist.get(i).getSecond_price()),money);
				num++;
			}
		}
		heji.setText(money);
		if (num==cartlist.size()){
			allCheck.setChecked(true);
		}else {
			allCheck.setChecked(false);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId()==R.id.guangguang){
			if (getActivity() instanceof MallMain) {
				((MallMain)getActivity()).setIndex(0);
			} else {
				getActivity().finish();
			}
		}else if (view.getId()==R.id.all){
			// The box has already toggled when the click arrives, so its new state is applied to
			// every row.
			setChecked(allCheck.isChecked());
			setMonryAndTotal();
		}else if (view.getId()==R.id.add){
			int size=cartlist.size();
			// Builds a comma-terminated id string. For example, selected ids 3 and 7 give "3,7,",
			// and the trailing comma is cut off before sending.
			String ids="";
			for (int i=0;i<size;i++){
				if (cartlist.get(i).isSelect()){
					ids=ids+cartlist.get(i).getId()+",";
				}
			}
			if (ids.length()==0){
				ToastUtil.show("请选择商品");
				return;
			}
			if (isEdit){
				Map<String,String> map=new HashMap<>();
				map.put("cart_id",ids.substring(0,ids.length()-1));
				HttpClient.getInstance().posts("/api/cart/delCart", map, new TradeHttpCallback<JsonBean<List<String>>>() {

                    @Override
                    public boolean showLoadingDialog() {
                        return true;
                    }

                    @Override
                    public void onSuccess(JsonBean<List<String>> data) {
                        // Reloading after a delete also clears selections and resets the total.
                        getCart();
                    }
                });
			}else {
				Map<String,String> map=new HashMap<>();
				// choose=1 marks the selected cart rows on the server, and ConfirmOrder opens only
				// after that call succeeds; the intent carries no extras.
				map.put("choose","1");
				map.put("cart_id",ids.substring(0,ids.length()-1));
				HttpClient.getInstance().posts("/api/cart/chooseCartGood", map, new TradeHttpCallback<JsonBean<List<String>>>() {

                    @Override
                    public boolean showLoadingDialog() {
                        return true;
                    }

                    @Override
                    public void onSuccess(JsonBean<List<String>> data) {
                        Intent is=new Intent(getActivity(),ConfirmOrder.class);
                        startActivity(is);
                    }
                });
			}
		}
	}

	/**
	 * Sets every row's flag and the select-all box together, then redraws. It does not update the
	 * total, so callers follow it with setMonryAndTotal.
	 */
	private void setChecked(boolean selectFlag) {
		int size=cartlist.size();
		for (int i=0;i<size;i++){
			cartlist.get(i).setSelect(selectFlag);
		}
		allCheck.setChecked(selectFlag);
		adapter.notifyDataSetChanged();
	}
}
