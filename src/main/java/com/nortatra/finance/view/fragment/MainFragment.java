/*
 * Shows one category's feed: banners plus a paged list in a pull-to-refresh RecyclerView, with a
 * loading overlay on the first fetch and a retry panel when that fetch fails. The first fetch runs
 * from loadData only once the view is built, the page is visible and nothing has loaded yet. It
 * requests the banners, then the first list page whether or not the banners came back. Later pages
 * come from the refresh layout's listener, which either resets page and replaces the list or
 * appends the next page. The page and firstLoad fields and the adapter are shared by all these
 * callbacks.
 */
package com.nortatra.finance.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.nortatra.finance.R;
import com.nortatra.finance.net.Api;
import com.nortatra.finance.net.converter.JsonConverterFactory;
import com.nortatra.finance.bean.BannerBean;
import com.nortatra.finance.bean.CateListBean;
import com.nortatra.finance.support.DividerItemDecoration;
import com.nortatra.finance.support.Logger;
import com.nortatra.finance.view.adapter.MainFragmentAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.f;
import com.lcodecore.tkrefreshlayout.header.GoogleDotView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 首页
 */
public class MainFragment extends BaseFragment {
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.rl_progress)
    RelativeLayout rlProgress;

    @BindView(R.id.dotView)
    GoogleDotView dotView;
    @BindView(R.id.rl_retry)
    RelativeLayout rlRetry;

    /**
     * Inflated once and reused while one activity hosts this retained instance: later
     * onCreateView calls return this same view instead of inflating again.
     */
    private View rootView;
    //页面是否初始化完毕
    private boolean viewReady;
    //分类id
    private String cateId = "";
    //加载的页数
    private int page = 1;
    /**
     * The adapter is created in initViews on each fresh inflate. onResume and onPause call it, so
     * they rely on onCreateView having run first.
     */
    private MainFragmentAdapter adapter;
    //第一次加载
    boolean firstLoad = true;

    //保存实例状态
    public MainFragment() {
        // Keeps this instance across configuration changes instead of recreating it.
        setRetainInstance(true);
    }

    public static MainFragment newInstance(String cateId) {
        MainFragment fragment = new MainFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cateId", cateId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view made for an earlier activity, as before a rotation, holds that activity, so this
        // one gets a new view, and page 1 is loaded into it once the new pager shows this page.
        if (rootView != null && rootView.getContext() != activity) {
            rootView = null;
            firstLoad = true;
            page = 1;
            userVisible = false;
        }
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main, container, false);
            ButterKnife.bind(this, rootView);
            Bundle bundle = getArguments();
            // getArguments() returns null unless arguments were set, as newInstance does, and
            // getString would then throw.
            cateId = bundle.getString("cateId");
            initViews();
            viewReady = true;
            // This covers a page that became visible before its view existed: setUserVisibleHint's
            // call to loadData did nothing then, because viewReady was still false.
            loadData();
        }
        return rootView;
    }

    private void initViews() {
        adapter = new MainFragmentAdapter(activity);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        recyclerview.setAdapter(adapter);

        ProgressLayout headerView = new ProgressLayout(getActivity());
        headerView.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOverScrollRefreshShow(false);
        // Handler a resets page to 1 and replaces the list. Handler b requests the current page
        // value and appends the result; page already points past the last page loaded, so b
        // fetches the next one.
        refreshLayout.setOnRefreshListener(new f() {
            @Override
            public void a(TwinklingRefreshLayout refreshLayout) {
                page = 1;
                loadCateList(true);
            }

            @Override
            public void b(TwinklingRefreshLayout refreshLayout) {
                loadCateList(false);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes what onPause stops, also when the page was paused without being stopped.
        adapter.startBannerAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        adapter.stopBannerAutoPlay();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void showLoading() {
        rlProgress.setVisibility(View.VISIBLE);
        dotView.setCir_x(-50);
        dotView.setScaleX(1.5f);
        dotView.setScaleY(1.5f);
        dotView.a(0f, 0f);
    }

    public void hideLoading() {
        dotView.a();
        rlProgress.setVisibility(View.GONE);
    }

    public void showRetry() {
        rlRetry.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tv_retry)
    void onButtonRetryClick() {
        // firstLoad is still true after a failed first fetch, so the next list page that arrives
        // will also clear the loading state and the flag.
        rlRetry.setVisibility(View.GONE);
        refreshLayout.e();
    }

    @Override
    protected void loadData() {
        // All three flags must hold. viewReady is set in onCreateView, userVisible in
        // setUserVisibleHint, and firstLoad stays true until a non-empty list page arrives.
        // Whichever comes last, view creation or becoming visible, starts the fetch.
        if (viewReady && userVisible && firstLoad) {
            showLoading();
            loadBanners();
        }
    }

    private void loadBanners() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://203.0.113.1:8010/")
                .addConverterFactory(JsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        Call<BannerBean> call = api.getBanner(cateId);
        call.enqueue(new Callback<BannerBean>() {
            @Override
            public void onResponse(Call<BannerBean> call, Response<BannerBean> response) {
                try {
                    BannerBean bannerBean = response.body();
                    // A null body skips the banners, and a null data list throws inside the try
                    // and is only logged. In both cases the list load below still runs, so banners
                    // never block the first page.
                    if (bannerBean != null && !bannerBean.getData().isEmpty()) {
                        adapter.setBanners(bannerBean.getData());
                    }
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
                loadCateList(true);
            }

            @Override
            public void onFailure(Call<BannerBean> call, Throwable throwable) {
                loadCateList(true);
            }
        });
    }


    /**
     * The refresh flag decides two things: whether a non-empty page replaces or extends the list,
     * and whether f or g is called on the refresh layout at the end. page is read when the request
     * is built.
     */
    private void loadCateList(boolean refresh) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://203.0.113.1:8020/")
                .addConverterFactory(JsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        Call<CateListBean> call = api.getInfoList(cateId, page);
        call.enqueue(new Callback<CateListBean>() {
            @Override
            public void onResponse(Call<CateListBean> call, Response<CateListBean> response) {
                try {
                    CateListBean cateListBean = response.body();
                    // If assertions are not enabled, a null body passes this line and getData
                    // throws a NullPointerException, which the catch below handles.
                    assert cateListBean != null;
                    List<CateListBean.DataBean> cateList = cateListBean.getData();
                    // An empty page leaves page unchanged, so a later append requests the same
                    // page again. Only during the first load does an empty page show the retry
                    // panel.
                    if (!cateList.isEmpty()) {
                        if (firstLoad) {
                            firstLoad = false;
                            hideLoading();
                        }
                        if (refresh) {
                            adapter.setCateList(cateList);
                        } else {
                            adapter.addCateList(cateList);
                        }
                        // page advances only after a non-empty page. For example, the first load
                        // requests page 1 and leaves page at 2. The next append requests 2 and
                        // leaves 3, and a refresh resets page to 1 before its request.
                        page++;
                    } else if (firstLoad) {
                        // An empty first page ends the loading view as a failed first load does.
                        hideLoading();
                        showRetry();
                    }
                } catch (Exception e) {
                    // An exception while reading the body or filling the adapter counts as a
                    // failed load. Only the first load shows retry; later failures leave the list
                    // as it was.
                    if (firstLoad) {
                        hideLoading();
                        showRetry();
                    }
                }
                // This runs after every response, whether the page loaded, came back empty or
                // threw.
                if (refresh) {
                    refreshLayout.f();
                } else {
                    refreshLayout.g();
                }
            }

            @Override
            public void onFailure(Call<CateListBean> call, Throwable t) {
                // A network failure leaves page and the list unchanged and keeps firstLoad true,
                // so the retry panel leads to another first fetch.
                if (firstLoad) {
                    hideLoading();
                    LogUtils.e("=======》》》 重试");
                    showRetry();
                }
                if (refresh) {
                    refreshLayout.f();
                } else {
                    refreshLayout.g();
                }
            }
        });
    }

}
