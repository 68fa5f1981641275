/*
 * Retrofit service interface for the backend's splash, banner, version, category and info-list
 * endpoints. The relative paths resolve against the base URL set where the service is built. Most
 * calls send an app_tag header; the category and info-list calls do not.
 */
package com.nortatra.finance.net;

import com.nortatra.finance.bean.BannerBean;
import com.nortatra.finance.bean.CateBean;
import com.nortatra.finance.bean.CateListBean;
import com.nortatra.finance.bean.CheckVersionBean;
import com.nortatra.finance.bean.SplashBean;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Api {

    @POST("carmsg/adversplash/getAdver")
    @Headers("app_tag: finance")
    Call<SplashBean> getSplash();

    @GET("carmsg/adver/getAdver")
    @Headers("app_tag: finance")
    Call<BannerBean> getBanner(@Query("cateid") String str);

    @POST("movie/financeapk/getFinanceApk")
    @Headers("app_tag: finance")
    Call<CheckVersionBean> getVersion();

    /**
     * Hits the same endpoint as getVersion but returns the raw body, skipping the bean mapping.
     */
    @POST("movie/financeapk/getFinanceApk")
    @Headers("app_tag: finance")
    Call<ResponseBody> getApkResponse();

    @GET("movie/financecate/getFinanceCateList")
    Call<CateBean> getCateList();

    /**
     * finance_type and pageNo are sent as URL query parameters even though the method is POST.
     */
    @POST("movie/financeinfo/getFinanceInfoList")
    Call<CateListBean> getInfoList(
            @Query("finance_type") String finance_type,
            @Query("pageNo") int page
    );

}
