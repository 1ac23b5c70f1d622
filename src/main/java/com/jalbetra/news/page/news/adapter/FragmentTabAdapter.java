/*
 * Backs a ViewPager with two parallel lists, fragments and their titles, filled by addFragment and
 * emptied by clear. getItemId uses each fragment's hashCode, so a new fragment at the same
 * position gets a new id. Combined with POSITION_NONE from getItemPosition, a call to
 * notifyDataSetChanged after rebuilding the lists makes the pager drop every page and ask for it
 * again.
 */
package com.jalbetra.news.page.news.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {

    /**
     * Entry i of fragments and entry i of titles belong to the same page. addFragment and clear
     * change both lists together, which keeps their lengths equal.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * 清除fragmentTab
     */
    public void clear(){
        fragments.clear();
        titles.clear();
    }

    /**
     * 添加fragmentTab
     * @param fragment
     * @param mTitle
     */
    public void addFragment(Fragment fragment, String mTitle) {
        fragments.add(fragment);
        titles.add(mTitle);
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The id follows the fragment object, not its index. FragmentPagerAdapter looks up
        // existing fragments by this id, so an old instance is not reused for a new one.
        return  fragments.get(position).hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as changed, so nothing is kept across a data change.
        return POSITION_NONE;
    }

}
