/*
 * Shows membership levels as a swipeable pager. One form POST loads the levels, and each level
 * becomes a VIPFragment whose arguments carry that level's picture URLs, growth numbers and theme
 * colours. The pager opens on the level whose level equals current_level. Header views around the
 * pager show the selected level's icon and line image, plus the icons of its neighbours. A label
 * appears only when the selected page is the member's current level. The page listener is added
 * right after the request is launched, but pages exist only once the request has filled dataHis
 * and set the adapter.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.lifecycle.rxLifeScope
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.base.ParentActivity
import com.bralavio.consumer_android.designated_driver.adapter.ViewPagerAdapter
import com.bralavio.consumer_android.designated_driver.bean.VIPListBean
import com.bralavio.consumer_android.designated_driver.bean.VIPListBeanItem
import com.bralavio.consumer_android.utils.MMKVUtils
import com.renvivex.newcarv3.api.show
import com.zhy.magicviewpager.transformer.ScaleInTransformer

import kotlinx.android.synthetic.main.activity_vip.*

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class VIPActivity : ParentActivity() {
    /**
     * Filled once by the request, in server order. Index i here is pager page i, which
     * onPageSelected relies on when it reads neighbours at position - 1 and position + 1.
     */
    private val dataHis: MutableList<VIPListBeanItem> = ArrayList<VIPListBeanItem>()
    private var mFragmentAdapter: ViewPagerAdapter? = null
    var token: String? = null
    /**
     * Snapshot of dataHis.size taken after loading; onPageSelected compares the position with
     * listSize - 1 to detect the last page.
     */
    var listSize = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip)

        token = MMKVUtils.decodeString("token")

        initData()
    }

    override fun isUseFullScreenMode(): Boolean {
        return true
    }

    override fun isUseBlackFontWithStatusBar(): Boolean {
        return false
    }

    private fun initData() {

        back.setOnClickListener { finish() }

        vip_rule.setOnClickListener { startActivity(VIPRuleActivity::class.java, null) }

        showProgress()
        // The first lambda runs the request and builds the whole UI. The second receives any error
        // thrown there, hides the progress indicator and shows the error.
        rxLifeScope.launch(
            {
                // await suspends until the POST returns and ResponseParser turns the body into a
                // VIPListBean, whose items are appended. Only page 1 with a limit of 50 is
                // requested.
                dataHis.addAll(
                    RxHttp.postForm("member/getMemberLists")
                        .add("page", 1)
                        .add("limit", "50")
                        .toParser(object : ResponseParser<VIPListBean>() {})
                        .await()
                )
                listSize = dataHis.size
                mFragmentAdapter = ViewPagerAdapter(
                    supportFragmentManager
                )

                // Index of the page to open first. It stays 0 when no item's level equals its
                // current_level, and the last matching item wins. For example, levels "1" to "5"
                // with current_level "3" give isCurrent = 2.
                var isCurrent = 0
                if(dataHis.size > 0){
                    for (i in 0 until dataHis.size) {
                        val fragment = VIPFragment()
                        val bundle = Bundle()
                        // Bundle keys must match the getString keys in VIPFragment.initView, or
                        // that field arrives as null.
                        bundle.putString("level_pic_url", dataHis[i].level_pic_url)
                        bundle.putString("back_ground_pic_url", dataHis[i].back_ground_pic_url)
                        bundle.putString("top_line_pic_url", dataHis[i].top_line_pic_url)
                        bundle.putString("badge_pic_url", dataHis[i].badge_pic_url)
                        bundle.putString("requirement", dataHis[i].requirement)
                        bundle.putString("growth", dataHis[i].growth)
                        bundle.putString("percent", dataHis[i].percent)
                        bundle.putString("member_config_name", dataHis[i].member_config_name)
                        bundle.putString("theme_color_deep", dataHis[i].theme_color_deep)
                        bundle.putString("theme_color_light", dataHis[i].theme_color_light)
                        bundle.putString("level", dataHis[i].level)
                        fragment.arguments = bundle
                        // The item's name becomes the page title.
                        mFragmentAdapter!!.addFragment(
                            fragment,
                            dataHis[i].name
                        )
                        if (dataHis[i].level == dataHis[i].current_level) {
                            isCurrent = i
                        }
                    }
                }



                mViewPager.setPageMargin(40)
                // With the limit equal to the page count, every page stays within reach of the
                // current one, so all the fragments are kept created while swiping.
                mViewPager.setOffscreenPageLimit(listSize)
                mViewPager.setAdapter(mFragmentAdapter)
                mViewPager.setPageTransformer(true, ScaleInTransformer())

                // Initial header before any page is selected: the first level's icon in the centre
                // and the second level's icon on the right.
                if (dataHis.size > 0) Glide.with(this@VIPActivity).load(dataHis[0].level_pic_url).into(vip_level)
                if (dataHis.size > 1) Glide.with(this@VIPActivity).load(dataHis[1].level_pic_url).into(vip_level_right)

                if(dataHis.size > 0 && dataHis[0].current_level == "1"){
                    vip_level_left.visibility = View.GONE
                }

                if (dataHis.size > 0 && dataHis[0].level == dataHis[0].current_level) {
                    vip_level_text.visibility = View.VISIBLE
                } else {
                    vip_level_text.visibility = View.GONE
                }

                // Moving to a later page fires onPageSelected, which redraws the header for that
                // level. On page 0 the header set above stays as it is.
                if (isCurrent > 0) {
                    mViewPager.setCurrentItem(isCurrent)
                } else {
                    mViewPager.setCurrentItem(0)
                }
                disProgress()
            },
            {
                // The progress indicator is also hidden on failure, so it does not stay on screen.
                disProgress()
                it.show()
            })

        // Neighbouring level icons and the current-level label follow the selected page
        mViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Page 0 shows only a right neighbour, the last page shows only a left one, and any
            // other page shows both. For example, with 5 levels, position 2 loads dataHis[1] on
            // the left and dataHis[3] on the right.
            override fun onPageSelected(position: Int) {
                if(position == 0){
                    vip_level_left.visibility = View.GONE
                    vip_level_right.visibility = View.VISIBLE
                    Glide.with(this@VIPActivity).load(dataHis[position + 1].level_pic_url).into(vip_level_right)
                }else if(position == listSize - 1){
                    vip_level_right.visibility = View.GONE
                    vip_level_left.visibility = View.VISIBLE
                    Glide.with(this@VIPActivity).load(dataHis[position - 1].level_pic_url).into(vip_level_left)
                } else {
                    vip_level_left.visibility = View.VISIBLE
                    vip_level_right.visibility = View.VISIBLE
                    Glide.with(this@VIPActivity).load(dataHis[position - 1].level_pic_url).into(vip_level_left)
                    Glide.with(this@VIPActivity).load(dataHis[position + 1].level_pic_url).into(vip_level_right)
                }


                Glide.with(this@VIPActivity).load(dataHis[position].level_pic_url).into(vip_level)
                Glide.with(this@VIPActivity).load(dataHis[position].top_line_pic_url).into(vip_line)

                // The theme colour string goes through Color.parseColor, which expects a form such
                // as "#RRGGBB".
                vip_level_text.setTextColor(Color.parseColor(dataHis[position].theme_color_light))

                if (dataHis[position].level == dataHis[position].current_level) {
                    vip_level_text.visibility = View.VISIBLE
                } else {
                    vip_level_text.visibility = View.GONE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })


    }

}
