/*
 * Shows the wallet screen: total balance, coin balance, group-account amount, card and coupon
 * counts, plus a city picker and links to other screens. Each onResume shows the saved city name,
 * shows a progress indicator and starts three separate coroutines (wallet, company status, card
 * then coupons), and each one hides the progress on success or failure. Click listeners are wired
 * once in initData and open other activities or H5 pages whose URLs use values stored in MMKV.
 * Choosing a city in the bottom dialog saves city_tag and city_name to MMKV and reloads the wallet
 * and company data. isHas, set by the card request, decides which card screen the card row opens.
 */
package com.bralavio.consumer_android.designated_driver.aty.wallet

import android.os.Bundle
import android.view.View

import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.adapter.MainCityListAdapter
import com.bralavio.consumer_android.designated_driver.aty.coupon.BuyCardActivity
import com.bralavio.consumer_android.designated_driver.aty.coupon.MainCardActivity
import com.bralavio.consumer_android.designated_driver.aty.coupon.NewCouponsActivity
import com.bralavio.consumer_android.designated_driver.aty.h5.H5Activity
import com.bralavio.consumer_android.designated_driver.bean.DataCard
import com.bralavio.consumer_android.designated_driver.bean.DataCityListInfo
import com.bralavio.consumer_android.designated_driver.bean.DataConsumerCompany
import com.bralavio.consumer_android.designated_driver.bean.DataConsumerWallet
import com.bralavio.consumer_android.designated_driver.bean.DataCouponsList
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import kotlinx.android.synthetic.main.activity_wallet.*

import rxhttp.toResponse
import rxhttp.wrapper.param.RxHttp

//我的钱包
class WalletActivity : BaseNoTitleActivity() {

    /**
     * Flipped by each tap on the total-amount row. It starts false, so the first tap shows
     * wallet_remarks and the second hides it again.
     */
    private var isShowMoneyRemarks: Boolean = false//金额提示信息
    /**
     * Read once in initData and used only by the cash-coupon URL; the coin URL reads the token
     * from MMKV again at click time.
     */
    var token: String? = null
    /**
     * Stays false until initCon gets the card response, so a tap on the card row before then opens
     * MainCardActivity.
     */
    private var isHas: Boolean = false//是否已有卡

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * Runs on every return to the screen, so balances and counts refresh after the user comes back
     * from another screen.
     */
    override fun onResume() {
        super.onResume()
        val city_name = MMKVUtils.decodeString("city_name")
        if (!ToolsUtils.isNullString(city_name)) {
            // A name with a slash keeps only its last " / " segment, e.g. "X / Y" splits to ["X",
            // "Y"] and shows "Y"; a name without a slash is shown unchanged.
            if (city_name!!.contains("/")) {
                val aa = city_name.split(" / ")
                if (aa.isNotEmpty()) {
                    wallet_now_city.text = aa[aa.size - 1]
                }
            } else {
                wallet_now_city.text = city_name
            }
        }
        // One progress indicator covers all three requests, and each request's success or error
        // block calls disProgress.
        showProgress()
        loadWallet()
        loadConsumerCompany()
        initCon()
    }

    private fun loadConsumerCompany() {
        rxLifeScope.launch(
            {
                val company = RxHttp.postForm("order/consumerCompany")
                    .setDomainTonormalIfAbsent()
                    .toResponse<DataConsumerCompany>().await()
                disProgress()
                // Only the string "1" counts as a group user. In the other branch wallet_view
                // becomes INVISIBLE and keeps its space, while the title and amount are GONE.
                if ("1" == company.is_group_user) {
                    wallet_view.visibility = View.VISIBLE
                    group_title.visibility = View.VISIBLE
                    group_money.visibility = View.VISIBLE
                    group_money.text = company.amount
                } else {
                    wallet_view.visibility = View.INVISIBLE
                    group_title.visibility = View.GONE
                    group_money.visibility = View.GONE
                }
            }, {
                disProgress()
                it.show()
            }
        )
    }

