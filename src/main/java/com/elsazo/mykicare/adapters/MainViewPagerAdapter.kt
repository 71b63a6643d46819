/*
 * Feeds a changeable list of fragments to a ViewPager2 and lets pages be added or removed while
 * running. Each fragment's hashCode also serves as its item ID. The IDs are kept in a set so
 * containsItem can tell the pager which fragments it made earlier are still in the list after a
 * change.
 */
package com.elsazo.mykicare.adapters

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class MainViewPagerAdapter(fragmentActivity: FragmentActivity): FragmentStateAdapter(fragmentActivity) {

    var fragmentList = ArrayList<Fragment>()
    var itemIDSet = mutableSetOf<Long>()
    @SuppressLint("NotifyDataSetChanged")

    override fun getItemCount(): Int {
        return  fragmentList.size
    }

    override fun createFragment(position: Int): Fragment {
      return fragmentList[position]
    }

    fun add(fragment: Fragment) {
        fragmentList.add(fragment)
        itemIDSet.add(fragment.hashCode().toLong())
        notifyDataSetChanged()
    }

    fun remove(index: Int) {
        // The ID is removed first because it is read from the fragment at index, which removeAt
        // then drops.
        itemIDSet.remove(fragmentList[index].hashCode().toLong())
        fragmentList.removeAt(index)
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long {
        return fragmentList[position].hashCode().toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        return itemIDSet.contains(itemId)
    }
}
