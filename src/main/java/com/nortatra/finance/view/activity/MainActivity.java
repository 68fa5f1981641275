package com.nortatra.finance.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.nortatra.finance.R;
import com.nortatra.finance.bean.CateBean;
import com.nortatra.finance.net.Api;
import com.nortatra.finance.net.converter.JsonConverterFactory;
import com.nortatra.finance.support.Logger;
import com.nortatra.finance.view.adapter.CategoryPagerAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 主页: one pager page per category, titled with the category's name.
 */
public class MainActivity extends BaseActivity {

    private ViewPager viewPager;

    public static Intent newIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        loadCategories();
    }

    private void loadCategories() {
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://203.0.113.10:8020/")
                .addConverterFactory(JsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        api.getCateList().enqueue(new Callback<CateBean>() {
            @Override
            public void onResponse(Call<CateBean> call, Response<CateBean> response) {
                CateBean cateBean = response.body();
                if (cateBean != null && cateBean.getData() != null) {
                    viewPager.setAdapter(new CategoryPagerAdapter(getSupportFragmentManager(), cateBean.getData()));
                }
            }

            @Override
            public void onFailure(Call<CateBean> call, Throwable t) {
                Logger.error("getCateList " + t.getMessage());
            }
        });
    }
}
