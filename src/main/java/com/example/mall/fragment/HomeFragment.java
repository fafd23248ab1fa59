/*
 * Builds the home page: two image carousels, a flipping notice strip, a fixed five-entry menu, a
 * horizontal row of hot goods and a list of recommended goods, each fed by its own request.
 * initView binds the views. initData wires the listeners and adapters, then fires the requests.
 * Pull-to-refresh repeats the banner, notice and goods requests but not the menu or the web URLs.
 * Responses land in fields that the click handlers read later, so each handler checks for data
 * that has not arrived yet. Banner data is cached with ACache as JSON and replayed when the banner
 * request fails.
 */
package com.example.mall.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mall.R;
import com.example.mall.activity.Category;
import com.example.mall.activity.GoodsDetails;
import com.example.mall.activity.GoodsList;
import com.example.mall.activity.Search;
import com.example.mall.activity.Web;
import com.example.mall.adapter.HomeGoodsAdapter;
import com.example.mall.adapter.HomeItemAdapter;
import com.example.mall.adapter.TitleAdapter;
import com.example.mall.bean.BannerBean;
import com.example.mall.bean.GoodsBean;
import com.example.mall.bean.MenuBean;
import com.example.mall.bean.NoticeBean;
import com.example.mall.bean.WebUrlBean;
import com.example.mall.utils.ImageFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hacknife.carouselbanner.Banner;
import com.hacknife.carouselbanner.CarouselBanner;
import com.hacknife.carouselbanner.interfaces.OnCarouselItemClickListener;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.prirovik.common.base.BaseFragment;
import com.prirovik.common.http.HttpClient;
import com.prirovik.common.http.JsonBean;
import com.prirovik.common.http.TradeHttpCallback;
import com.prirovik.common.them.Eyes;
import com.prirovik.common.utils.acache.ACache;
import com.prirovik.common.widget.NoScrollGridView;
import com.prirovik.common.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements  View.OnClickListener {


	private NoScrollGridView gridview;
	/**
	 * banner shows the up images and banner1 the down images from the same BannerBean.
	 */
	private CarouselBanner banner,banner1;
	private RecyclerView newsGoodslist;
	private ViewFlipper marqueeView;
	private ACache aCache;
	private SmartRefreshLayout refreshLayout;//刷新加载
	private NoScrollListView listview;
	@Override
	public View initView() {
		View mView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_home, null);
		// Pads the top block by the status bar height so its content starts below the status bar.
		mView.findViewById(R.id.topview).setPadding(0,Eyes.getStatusBarHeight(getActivity()),0,0);
		banner=mView.findViewById(R.id.banner);
		banner1=mView.findViewById(R.id.banner1);
		marqueeView=mView.findViewById(R.id.marquee_view);
		marqueeView.setOnClickListener(this);
		gridview=mView.findViewById(R.id.gridview);
		newsGoodslist=mView.findViewById(R.id.news_goodslist);
		listview=mView.findViewById(R.id.listview);
		mView.findViewById(R.id.all).setOnClickListener(this);
		mView.findViewById(R.id.search).setOnClickListener(this);
		refreshLayout=mView.findViewById(R.id.refreshLayout);
		return mView;
	}

	@Override
	public void initData() {
		super.initData();
		// Only pull-to-refresh is used, so onLoadmore below stays empty.
		refreshLayout.setEnableLoadmore(false);
		refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshLayout) {

			}

			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// setMenu and getUrl are not repeated, so menu links keep the URLs from the first
				// load.
				setBanner();
				setMarqueeView();
				getGoods();
			}
		});
		aCache=ACache.get(getActivity());
		// The ImageFactory is handed to Banner before setBanner's callbacks can call initBanner on
		// either carousel.
		Banner.init(new ImageFactory());
		banner.setOnCarouselItemClickListener(new OnCarouselItemClickListener() {
			@Override
			public void onItemClick(int position, String content) {
				// Taps are ignored until banner data has arrived or been read from cache, and on an
				// image that the latest data no longer lists. Type "1" opens url as a web page; any
				// other type treats url as a goods id for GoodsDetails.
				if (bannerdata==null||bannerdata.getUp()==null||position>=bannerdata.getUp().size()){
					return;
				}
				if ("1".equals(bannerdata.getUp().get(position).getType())){
					Web.startWebActivity(getActivity(),"",bannerdata.getUp().get(position).getUrl(),"");
				}else {
				    Intent is=new Intent(getActivity(),GoodsDetails.class);
				    is.putExtra("id",bannerdata.getUp().get(position).getUrl());
				    startActivity(is);
				    }
			}
		});
		banner1.setOnCarouselItemClickListener(new OnCarouselItemClickListener() {
			@Override
			public void onItemClick(int position, String content) {
				// Same rules as the upper carousel, applied to the down list.
				if (bannerdata==null||bannerdata.getDown()==null||position>=bannerdata.getDown().size()){
					return;
				}
				if ("1".equals(bannerdata.getDown().get(position).getType())){
					Web.startWebActivity(getActivity(),"",bannerdata.getDown().get(position).getUrl(),"");
				}else {
					Intent is=new Intent(getActivity(),GoodsDetails.class);
					is.putExtra("id",bannerdata.getDown().get(position).getUrl());
					startActivity(is);
				}
			}
		});
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		newsGoodslist.setLayoutManager(layoutManager);
		// Both adapters hold the list fields that getGoods refills in place.
		homeItemAdapter=new HomeItemAdapter(getActivity(),homeitemlist);
		newsGoodslist.setAdapter(homeItemAdapter);
		homeGoodsAdapter=new HomeGoodsAdapter(getActivity(),homegoodslist);
		listview.setAdapter(homeGoodsAdapter);
		setMenu();
		setBanner();
		setMarqueeView();
		getGoods();
		// Web URLs are fetched last; until they arrive, menu entries 1 to 4 do nothing when
		// tapped.
		getUrl();
	}
	private void getUrl() {
		HttpClient.getInstance().posts("/api/index/webUrl", null, new TradeHttpCallback<JsonBean<WebUrlBean>>() {

			@Override
			public void onSuccess(JsonBean<WebUrlBean> data) {
				// Stored for the menu; if the request fails it stays null and those entries stay
				// inert.
				webUrlBean = data.getData();
			}
		});
	}

	WebUrlBean webUrlBean;
	/**
	 * Latest banner data, from the server or the cache, read by both carousel click listeners.
	 */
	BannerBean bannerdata;
	private void setBanner() {
		HttpClient.getInstance().posts("/api/index/getad", null, new TradeHttpCallback<JsonBean<BannerBean>>() {

            @Override
            public void onSuccess(JsonBean<BannerBean> data) {
                bannerdata=data.getData();
                // A carousel is reset only when its list is non-empty. An empty response keeps the
                // old images, but bannerdata now holds the empty list, so taps on those images
                // fail the bound check and are ignored.
                if (null != bannerdata.getUp() && bannerdata.getUp().size() > 0) {
                    List<String> list = new ArrayList<>();
                    for (int i=0;i<bannerdata.getUp().size();i++){
                        list.add(bannerdata.getUp().get(i).getImg());
                    }
                    banner.initBanner(list);//设置内容
                }
                if (null != bannerdata.getDown() && bannerdata.getDown().size() > 0) {
                    List<String> list = new ArrayList<>();
                    for (int i=0;i<bannerdata.getDown().size();i++){
                        list.add(bannerdata.getDown().get(i).getImg());
                    }
                    banner1.initBanner(list);//设置内容
                }
                // The whole response is saved as JSON under "banner" for onError to reuse.
                aCache.put("banner", new Gson().toJson(bannerdata));
            }

            @Override
            public void onError(Response<JsonBean<BannerBean>> response) {
                super.onError(response);
                // On failure, the last cached response is parsed and shown the same way. With no
                // cache nothing changes, and a parse exception is caught and leaves bannerdata as
                // it was.
                String str=aCache.getAsString("banner");
                if (!TextUtils.isEmpty(str)){
                    try {
                        Gson gson = new Gson();
                        bannerdata = gson.fromJson(str, new TypeToken<BannerBean>(){}.getType());//json转对象
                        if (null != bannerdata.getUp() && bannerdata.getUp().size() > 0) {
                            List<String> list = new ArrayList<>();
                            for (int i=0;i<bannerdata.getUp().size();i++){
                                list.add(bannerdata.getUp().get(i).getImg());
                            }
                            banner.initBanner(list);//设置内容
                        }
                        if (null != bannerdata.getDown() && bannerdata.getDown().size() > 0) {
                            List<String> list = new ArrayList<>();
                            for (int i=0;i<bannerdata.getDown().size();i++){
                                list.add(bannerdata.getDown().get(i).getImg());
                            }
                            banner1.initBanner(list);//设置内容
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
	}

	private void setMenu() {
		// Menu entries are built locally, and their order matches the position checks below: 0
		// opens Category, and 1 to 4 open the matching web URL.
		List<MenuBean> list=new ArrayList<>();
		list.add(new MenuBean(R.mipmap.img23,"商品分类"));
		list.add(new MenuBean(R.mipmap.img24,"企业介绍"));
		list.add(new MenuBean(R.mipmap.img25,"品牌加盟"));
		list.add(new MenuBean(R.mipmap.img26,"后期服务"));
		list.add(new MenuBean(R.mipmap.img27,"联系我们"));
		TitleAdapter adapter=new TitleAdapter(getActivity(),list);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				if (position==0){
					Intent is=new Intent(getActivity(),Category.class);
					startActivity(is);
				}else if (1==position){
					// Each web entry is ignored until getUrl has succeeded.
					if (webUrlBean==null){
						return;
					}
					Web.startWebActivity(getActivity(),"企业介绍",webUrlBean.getWeburl_one(),"");
				}else if (2==position){
					if (webUrlBean==null){
						return;
					}
					Web.startWebActivity(getActivity(),"品牌加盟",webUrlBean.getWeburl_two(),"");
				}else if (3==position){
					if (webUrlBean==null){
						return;
					}
					Web.startWebActivity(getActivity(),"后期服务",webUrlBean.getWeburl_three(),"");
				}else if (4==position){
					if (webUrlBean==null){
						return;
					}
					Web.startWebActivity(getActivity(),"联系我们",webUrlBean.getWeburl_four(),"");
				}
			}
		});
	}
	HomeItemAdapter homeItemAdapter;
	HomeGoodsAdapter homeGoodsAdapter;
	List<GoodsBean.InfosBean> homeitemlist=new ArrayList<>();
	List<GoodsBean.InfosBean> homegoodslist=new ArrayList<>();
	private void getGoods() {
		Map<String,String> map=new HashMap<>();
		// is_hot=1 fills the horizontal row; the second request, with is_recommend=1, fills the
		// vertical list.
		map.put("is_hot","1");
		HttpClient.getInstance().posts("/api/goods/goodsList", map, new TradeHttpCallback<JsonBean<GoodsBean>>() {

            @Override
            public void onSuccess(JsonBean<GoodsBean> data) {
                homeitemlist.clear();
                homeitemlist.addAll(data.getData().getInfos());
                homeItemAdapter.notifyDataSetChanged();
                if (homeitemlist.size()>0){
                    // A footer view is added after the goods whenever the loaded list is
                    // non-empty.
                    homeItemAdapter.addFooterView(LayoutInflater.from(getActivity()).inflate(R.layout.home_item_left,null));
                }
            }
        });
		Map<String,String> map1=new HashMap<>();
		map1.put("is_recommend","1");
		HttpClient.getInstance().posts("/api/goods/goodsList", map1, new TradeHttpCallback<JsonBean<GoodsBean>>() {

            @Override
            public void onSuccess(JsonBean<GoodsBean> data) {
                homegoodslist.clear();
                homegoodslist.addAll(data.getData().getInfos());
                homeGoodsAdapter.notifyDataSetChanged();
                // The recommended goods end the pull-to-refresh, whether they load or fail.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(Response<JsonBean<GoodsBean>> response) {
                super.onError(response);
                refreshLayout.finishRefresh();
            }
        });
	}
    /**
     * 消息
     */

    List<NoticeBean.NoticesBean> notices;
    private void setMarqueeView() {
        HttpClient.getInstance().posts("/api/notice/notice", null, new TradeHttpCallback<JsonBean<NoticeBean>>() {
            @Override
            public void onSuccess(JsonBean<NoticeBean> data) {
                // A null notice list leaves the previous notices and flipper views in place.
                if (data.getData().getNotices()!=null){
                    notices = data.getData().getNotices();
                    //设置公告消息
                    marqueeView.removeAllViews();
                    // Children are added in list order, so the flipper's child index i matches
                    // notices.get(i) for the click handler.
                    for (int i = 0; i < notices.size(); i++) {
                        View inflate = View.inflate(getActivity(), R.layout.item_notify, null);
                        TextView textView = inflate.findViewById(R.id.notify);
                        textView.setText(notices.get(i).getTitle());
                        marqueeView.addView(inflate);
                    }
                    // Flipping runs only with two or more notices; a single notice stays still.
                    if (notices.size()>=2){
                        marqueeView.setAutoStart(true);
                        marqueeView.startFlipping();//开始滚动

                    }else {
                        marqueeView.setAutoStart(false);
                        marqueeView.stopFlipping();//停止滚动
                    }

                }
            }
        });
    }

	@Override
	public void onClick(View view) {
		if (view.getId()==R.id.marquee_view){
			if (notices!=null&&notices.size()>0){
				// The displayed child index picks the notice on screen, and its title and content
				// are passed with an empty URL argument.
				Web.startWebActivity(getActivity(),notices.get(marqueeView.getDisplayedChild()).getTitle(),"",notices.get(marqueeView.getDisplayedChild()).getContent());
			}
		}else if (view.getId()==R.id.all){
			Intent is=new Intent(getActivity(),GoodsList.class);
			// Opens the full goods list with the same is_recommend filter as the home list.
			is.putExtra("is_recommend","1");
			startActivity(is);
		}else if (view.getId()==R.id.search){
			Intent is=new Intent(getActivity(), Search.class);
			startActivity(is);
		}
	}
}
