/*
 * Lets the user fill in a sender or receiver address for an errand, either by searching a new one
 * or by picking from a paged list of saved addresses. initData reads the "type", "lat" and "lng"
 * extras, sets up the list and wires every listener. Tapping the address field opens
 * SearchAddressActivity under request code 1010, and onActivityResult writes the result into the
 * field and into the shared serviceStartLat/serviceStartLng. The list is fetched ten rows at a
 * time by loadCommonAddress, which onResume restarts at page 1 and the refresh layout drives
 * through the shared page counter. Saving a new address or choosing a list entry ends the screen
 * with RESULT_OK and an Intent that uses the same extra keys in both cases.
 */
package com.bralavio.consumer_android.run_errand.aty

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseActivity
import com.bralavio.consumer_android.designated_driver.aty.map.SearchAddressActivity
import com.bralavio.consumer_android.run_errand.adapter.AddressLegWorkModeListAdapter
import com.bralavio.consumer_android.run_errand.bean.AddressLegWorkModeListsBean
import com.bralavio.consumer_android.run_errand.bean.DataItem
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.bralavio.consumer_android.view.RecycleViewDivider
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.MessageDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import org.json.JSONObject
import rxhttp.toParser
import rxhttp.toStr
import rxhttp.wrapper.param.RxHttp

//收件、发件地址填写（使用地址搜索）
class AddresseeActivity : BaseActivity() {
    /**
     * Starts from the launching extras and is replaced by each search result; the pair is posted
     * as the coordinate on save and returned to the caller.
     */
    private var serviceStartLat = 0.0
    private var serviceStartLng = 0.0
    /**
     * One-based page for loadCommonAddress. It is reset to 1 on refresh and resume, raised on
     * load-more, and stepped back when a load fails so the same page is retried.
     */
    private var page = 1 //加载第几页
    var addressLegWorkModeListAdapter: AddressLegWorkModeListAdapter? = null
    override fun getLayout(): Int {
        return R.layout.activity_addressee
    }

