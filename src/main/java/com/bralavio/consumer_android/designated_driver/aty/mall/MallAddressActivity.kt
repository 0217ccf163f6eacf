/*
 * Shows the user's saved addresses from the server and lets them pick one to hand back to the
 * calling screen, make one the default, delete one, or open the edit screen. onResume calls
 * loadAddress each time the screen becomes visible, so the list is fetched again after returning
 * from the edit screen. setDefaultAddress and delAddress each post to the server and then call
 * loadAddress. addressList is shared state: loadAddress refills it, and every click handler looks
 * up rows in it by adapter position.
 */
package com.bralavio.consumer_android.designated_driver.aty.mall

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bralavio.consumer_android.R
import rxhttp.toResponse
import com.bralavio.consumer_android.base.ParentActivity
import com.bralavio.consumer_android.designated_driver.adapter.AddressAdapter
import com.bralavio.consumer_android.designated_driver.bean.AddressBean
import com.bralavio.consumer_android.designated_driver.bean.ResultAddress
import com.bralavio.consumer_android.utils.ToastUtils
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

import rxhttp.wrapper.param.RxHttp

class MallAddressActivity : ParentActivity() {
    /**
     * Cleared and refilled on each load, so an adapter position maps directly to an index here.
     */
    private var addressList: ArrayList<ResultAddress> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address)
        initData()
    }

    private fun initData() {
        findViewById<TextView>(R.id.goods_finish).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.add_address).setOnClickListener {
            val bundle = Bundle()
            // "0" opens AddressEditActivity in add mode; the row's edit button passes "1" plus
            // that row's current fields.
            bundle.putString("isEdit", "0")
            startActivity(AddressEditActivity::class.java, bundle)
        }
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in onCreate means the list is fetched again whenever the user
        // comes back from AddressEditActivity.
        loadAddress()
    }

    fun loadAddress() {
        // The second lambda receives any failure thrown in the first, from the request or from the
        // view code, and shows it. The coroutine scope is tied to this activity's lifecycle.
        rxLifeScope.launch({
            val requestParams = RxHttp.postForm("address/AddressLists")
            val result = requestParams.toResponse<AddressBean>().await()
            addressList.clear()
            addressList.addAll(result.result)
            // A fresh adapter and layout manager are attached on every load, and the listeners
            // below are bound to that new adapter each time.
            val addressAdapter = AddressAdapter()
            findViewById<RecyclerView>(R.id.address_recycle).adapter = addressAdapter
            findViewById<RecyclerView>(R.id.address_recycle).layoutManager = LinearLayoutManager(this@MallAddressActivity)
            addressAdapter.setList(addressList)

            // The empty view is set only when the server returns no addresses.
            if (result.result.isEmpty()) {
                addressAdapter.setEmptyView(R.layout.data_address_empty)
            }

            // Clears every item's flag and then sets the tapped one, so only one row is marked.
            // For example, tapping position 1 of three rows leaves only index 1 true.
            addressAdapter.setOnItemClickListener { adapter, view, position ->
                for (item in addressList) {
                    item.isSelete = false
                }
                addressList[position].isSelete = true
                adapter.notifyDataSetChanged()
                val intent = Intent()
                intent.putExtra("consumer_address_code", addressList[position].consumer_address_code)
                intent.putExtra("name", addressList[position].name)
                intent.putExtra("address", addressList[position].address)
                // The caller receives the code, name and address of the chosen row as extras with
                // RESULT_OK, and this screen then closes.
                setResult(RESULT_OK, intent)
                finish()
            }

            // Child clicks are routed by view id. Only default_ll, delete and edit trigger an
            // action.
            addressAdapter.setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.default_ll) {
                    setDefaultAddress(addressList[position].consumer_address_code.toString())
                }
                if (view.id == R.id.delete) {
                    delAddress(addressList[position].consumer_address_code.toString())
                }
                if (view.id == R.id.edit) {
                    val bundle = Bundle()
                    bundle.putString("isEdit", "1")
                    bundle.putString("name", addressList[position].name)
                    bundle.putString("phone", addressList[position].phone)
                    bundle.putString("address", addressList[position].address)
                    bundle.putString("consumer_address_code", addressList[position].consumer_address_code)
                    startActivity(AddressEditActivity::class.java, bundle)
                }

            }

        }, {
            it.show()
        })
    }

    /**
     * The list reloads only after the request succeeds. On failure, the error is shown and the
     * list is left as it was.
     */
    private fun setDefaultAddress(consumer_address_code: String) {
        rxLifeScope.launch({
            val requestParams = RxHttp.postForm("address/setDefaultAddress")
                    .add("consumer_address_code", consumer_address_code)
            requestParams.toResponse<String>().await()
            loadAddress()
        }, {
            it.show()
        })
    }

    private fun delAddress(consumer_address_code: String) {
        // The server delete runs only when the confirm button in this dialog is tapped. The cancel
        // button just closes the dialog.
        CustomDialog.build(object : OnBindView<CustomDialog>(R.layout.dialog_order_cancel) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                if (v != null) {
                    v.findViewById<TextView>(R.id.cancel_content).text = "是否确定删除此地址"

                    v.findViewById<TextView>(R.id.confirm_btn).setOnClickListener {
                        rxLifeScope.launch({
                            val requestParams = RxHttp.postForm("address/delAddress")
                                    .add("consumer_address_code", consumer_address_code);
                            requestParams.toResponse<String>().await()
                            loadAddress()
                            ToastUtils.showShort("删除成功")
                        }, {
                            it.show()
                        })
                        // The dialog is dismissed as soon as the request is launched, without
                        // waiting for its result.
                        dialog?.dismiss()
                    }
                    v.findViewById<TextView>(R.id.cancel_btn).setOnClickListener {
                        dialog?.dismiss()
                    }
                }
            }
        })
                .setMaskColor(ContextCompat.getColor(this, R.color.transparent60))
                .setAlign(CustomDialog.ALIGN.CENTER)
                .show()
    }

    /**
     * Overrides of ParentActivity hooks that this screen turns on.
     */
    override fun isUseBlackFontWithStatusBar(): Boolean {
        return true
    }
    override fun isUseFullScreenMode(): Boolean {
        return true
    }
}
