/*
 * Shows a points-mall item's detail page from values passed in the launching Intent, then fetches
 * the item's HTML description and renders it in an embedded AgentWeb view. initData fills the
 * labels from the extras, wires the click handlers and builds the web view, and only then calls
 * loadMallDetail. Tapping exchange posts a check request. On success it forwards the same extras
 * plus the goods code to MallPayActivity. Both requests run in rxLifeScope and report failures
 * through show().
 */
package com.bralavio.consumer_android.designated_driver.aty.mall

import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebSettings
import android.widget.LinearLayout
import androidx.lifecycle.rxLifeScope
import com.bumptech.glide.Glide
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.base.ParentActivity
import com.bralavio.consumer_android.designated_driver.bean.MallDetailBean
import com.just.agentweb.AgentWeb
import com.renvivex.newcarv3.api.show
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.activity_mall_detail.*
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class MallDetailActivity  : ParentActivity() {
    private var goods_num: String? = null
    private var goods_code: String? = null
    private var addressId: String = ""
    private var price: String? = "0"
    protected var mAgentWeb: AgentWeb? = null
    /**
     * Prepended to the fetched description so the page lays out at device width without zooming
     * and images scale down to fit the screen width.
     */
    private val metaType = ("<head>" +
            "<meta name='viewport' content='width=device-width, initial-scale=1.0, " +
            "maximum-scale=1.0, minimum-scale=1.0,user-scalable=no'> " +
            "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
            "</head>")

    override fun isUseFullScreenMode(): Boolean {
        return true
    }

    override fun isUseBlackFontWithStatusBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mall_detail)
        initData()
    }

    private fun initData() {
        goods_finish.setOnClickListener {
            finish()
        }
        address_rl.setOnClickListener {
            // Opens the address picker and waits for its result under request code 1001.
            startActivityForResult(MallAddressActivity::class.java,1001,null)
        }
        val name = intent.getStringExtra("name")
        goods_num = intent.getStringExtra("num")
        val url = intent.getStringExtra("img")
        val num = intent.getStringExtra("sale")
        val time = intent.getStringExtra("validity")
        val limitation = intent.getStringExtra("exchange_frequency")
        val back_num = intent.getStringExtra("inventory")
        price = intent.getStringExtra("price")
        limitation_num.text = "限兑${limitation}份/人"
        goods_code = intent.getStringExtra("code")
        this.name.text = name
        // The label is chosen from the two amounts. For example, goods_num "200" with price "5"
        // gives "200积分+5元". goods_num "0" with price "5" gives "5元". goods_num "200" with price
        // "0" falls to the last branch and gives "200积分".
        if (price!!.toDouble() > 0 && goods_num!!.toDouble() > 0) {
            this.num.text = "${this.goods_num}积分+${this.price}元"
        } else if (goods_num!!.toDouble() <= 0) {
            this.num.text = "${this.price}元"
        } else {
            this.num.text = "${this.goods_num}积分"
        }
        if (!TextUtils.isEmpty(num)) {
        }
        also_num.text = "库存${back_num}份"
        Glide.with(this).load(url).into(img)
        exchange.setOnClickListener {
            checkEexchangeGoods()
        }
        // The web view fills url_view, since -1 means match parent in both directions, and it has
        // no loading indicator.
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(url_view, LinearLayout.LayoutParams(-1, -1))
            .closeIndicator()
            .createAgentWeb()
            .ready()
            .get()
        // With no cache, each visit renders the freshly fetched description. File access is turned
        // off for the web view.
        mAgentWeb!!.webCreator.webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        mAgentWeb!!.webCreator.webView.settings.allowFileAccess = false
        // Runs last because the request reads goods_code and the response is written into
        // mAgentWeb, and both are set above.
        loadMallDetail()
    }

    //校验能否兑换，通过后进入支付页
    private fun checkEexchangeGoods() {
        // This progress dialog is dismissed in both the success block and onError.
        showProgress()
        // await throws when the request or parsing fails, which jumps to onError. Only success
        // decides whether the pay page opens. The returned string is not read.
        rxLifeScope.launch(block = {
            val mallDetailBean = RxHttp.postForm("integral/checkEexchangeGoods")
                .add("integral_goods_code", goods_code)
                .toParser<String>(object :ResponseParser<String>(){})
                .await()
            disProgress()
            var bundle = Bundle()
            bundle.putString("name",intent.getStringExtra("name"))
            bundle.putString("num",intent.getStringExtra("num"))
            bundle.putString("img",intent.getStringExtra("img"))
            bundle.putString("sale",intent.getStringExtra("sale"))
            bundle.putString("validity",intent.getStringExtra("validity"))
            bundle.putString("inventory",intent.getStringExtra("inventory"))
            bundle.putString("exchange_frequency",intent.getStringExtra("exchange_frequency"))
            bundle.putString("price",intent.getStringExtra("price"))
            bundle.putString("goods_num_true",intent.getStringExtra("goods_num_true"))
            bundle.putString("img_list",intent.getStringExtra("img_list"))
            bundle.putString("code",goods_code)
            startActivity(MallPayActivity::class.java,bundle)
        }, onError = {
            disProgress()
            it.show()
        })
    }

    //获取商品详情
    private fun loadMallDetail() {
        // On failure, both the load-more and refresh states of card_list_refresh are finished
        // before the error is shown.
        rxLifeScope.launch(block = {
            var mallDetailBean = RxHttp.postForm("integral/IntegralGoodsInfo")
                .add("integral_goods_code", goods_code)
                .toParser<MallDetailBean>(object :ResponseParser<MallDetailBean>(){})
                .await()
            if (!TextUtils.isEmpty(mallDetailBean.describes) && mAgentWeb != null) {
                // A null base URL is passed, and the HTML is the metaType head followed by the
                // item's describes markup.
                mAgentWeb?.webCreator?.webView?.loadDataWithBaseURL(null,"${metaType}" +
                        "${mallDetailBean.describes}", "text/html","UTF-8",null
                )
            }
        }, onError = {
            findViewById<SmartRefreshLayout>(R.id.card_list_refresh).finishLoadMore()
            findViewById<SmartRefreshLayout>(R.id.card_list_refresh).finishRefresh()
            it.show()
        })
    }
}