    override fun initData() {
        findViewById<SmartRefreshLayout>(R.id.addressee_refresh).setNestedScrollingEnabled(false)
        val bundle = intent.extras
        if (bundle != null) {
            // Any type other than "0", a missing one included, gets the receiver wording. The
            // submit handler later tells the two modes apart by comparing this title text, so the
            // title strings here and there must stay in step.
            if ("0" == bundle.getString("type")) {
                //发件
                findViewById<AppCompatTextView>(R.id.aty_title).text = "发件地址"
                findViewById<TextView>(R.id.address).hint = "点击搜索发件地址"
                findViewById<EditText>(R.id.user_name).hint = "发件人姓名"
                findViewById<EditText>(R.id.user_phone).hint = "发件人联系电话"
            } else {
                //收件
                findViewById<AppCompatTextView>(R.id.aty_title).text = "收件地址"
                findViewById<TextView>(R.id.address).hint = "点击搜索收件地址"
                findViewById<EditText>(R.id.user_name).hint = "收件人姓名"
                findViewById<EditText>(R.id.user_phone).hint = "收件人联系电话"
            }
            // Bundle.getDouble yields 0.0 when the key is absent, so a launch without coordinates
            // starts at 0.0,0.0.
            serviceStartLat = bundle.getDouble("lat")
            serviceStartLng = bundle.getDouble("lng")
        }
        addressLegWorkModeListAdapter = AddressLegWorkModeListAdapter()
        findViewById<RecyclerView>(R.id.address_recycle).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.address_recycle).adapter = addressLegWorkModeListAdapter
        findViewById<RecyclerView>(R.id.address_recycle).addItemDecoration(
            RecycleViewDivider(
                this,
                LinearLayoutManager.VERTICAL,
                2,
                ContextCompat.getColor(this, R.color.background_E1E1E1)
            )
        )
        // The search screen is always opened with type "0", whatever this screen's mode, and with
        // the current coordinates; its answer comes back in onActivityResult under 1010.
        findViewById<TextView>(R.id.address).setOnClickListener {
            val bundle = Bundle()
            bundle.putDouble("lat", serviceStartLat)
            bundle.putDouble("lng", serviceStartLng)
            bundle.putString("type", "0")
            startActivityForResult(SearchAddressActivity::class.java, 1010, bundle)
        }
        findViewById<EditText>(R.id.user_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The submit button is enabled only when the address is non-blank and the phone text
            // is exactly 11 characters long. For example, with an address set, ten digits leave it
            // grey and not clickable, and the eleventh digit switches it to btn_bg_50.
            // onActivityResult repeats this check, because changing the address does not fire this
            // watcher.
            override fun afterTextChanged(s: Editable?) {
                //手机不能为空
                if (!ToolsUtils.isNullString(findViewById<TextView>(R.id.address).text.toString().trim()) && !ToolsUtils.isNullString(
                        s.toString().trim()
                    )
                ) {
                    if (s!!.length == 11) {
                        findViewById<TextView>(R.id.login_next_tv).isClickable = true
                        findViewById<TextView>(R.id.login_next_tv)
                            .setBackgroundResource(R.drawable.btn_bg_50)
                    } else {
                        findViewById<TextView>(R.id.login_next_tv).isClickable = false
                        findViewById<TextView>(R.id.login_next_tv)
                            .setBackgroundResource(R.drawable.shape_ededed_50)
                    }
                } else {
                    findViewById<TextView>(R.id.login_next_tv).isClickable = false
                    findViewById<TextView>(R.id.login_next_tv)
                        .setBackgroundResource(R.drawable.shape_ededed_50)
                }
            }
        })
        // The checks run in this order and stop at the first failure with a toast: address, door
        // detail, name, a trimmed name of at least two characters, then a non-empty phone. The
        // phone length is not checked again here. The progress shown on success is dismissed by
        // loadSaveAddress on both its success and error paths.
        findViewById<TextView>(R.id.login_next_tv).setOnClickListener {
            //地址不能为空
            if (ToolsUtils.isNullString(findViewById<TextView>(R.id.address).text.toString().trim())) {
                if ("发件地址" == findViewById<AppCompatTextView>(R.id.aty_title).text.toString()
                        .trim()
                ) {
                    ToastUtils.showShort("发件地址不能为空")
                } else {
                    ToastUtils.showShort("收件地址不能为空")
                }
                return@setOnClickListener
            }
            //门牌号
            if (ToolsUtils.isNullString(findViewById<EditText>(R.id.user_door).text.toString().trim())) {
                ToastUtils.showShort("填写单元/楼层/门号不能为空")
                return@setOnClickListener
            }
            //姓名不能为空
            if (ToolsUtils.isNullString(findViewById<EditText>(R.id.user_name).text.toString().trim())) {
                ToastUtils.showShort("姓名不能为空")
                return@setOnClickListener
            }
            //姓名必须要两个字
            if (findViewById<EditText>(R.id.user_name).text.toString()
                    .trim().length < 2
            ) {
                ToastUtils.showShort("姓名需大于一个字")
                return@setOnClickListener
            }
            //手机不能为空
            if (ToolsUtils.isNullString(findViewById<EditText>(R.id.user_phone).text.toString()
                    .trim())
            ) {
                ToastUtils.showShort("联系电话不能为空")
                return@setOnClickListener
            }
            showProgress("保存中...")
            loadSaveAddress()
        }
        findViewById<SmartRefreshLayout>(R.id.addressee_refresh).setOnRefreshLoadMoreListener(
            object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Pull-to-refresh restarts from the first page, and loadCommonAddress then
                    // replaces the list instead of appending to it.
                    page = 1
                    loadCommonAddress()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // The page is advanced before the request; the failure paths in
                    // loadCommonAddress step it back.
                    page += 1
                    loadCommonAddress()
                }
            })
        addressLegWorkModeListAdapter?.setOnMenuClickListener(
            object :
                AddressLegWorkModeListAdapter.OnMenuClickListener {
                override fun onClick(item: DataItem, position: Int, type: Int) {
                    // Type 1 opens ErrandEditAddress with the saved fields. Type 3 returns the
                    // entry as this screen's result, just like a fresh save. Type 2 asks for
                    // confirmation before deleting. Any other value does nothing.
                    when (type) {
                        1 -> {
                            val bundle = Bundle()
                            bundle.putString("legwork_address_code", item.legwork_address_code)
                            bundle.putString("receive_address", item.receive_address)
                            bundle.putString(
                                "receive_address_detail",
                                item.receive_address_detail
                            )
                            bundle.putString(
                                "receive_address_coordinate",
                                item.receive_address_coordinate
                            )
                            bundle.putString("receive_name", item.receive_name)
                            bundle.putString("receive_phone", item.receive_phone)
                            bundle.putString("receive_sex", item.receive_sex.`val`)
                            startActivity(ErrandEditAddress::class.java, bundle)
                        }

                        3 -> {
                            val intent = Intent()
                            // The coordinates come from item.tmp rather than from
                            // receive_address_coordinate. The extra keys match the ones
                            // loadSaveAddress returns, so the caller can read a picked entry and a
                            // newly saved one the same way.
                            intent.putExtra("lat", item.tmp.lat)
                            intent.putExtra("lng", item.tmp.lon)
                            intent.putExtra("sex_type", item.receive_sex.`val`)
                            intent.putExtra("user_adress", item.receive_address)
                            intent.putExtra("user_door", item.receive_address_detail)
                            intent.putExtra("user_name", item.receive_name)
                            intent.putExtra("user_phone", item.receive_phone)
                            setResult(RESULT_OK, intent)
                            finish()
                        }

                        2 -> {
                            showDeleteDialog(position,item.legwork_address_code)
                        }
                    }
                }
            })
    }

    //删除地址Dialog
    private fun showDeleteDialog(position: Int, legworkAddressCode: String) {
        // The dialog is passed to loadDeleteAddress along with the row position and the address
        // code, so the delete request can act on them once it finishes.
        showTwoBtnDialog("确定要删除此地址?", "确定", "取消")
            .setOkButtonClickListener { baseDialog, v ->
                showProgress("删除中...")
                loadDeleteAddress(position,legworkAddressCode,baseDialog)
                return@setOkButtonClickListener false
            }.show()
    }

    private fun loadDeleteAddress(position: Int, legworkAddressCode: String, baseDialog: MessageDialog) {
        // The closure receives the address code, this activity, the dialog and the position. The
        // error lambda only hides the progress and shows the error.
        rxLifeScope.launch(
            AddresseeActivityLoadDeleteAddressClosure(legworkAddressCode, this, baseDialog, position),
            {
                disProgress()
                it.show()
            })
    }

    private fun loadSaveAddress() {
        rxLifeScope.launch({
            // The coordinate is sent as "lng,lat", longitude first. Sex is sent as 1 when
            // check_man is checked and 0 otherwise. The text fields are posted untrimmed.
            RxHttp.postForm("legwork/addLegWorkAddressSubmit")
                //发件地址
                .add("receive_address", findViewById<TextView>(R.id.address).text.toString())
                //门牌号
                .add(
                    "receive_address_detail",
                    findViewById<EditText>(R.id.user_door).text.toString()
                )
                //坐标
                .add(
                    "receive_address_coordinate",
                    "$serviceStartLng,$serviceStartLat"
                )
                //地址姓名
                .add("receive_name", findViewById<EditText>(R.id.user_name).text.toString())
                //地址电话
                .add("receive_phone", findViewById<EditText>(R.id.user_phone).text.toString())
                //性别
                .add(
                    "receive_sex",
                    if (findViewById<RadioButton>(R.id.check_man).isChecked) 1 else 0
                )
                .toParser(AddresseeActivityLoadSaveAddressInvokeSuspendInlinedToResponseClosure1x1())
                .await()
            // This runs only after the parser's await returns without throwing. The result
            // re-reads the views and trims them, so the returned text can differ from the posted
            // text by surrounding spaces. sex_type is returned as the string "1" or "0", not as a
            // number.
            disProgress()
            val intent = Intent()
            intent.putExtra("lat", serviceStartLat)
            intent.putExtra("lng", serviceStartLng)
            if (findViewById<RadioButton>(R.id.check_man).isChecked) {
                intent.putExtra("sex_type", "1")
            } else {
                intent.putExtra("sex_type", "0")
            }
            intent.putExtra("user_adress", findViewById<TextView>(R.id.address).text.toString().trim())
            intent.putExtra("user_door", findViewById<EditText>(R.id.user_door).text.toString().trim())
            intent.putExtra("user_name", findViewById<EditText>(R.id.user_name).text.toString().trim())
            intent.putExtra("user_phone", findViewById<EditText>(R.id.user_phone).text.toString().trim())
            setResult(RESULT_OK, intent)
            finish()
        }, {
            disProgress()
            it.show()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with no Intent, such as a cancelled search, is ignored whatever the request
        // code.
        if (data == null) {
            return
        }
        if (1010 == requestCode && RESULT_OK == resultCode) {
            // If "address_name" is missing, getStringExtra gives null, and toString turns it into
            // the literal text "null", which then passes the non-blank check.
            val address: String = data.getStringExtra("address_name").toString()
            // A missing coordinate falls back to 0.0.
            serviceStartLat = data.getDoubleExtra("lat", 0.0)
            serviceStartLng = data.getDoubleExtra("lng", 0.0)
            findViewById<TextView>(R.id.address).text = address
            // Repeats the phone watcher's rule so the button state follows the new address without
            // waiting for more phone input.
            if (!ToolsUtils.isNullString(findViewById<TextView>(R.id.address).text.toString()
                    .trim()) && findViewById<EditText>(R.id.user_phone).text.toString().length == 11
            ) {
                findViewById<TextView>(R.id.login_next_tv).isClickable = true
                findViewById<TextView>(R.id.login_next_tv)
                    .setBackgroundResource(R.drawable.btn_bg_50)
            } else {
                findViewById<TextView>(R.id.login_next_tv).isClickable = false
                findViewById<TextView>(R.id.login_next_tv)
                    .setBackgroundResource(R.drawable.shape_ededed_50)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume runs on first show and again after returning from the search or edit screens,
        // so the list is always reloaded from page 1 and reflects any edits.
        showProgress()
        page = 1
        loadCommonAddress()
    }

    private fun loadCommonAddress() {
        rxLifeScope.launch({
            val await =
                RxHttp.postForm("legwork/addressLegWorkModeLists")
                    .add("page", page)
                    .add("limit", "10")
                    .toStr().await()
            // The progress and both refresh animations are stopped before parsing, so they end
            // even when the parse fails.
            disProgress()
            findViewById<SmartRefreshLayout>(R.id.addressee_refresh).finishLoadMore()
            findViewById<SmartRefreshLayout>(R.id.addressee_refresh).finishRefresh()
            try {
                val jsonObject =
                    JSONObject(await)
                val code = jsonObject.getString("code")
                val count = jsonObject.getInt("count")
                val s = jsonObject.getString("data")
                val addressLegWorkModeListsBean =
                    gson.fromJson(s, AddressLegWorkModeListsBean::class.java)
                // A code other than "200" leaves the list and the refresh layout unchanged.
                if ("200" == code) {
                    // With count positive, a non-empty page enables refresh and load-more, then
                    // replaces the list on page 1 or appends to it otherwise. An empty page ends
                    // load-more with the no-more-data state. For example, if 10 rows and then 2
                    // rows arrive, a third request that comes back empty stops further loading.
                    if (count > 0) {
                        if (addressLegWorkModeListsBean.isNotEmpty()) {
                            findViewById<SmartRefreshLayout>(R.id.addressee_refresh).setEnableRefresh(
                                true
                            )
                            findViewById<SmartRefreshLayout>(R.id.addressee_refresh).setEnableLoadMore(
                                true
                            )
                            if (1 == page) {
                                addressLegWorkModeListAdapter?.setList(
                                    addressLegWorkModeListsBean
                                )
                            } else {
                                addressLegWorkModeListAdapter?.addData(
                                    addressLegWorkModeListsBean
                                )
                            }
                        } else {
                            findViewById<SmartRefreshLayout>(R.id.addressee_refresh).finishLoadMoreWithNoMoreData()
                        }
                    } else {
                        // With count zero, the list is cleared to the parsed data, the data_empty
                        // view is shown, and both gestures are disabled. Only a later onResume
                        // reloads it.
                        addressLegWorkModeListAdapter?.let {
                            it.setList(
                                addressLegWorkModeListsBean
                            )
                            it.setEmptyView(R.layout.data_empty)
                        }
                        findViewById<SmartRefreshLayout>(R.id.addressee_refresh).setEnableRefresh(
                            false
                        )
                        findViewById<SmartRefreshLayout>(R.id.addressee_refresh).setEnableLoadMore(
                            false
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // A response that fails to parse rolls the page back, so the next load-more asks
                // for the same page again.
                if (page > 1) page -= 1
                ToastUtils.showShort("加载失败")
            }
        }, {
            // A network error stops the animations, rolls the page back the same way, then shows
            // the error and hides the progress.
            findViewById<SmartRefreshLayout>(R.id.addressee_refresh).finishLoadMore()
            findViewById<SmartRefreshLayout>(R.id.addressee_refresh).finishRefresh()
            if (page > 1) page -= 1
            it.show()
            disProgress()
        })
    }
}
