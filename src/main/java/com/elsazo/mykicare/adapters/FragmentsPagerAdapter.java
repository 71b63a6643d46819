/*
 * Supplies the InfoActivity pager's pages: settings first, one child page per child, then an
 * inclusion-type page last. Because getItemPosition returns POSITION_NONE, every page is rebuilt
 * on notifyDataSetChanged, so the pages follow changes to the child list.
 */
package com.elsazo.mykicare.Adapters;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import androidx.legacy.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.elsazo.mykicare.Activities.InfoActivity;
import com.elsazo.mykicare.Fragments.FragmentChildInfo;
import com.elsazo.mykicare.Fragments.FragmentSelectInclusionType;
import com.elsazo.mykicare.Fragments.FragmentSettings;

public class FragmentsPagerAdapter extends FragmentStatePagerAdapter {

    InfoActivity activity;

    public FragmentsPagerAdapter(Activity activity, FragmentManager fm) {
        super(fm);
        // The host has to be an InfoActivity, or this cast throws.
        this.activity = (InfoActivity) activity;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public int getCount() {
        // If the account data or child list is missing, the exception is logged and only the
        // settings page remains. For example, three children give 5 pages and missing data gives
        // 1.
        int count = 1;
        try {
            int childCount = activity.accountData.getChildren().size();
            // settings page + one page per child + inclusion type page
            count = childCount + 2;
        }catch (Exception e){
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        if (position == 0){
            fragment = new FragmentSettings();
        }
        else if (position == activity.accountData.getChildren().size() + 1){
            fragment = new FragmentSelectInclusionType();
        }
        else {
            // Child pages receive their pager position, from 1 up to the child count, which is one
            // more than the zero-based child index.
            fragment = new FragmentChildInfo();
            Bundle b = new Bundle();
            b.putInt("position", position);
            fragment.setArguments(b);
        }
        Log.e("null", "null");
        return fragment;
    }
}
