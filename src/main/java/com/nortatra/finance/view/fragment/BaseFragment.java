/*
 * Base for the app's fragments: it keeps the attaching activity, logs creation and destruction by
 * subclass name, and turns each switch to visible into a call to loadData. loadData does nothing
 * here, so subclasses override it to fetch their data when the page is shown.
 */
package com.nortatra.finance.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortatra.finance.support.Logger;

/**
 * 基Fragment
 */
public abstract class BaseFragment extends Fragment {
    protected Activity activity;
    //该fragment对用户是否可见
    protected boolean userVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to a context that is not
        // an Activity.
        this.activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.error("---------->>> this " + this.getClass().getSimpleName() + " is onCreate");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The flag is stored before loadData runs, so an override can use it as a gate.
        userVisible = isVisibleToUser;

        if (isVisibleToUser) {
            loadData();
        }
    }

    //加载数据
    protected void loadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.error("---------->>> this " + this.getClass().getSimpleName() + " is onDestroy");
    }
}
