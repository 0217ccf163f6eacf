/*
 * Renders one membership level from the arguments bundle that VIPActivity builds. It shows
 * background and badge images, growth over requirement text, and the config name. It also adds a
 * progress bar whose maximum is the requirement and whose progress is the growth. The deep and
 * light theme colours from the arguments tint the texts and the bar's track. initView looks views
 * up in the inflated layout, so it runs inside onCreateView after inflation.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bralavio.consumer_android.R
import com.warkiz.widget.IndicatorSeekBar

class VIPFragment : Fragment() {
    private var mContext: Context? = null
    private var mLayoutView: View? = null
    private var mTitle: TextView? = null
    private var progress: IndicatorSeekBar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mContext = activity
        mLayoutView = inflater.inflate(R.layout.fragment_vip, container, false)
        initView()
        return mLayoutView
    }

    private fun initView() {
        val vip_fragment_bg = mLayoutView!!.findViewById<ImageView>(R.id.vip_fragment_bg)
        val vip_fragment_hui = mLayoutView!!.findViewById<ImageView>(R.id.vip_fragment_hui)

        val growth = mLayoutView!!.findViewById<TextView>(R.id.growth)
        val requirement = mLayoutView!!.findViewById<TextView>(R.id.requirement)
        val chengzhang = mLayoutView!!.findViewById<TextView>(R.id.chengzhang)

        val vip_fragment_content = mLayoutView!!.findViewById<LinearLayout>(R.id.vip_fragment_content)

        val tv_vip_content = mLayoutView!!.findViewById<TextView>(R.id.tv_vip_content)

        val arguments = arguments
        // Without arguments, the inflated layout stays as it is, with no images, text or bar.
        if (arguments != null) {
            val level = arguments.getString("level")
            val level_pic_url = arguments.getString("level_pic_url")
            val back_ground_pic_url = arguments.getString("back_ground_pic_url")
            val top_line_pic_url = arguments.getString("top_line_pic_url")
            val badge_pic_url = arguments.getString("badge_pic_url")
            val requirement1 = arguments.getString("requirement")
            val growth1 = arguments.getString("growth")
            val percent = arguments.getString("percent")
            val member_config_name = arguments.getString("member_config_name")
            val theme_color_deep = arguments.getString("theme_color_deep")
            val theme_color_light = arguments.getString("theme_color_light")
            // Only level "5" moves the badge 70 pixels to the right; every other level keeps it at
            // x = 0.
            if(level == "5"){
                vip_fragment_hui.x = 70f
            } else {
                vip_fragment_hui.x = 0f
            }

            Glide.with(activity!!).load(back_ground_pic_url).into(vip_fragment_bg)
            Glide.with(activity!!).load(badge_pic_url).into(vip_fragment_hui)
            growth!!.text = growth1
            // Together with growth this reads, for example, "320/1000" for growth "320" and
            // requirement "1000".
            requirement!!.text = "/" + requirement1
            // The config name is shown with a trailing ">".
            chengzhang!!.text = "$member_config_name>"

            growth!!.setTextColor(Color.parseColor(theme_color_deep))

            requirement!!.setTextColor(Color.parseColor(theme_color_light))

            tv_vip_content!!.setTextColor(Color.parseColor(theme_color_deep))

            chengzhang!!.setTextColor(Color.parseColor(theme_color_light))

            // The bar is built in code and appended to the content layout. Both strings are parsed
            // as floats, so requirement "1000" and growth "320" fill the track to 32%.
            // userSeekable(false) keeps the bar display-only, and showThumbText(false) hides the
            // thumb's value text.
            vip_fragment_content.addView(
                IndicatorSeekBar.with(context!!)
                    .max(requirement1!!.toFloat())
                    .progress(growth1!!.toFloat())
                    .showIndicatorType(1)
                    .thumbSize(14)
                    .trackProgressColor(Color.parseColor(theme_color_deep))
                    .trackProgressSize(4)
                    .trackBackgroundColor(Color.parseColor(theme_color_light))
                    .trackBackgroundSize(2)
                    .thumbDrawable(resources.getDrawable(R.mipmap.xingxing, null))
                    .thumbSize(15)
                    .userSeekable(false)
                    .showThumbText(false)
                    .build()
            )
        }
    }
}
