/*
 * Shows the text passed in the "data" intent extra, rendered into the mall_rule_data TextView with
 * RichText, and closes the page when goods_finish is tapped.
 */
package com.bralavio.consumer_android.designated_driver.aty.mall

import android.os.Bundle
import android.widget.TextView

import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.ParentActivity
import com.zzhoujay.richtext.RichText

class MallRuleActivity : ParentActivity() {
  override fun isUseBlackFontWithStatusBar(): Boolean = true
  override fun isUseFullScreenMode(): Boolean = true

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_mall_rule)
    // The RichText cache directory is set up before RichText.from is used to render the text.
    RichText.initCacheDir(this)
    RichText.from(intent.getStringExtra("data")).into(findViewById<TextView>(R.id.mall_rule_data))
    findViewById<TextView>(R.id.goods_finish).setOnClickListener {
      finish()
    }
  }
}
