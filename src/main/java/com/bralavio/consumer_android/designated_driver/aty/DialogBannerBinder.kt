/*
 * Fills the main-screen banner dialog. It builds the carousel inside the dialog's layout, sizes it
 * to half the screen height, loads the banner list and wires up page clicks. A click dismisses the
 * dialog. A user without a token is then sent to login; otherwise the banner's type decides
 * between an in-app web page and a mini program. The carousel view is kept in the activity's
 * bannerLayout field, so the activity and this binder share that reference.
 */
package com.bralavio.consumer_android.designated_driver.aty

import android.os.Bundle
import android.view.View

import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.aty.h5.H5Activity
import com.bralavio.consumer_android.designated_driver.aty.user.LoginActivity
import com.bralavio.consumer_android.designated_driver.bean.DataMainDialogBanner
import com.bralavio.consumer_android.designated_driver.newversion.BannerDialogAdapter
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

internal class DialogBannerBinder(
    private val activity: MainActivity,
    private val banner: DataMainDialogBanner
) :
    OnBindView<CustomDialog>(R.layout.layout_main_dialog_banner) {

    override fun onBind(dialog: CustomDialog?, v: View?) {
        v?.let { view ->
            activity.bannerLayout = view.findViewById(R.id.main_dialog_banner)
            // The adapter and the activity lifecycle are set before create() builds the carousel
            // from them.
            activity.bannerLayout!!.apply {
                adapter = BannerDialogAdapter(activity)
                setLifecycleRegistry(activity.lifecycle)
            }.create()

            // Height uses integer division of the screen height, e.g. 1921 px gives 960 px.
            val params = activity.bannerLayout!!.layoutParams
            params.height = ToolsUtils.getScreenHeight(activity) / 2
            activity.bannerLayout!!.layoutParams = params

            val imgList: ArrayList<String> = ArrayList()
            for (imgUrl in banner) {
                imgList.add(imgUrl.cover_img.url.toString())
            }
            // The whole banner list goes to the carousel, so a clicked page position indexes
            // straight into banner.
            activity.bannerLayout!!.refreshData(banner)
            activity.bannerLayout!!.setOnPageClickListener { _, position ->
                dialog?.dismiss()
                // The token is checked on each click; an empty or missing one, as judged by
                // isNullString, routes to login instead of the banner's target.
                if (ToolsUtils.isNullString(activity.token)) {
                    activity.startActivity(LoginActivity::class.java, null)
                } else {
                    val bundle1 = Bundle()
                    // Type "0" opens a web page and "1" opens a mini program; any other type does
                    // nothing beyond closing the dialog.
                    when (banner[position].type) {
                        "0" -> {
                            // The address is the banner link plus query parameters. These are the
                            // version name with dots removed (e.g. 3.2.1 becomes 321), fixed
                            // platform and port values, and the stored consumer code and city tag.
                            // The token is added only when the link starts with one fixed prefix.
                            // A ? is always appended, so the link is used as a bare path.
                            var h5Url = banner[position].link + "?app_version=" +
                                    ToolsUtils.getAppVersionName(activity)?.replace(
                                        ".",
                                        ""
                                    ) +
                                    "&platform=android&port=consumer" +
                                    "&consumer_code=" + MMKVUtils.decodeString("consumer_code") +
                                    "&city_tag=" + MMKVUtils.decodeString("city_tag") +
                                    (if (banner[position].link.startsWith("https://h5.v3.service.example/")) "&token=" + activity.token else "")
                            // The bundle carries the built address and a fixed title for the web
                            // screen.
                            bundle1.putBoolean("url_flag", true)
                            bundle1.putString("h5_url", h5Url)
                            bundle1.putString("h5_title", "活动详情")
                            activity.startActivity(H5Activity::class.java, bundle1)
                        }
                        "1" -> {
                            // The banner's android_id, origin_appid and link pass unchanged to the
                            // activity's mini-program launcher.
                            activity.startWxProgram(
                                banner[position].android_id,
                                banner[position].origin_appid,
                                banner[position].link
                            )
                        }
                    }
                }

            }
        }
    }
}
