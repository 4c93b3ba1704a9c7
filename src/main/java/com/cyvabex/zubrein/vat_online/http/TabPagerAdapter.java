/*
 * Feeds a pager the fragments in the order they were added: getItem returns one by position and
 * getCount reports the list size.
 */
package com.cyvabex.zubrein.vat_online.http;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {


    private final List<Fragment> fragments = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * The pager reads getCount when laying out pages, so add fragments before attaching the
     * adapter or call notifyDataSetChanged afterwards.
     */
    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


}
