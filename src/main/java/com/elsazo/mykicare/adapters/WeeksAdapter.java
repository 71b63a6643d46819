/*
 * Provides WeekFragment pages for the CalendarActivity pager and tells each one its position. It
 * also keeps a map from position to the live fragment, so the activity can reach a page through
 * getFragment. Entries are added when a page is created or restored and removed when it is
 * destroyed, so getFragment returns null for pages the pager doesn't currently hold.
 */
package com.elsazo.mykicare.Adapters;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import androidx.legacy.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.elsazo.mykicare.Activities.CalendarActivity;
import com.elsazo.mykicare.Fragments.WeekFragment;

import java.util.HashMap;

public class WeeksAdapter extends FragmentPagerAdapter {
    CalendarActivity activity;
    FragmentManager manager;

    public WeeksAdapter(Activity activity, FragmentManager fm) {
        super(fm);
        // The host has to be a CalendarActivity, or this cast throws.
        this.activity = (CalendarActivity) activity;
        this.manager = fm;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public int getCount() {
        // Fixed at 52 pages, numbered 0 to 51.
        return 52;
    }

    HashMap<Integer, Fragment> mPageReferenceMap = new HashMap<Integer, Fragment>();

    @Override
    public Fragment getItem(int position) {
        WeekFragment fragment = new WeekFragment();

        Bundle b = new Bundle();
        b.putInt("position", position);
        fragment.setArguments(b);

        // Recorded here and in instantiateItem (which also sees fragments restored by the manager)
        // and removed in destroyItem, so the map holds just the positions that currently have one.
        mPageReferenceMap.put(position, fragment);

        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        mPageReferenceMap.put(position, (Fragment) fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        mPageReferenceMap.remove(position);
    }

    /**
     * Returns null for positions outside 0 to 51 and for pages not currently instantiated.
     */
    public Fragment getFragment(int key){
        return mPageReferenceMap.get(key);
    }

}
