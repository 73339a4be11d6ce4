/*
 * Base for screens showing a tab strip over swipeable pages. onCreateView inflates tabs_page,
 * attaches a MyBaseTabPageAdapter built on the child fragment manager to the ViewPager, binds the
 * TabPageIndicator to it, and only then calls initializeTabs so the subclass can fill its data and
 * notify both. The adapter asks the subclass for the page count, each page fragment and each tab
 * title.
 */
package com.obdeno.jcons.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdeno.jcons.R;
import com.viewpagerindicator.TabPageIndicator;

public abstract class BaseTabPageFragment extends BasePageFragment {
    protected ViewPager mTabPager;
    protected TabPageIndicator indicator;
    protected MyBaseTabPageAdapter adapter;
    private String TAG = "BaseFragmentStatePagerAdapter";

    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.tabs_page, container, false);
        mTabPager = (ViewPager) mView.findViewById(R.id.pager);
        // Keeps up to two pages on each side of the current one alive; on tab 0 of five, pages 0
        // to 2 are kept and 3 and 4 may be destroyed.
        mTabPager.setOffscreenPageLimit(2);
        indicator = (TabPageIndicator) mView.findViewById(R.id.indicator);
        // Pages are children of this fragment, so they are saved and destroyed along with it.
        adapter = new MyBaseTabPageAdapter(getChildFragmentManager());

        mTabPager.setAdapter(adapter);
        // Must follow setAdapter: TabPageIndicator.setViewPager throws IllegalStateException for a
        // pager without an adapter.
        indicator.setViewPager(mTabPager);
        initializeTabs();
        return mView;


    }

    protected abstract void initializeTabs();

    @Override
    public void fetchData() {}

    protected abstract BasePageFragment getFragmentAtIndex(int i);

    protected abstract int getFragmentCount();

    protected abstract CharSequence getTabTitle(int position);

    /**
     * FragmentStatePagerAdapter destroys pages outside the offscreen limit but keeps their saved
     * state, so getItem must return a new fragment each time it is called.
     */
    public class MyBaseTabPageAdapter extends FragmentStatePagerAdapter {

        public MyBaseTabPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return getFragmentAtIndex(i);
        }


        @Override
        public int getCount() {
            return getFragmentCount();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return getTabTitle(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);

        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }
    }

}
