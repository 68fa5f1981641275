/*
 * Feeds a view pager one MainFragment per category, each built in the constructor from that
 * category's finance_cateid turned into a string. The fragment list and the category list share
 * indexes, so page i shows fragment i under the name of category i.
 */
package com.nortatra.finance.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.nortatra.finance.bean.CateBean;
import com.nortatra.finance.view.fragment.MainFragment;

import java.util.ArrayList;
import java.util.List;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Filled once in the constructor, so categories added to the list later add no pages, since
     * getCount reads this list.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<CateBean.DataBean> cates;

    public CategoryPagerAdapter(FragmentManager fm, List<CateBean.DataBean> cates) {
        super(fm);
        this.cates = cates;
        for (CateBean.DataBean category : cates) {
            fragments.add(MainFragment.newInstance(String.valueOf(category.getFinance_cateid())));
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return cates.get(position).getFinance_catename();
    }


}
