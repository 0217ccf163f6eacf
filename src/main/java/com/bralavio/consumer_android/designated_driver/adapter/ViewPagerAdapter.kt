/*
 * Holds two parallel lists filled in pairs by addFragment, so index i of the titles names page i
 * of the fragments.
 */
package com.bralavio.consumer_android.designated_driver.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 说明: ViewPager集成Fragment，逐个添加页面及其标题
 */
class ViewPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
    private val fragmentList = mutableListOf<Fragment>()
    private val titleList = mutableListOf<String>()

    fun addFragment(fragment: Fragment, title: String) {
        fragmentList.add(fragment)
        titleList.add(title)
    }

    override fun getCount(): Int {
        // The page count comes from the fragment list alone; pages added after the pager is
        // attached need a notifyDataSetChanged to appear.
        return fragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        // An index beyond the added pages throws IndexOutOfBoundsException.
        return fragmentList[position]
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titleList[position]
    }
}
