/*
 * Feeds a ViewPager from fragmentList, which the caller assigns; while it is null the pager
 * reports zero pages.
 */
package com.bralavio.consumer_android.designated_driver.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 说明: ViewPager集成Fragment，Adapter
 */
class MyFragmentVPAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager){
    var fragmentList:MutableList<Fragment>? = null

    override fun getCount(): Int {
        return fragmentList?.size ?:0
    }

    override fun getItem(position: Int): Fragment {
        // The non-null assertion throws when fragmentList is null, but getCount then returns 0.
        return fragmentList?.get(position)!!
    }

}