    /**
     * Only wires listeners and reads the token; data loading is left to onResume, so nothing here
     * needs the network.
     */
    override fun initData() {
        token = MMKVUtils.decodeString("token")

        to_recharge_center.setOnClickListener() {
            showProgress()
            // The two closure objects are the success block and the error block, in the same order
            // as the other launch calls, and both are given this activity.
            rxLifeScope.launch(
                WalletActivityInitDataClosure1x1(this),
                WalletActivityInitDataClosure1x2(this)
            )
        }
        wallet_back.setOnClickListener() {
            finish()
        }
        wallet_bill_linear_layout.setOnClickListener() {
            startActivity(BillActivity::class.java, null)
        }

        wallet_all_amount_ll.setOnClickListener() {
            isShowMoneyRemarks = !isShowMoneyRemarks
            if (isShowMoneyRemarks) {
                wallet_remarks.visibility = View.VISIBLE
            } else {
                wallet_remarks.visibility = View.GONE
            }
        }
        wallet_now_city.setOnClickListener() {
            // Fetches the city list and opens the dialog only when ToolsUtils.isFastClick returns
            // false.
            if (!ToolsUtils.isFastClick()) {
                showProgress()
                loadCityLists()
            }
        }
        //兑换九州币
        jzb_convert.setOnClickListener() {
            // The URL is built when tapped, so it uses the token, city_tag and service_tag
            // currently in MMKV, including a city just picked in the dialog.
            val bundle = Bundle()
            bundle.putString(
                "h5_url",
                "normal/KyushuCoin?platform=android&token=${MMKVUtils.decodeString(
                    "token"
                )}&city_tag=${MMKVUtils.decodeString(
                    "city_tag"
                )}&service_tag=${MMKVUtils.decodeString("service_tag")}"
            )
            bundle.putString("h5_title", "兑换九州币")
            startActivity(H5Activity::class.java, bundle)
        }
        //现金券兑换流程
        xianjin_convert.setOnClickListener() {
            val bundle = Bundle()
            // Dots are removed from the version name, e.g. "2.3.1" becomes "231" in the
            // app_version parameter.
            val appVersion = ToolsUtils.getAppVersionName(this)?.replace(".", "");//版本号
            bundle.putString(
                "h5_url",
                "normal/CashCoupon?app_version=$appVersion&platform=android&port=consumer&token=$token"
            )
            bundle.putString("h5_title", "现金券兑换")
            startActivity(H5Activity::class.java, bundle)
        }

        youhui_con_rl2.setOnClickListener() {
            startActivity(NewCouponsActivity::class.java, null)
        }
        chang_con_rl2.setOnClickListener {
            if (isHas) {
                startActivity(BuyCardActivity::class.java, null)
            } else {
                startActivity(MainCardActivity::class.java, null)
            }
        }
    }

    private fun initCon() {
        rxLifeScope.launch(
            {
                // The card request and the coupon request run in sequence in one coroutine, so if
                // the card request fails the coupon request is skipped and only the error block
                // runs.
                val card = RxHttp.postForm("card/getUserCard")
                    .toResponse<DataCard>().await()
                disProgress()
                // Any value of has other than "0" counts as owning a card, and the badge then
                // shows "1", not a number of cards.
                if (card.has != "0") {
                    isHas = true
                    chang_num.text = "1"
                } else {
                    isHas = false
                    chang_num.text = "0"
                }
                // Asks for page 1 of status "1" coupons with limit 10; the badge shows all.count
                // from the response.
                val couponsList = RxHttp.postForm("coupon/couponLists")
                    .add("order_mode_code", "")
                    .add("page", 1)
                    .add("status", "1")
                    .add("limit", "10")
                    .toResponse<DataCouponsList>().await()
                cou_num.text = couponsList.all.count.toString()
            }, {
                disProgress()
                it.show()
            }
        )
    }

    /**
     * 获取城市列表
     */
    private fun loadCityLists() {
        rxLifeScope.launch(
            {
                val dataCityListInfo = RxHttp.postForm("welcome/getCityTagLists")
                    .toResponse<DataCityListInfo>().await()
                disProgress()
                showCityListDialog(dataCityListInfo)
            }, {
                disProgress()
                it.show()
            }
        )
    }

    /**
     * The adapter rows and the click lookups both index into the same DataCityListInfo, so
     * position maps directly to the tapped city.
     */
    private fun showCityListDialog(dataCityListInfo: DataCityListInfo) {
        BottomDialog.show(object : OnBindView<BottomDialog>(
            R.layout.city_list_layout
        ) {
            override fun onBind(dialog2: BottomDialog?, v: View?) {
                val mRecy: RecyclerView = v!!.findViewById(R.id.item_city_list_view)
                val cityListAdapter = MainCityListAdapter()
                mRecy.layoutManager = LinearLayoutManager(this@WalletActivity)
                mRecy.adapter = cityListAdapter
                cityListAdapter.addData(dataCityListInfo)
                cityListAdapter.setOnItemClickListener { adapter, view, position ->
                    MMKVUtils.encode("WalletChange", "1")
                    MMKVUtils.encode("city_tag", dataCityListInfo[position].city_tag)
                    dialog2!!.dismiss()
                    if (!ToolsUtils.isNullString(dataCityListInfo[position].name)) {
                        // Uses the same last-segment rule as onResume, and stores that short name
                        // as city_name so onResume shows the same text later.
                        if (dataCityListInfo[position].name.contains("/")) {
                            val aa = dataCityListInfo[position].name.split(" / ")
                            if (aa.isNotEmpty()) {
                                wallet_now_city.text = aa[aa.size - 1]
                                MMKVUtils.encode("city_name", aa[aa.size - 1])
                            }
                        } else {
                            wallet_now_city.text = dataCityListInfo[position].name
                            MMKVUtils.encode("city_name", dataCityListInfo[position].name)
                        }
                    }
                    // Only the wallet and company data are reloaded here; card and coupon counts
                    // refresh on the next onResume.
                    showProgress("获取钱包信息...")
                    loadWallet()
                    loadConsumerCompany()

                }
            }
        })
    }

    /**
     * 获取钱包信息
     */
    private fun loadWallet() {
        rxLifeScope.launch(
            {
                val wallet = RxHttp.postForm("wallet/getConsumerWallet")
                    .toResponse<DataConsumerWallet>().await()
                disProgress()
                // total_balance and coin are shown exactly as the server sends them, with no
                // formatting.
                wallet_my_all_amount.text = wallet.total_balance
                jiuzhoubi_money.text = wallet.coin
            }, {
                disProgress()
                it.show()
            }
        )
    }


    override fun getLayout(): Int {
        return R.layout.activity_wallet
    }

    override fun isUseFullScreenMode(): Boolean {
        return true
    }
}
