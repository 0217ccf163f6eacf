/*
 * Shows a searchable list of partner order modes received as the "data" extra and returns the
 * chosen mode's order_mode_code and name to the caller. Typing in the search field filters list
 * into newList by name. isSearch records which of the two lists the adapter is showing, so every
 * click and the password callback read the matching list at the adapter's stored position. A mode
 * whose check_password value is "0" is returned at once. Any other mode opens an input dialog, and
 * loadPartnerPwd returns the mode only after the server accepts the password.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.adapter.MainPartnerModeAdapter
import com.bralavio.consumer_android.designated_driver.bean.PartnerModeX
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.InputDialog

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

@SuppressLint("NotifyDataSetChanged")
class MainCooperationActivity : BaseNoTitleActivity() {

    /**
     * Created in initData; the text watcher, the click listener and the password dialog use it.
     */
    lateinit var mainPartnerModeAdapter: MainPartnerModeAdapter
    /**
     * The full mode list. initData replaces it with the list from the launching intent.
     */
    var list: MutableList<PartnerModeX> = ArrayList()
    /**
     * Holds the filter results. The same instance is cleared and refilled on each non-empty query,
     * so the adapter keeps pointing at it.
     */
    private var newList = ArrayList<PartnerModeX>()
    /**
     * True while the adapter shows newList rather than list. Positions are only meaningful in the
     * list this flag selects.
     */
    var isSearch = false

    override fun initData() {
        findViewById<ImageView>(R.id.search_cancel).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.edit_delete).setOnClickListener {
            findViewById<EditText>(R.id.search_city_edit).setText("")
        }

        findViewById<EditText>(R.id.search_city_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                /**
                 * 当编辑框中的文本内容为空时，则不提示搜索结果
                 */
                if (TextUtils.isEmpty(s.toString())) {
                    // An empty query hides the clear button, restores the full list and switches
                    // lookups back to list.
                    findViewById<ImageView>(R.id.edit_delete).visibility = View.GONE
                    //显示全部模式列表
                    mainPartnerModeAdapter.setList(list)
                    isSearch = false
                } else {
                    newList.clear()
                    findViewById<ImageView>(R.id.edit_delete).visibility = View.VISIBLE
                    for (mSelectedBooks in list) {
                        // Uses a case-sensitive substring match, so the query "VIP" keeps "VIP
                        // mode" but drops "vip mode".
                        if (mSelectedBooks.name.contains(s.toString())) {
                            newList.add(mSelectedBooks)
                        }
                    }
                    mainPartnerModeAdapter.setList(newList)
                    isSearch = true
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        // An unchecked cast: the caller must supply a serializable list of PartnerModeX under
        // "data".
        list = intent.getSerializableExtra("data") as MutableList<PartnerModeX>
        mainPartnerModeAdapter = MainPartnerModeAdapter()
        findViewById<RecyclerView>(R.id.search_city_name_recycle).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.search_city_name_recycle).adapter = mainPartnerModeAdapter
        mainPartnerModeAdapter.setList(list)

        // Stores the clicked position on the adapter before redrawing. Every later lookup in the
        // click handler and the password dialog reads the position back from there.
        mainPartnerModeAdapter.setOnItemClickListener { _, _, position ->
            mainPartnerModeAdapter.position = position
            mainPartnerModeAdapter.notifyDataSetChanged()
            // A check_password value of "0" means no password is asked for, and the mode is
            // returned straight away from whichever list is showing.
            if ("0" == (if (isSearch) newList else list)[mainPartnerModeAdapter.position].check_password.`val`) {
                if (isSearch) {
                    val intent = Intent()
                    intent.putExtra("order_mode_code", newList[mainPartnerModeAdapter.position].order_mode.order_mode_code)
                    intent.putExtra("name", newList[mainPartnerModeAdapter.position].order_mode.name)
                    setResult(RESULT_OK, intent)
                    finish()
                } else {
                    val intent = Intent()
                    intent.putExtra("order_mode_code", list[mainPartnerModeAdapter.position].order_mode.order_mode_code)
                    intent.putExtra("name", list[mainPartnerModeAdapter.position].order_mode.name)
                    setResult(RESULT_OK, intent)
                    finish()
                }
            } else {
                // Any other value asks for a password. The mode's code and name are taken from the
                // list selected by isSearch.
                InputDialog.show("提示", "该模式需要输入密码", "确定", "取消").setInputHintText("请输入密码").setOkButton { dialog, _, s ->
                    if (!ToolsUtils.isNullString(s)) {
                        if (isSearch) {
                            loadPartnerPwd(s, newList[mainPartnerModeAdapter.position].order_mode.order_mode_code, dialog, newList[mainPartnerModeAdapter.position].order_mode.name)
                        } else {
                            loadPartnerPwd(s, list[mainPartnerModeAdapter.position].order_mode.order_mode_code, dialog, list[mainPartnerModeAdapter.position].order_mode.name)
                        }
                    } else {
                        // An empty input leaves the dialog open and only shows a toast.
                        ToastUtils.showShort("验证码不能为空")
                    }
                    // Returns false in every case; loadPartnerPwd dismisses the dialog itself once
                    // the request finishes.
                    false
                }
            }
        }
    }

    /**
     * 提交模式密码，校验通过后返回所选模式
     */
    private fun loadPartnerPwd(inputStr: String, orderModeCode: String, baseDialog: InputDialog, name: String) {
        // Posts the password with the mode code. If the await throws, the second lambda runs and
        // no result is set.
        rxLifeScope.launch({
            RxHttp.postForm("order/getOrderModeSubmit")
                .add("password", inputStr).add("order_mode_code", orderModeCode)
                .toParser(object : ResponseParser<String>() {})
                .await()
            baseDialog.dismiss()
            // Returns the mode whose password was submitted, using the code and name captured
            // when the request was made.
            val intent = Intent()
            intent.putExtra("order_mode_code", orderModeCode)
            intent.putExtra("name", name)
            setResult(RESULT_OK, intent)
            finish()
        }, {
            // The dialog is closed on failure too, and the error is then passed to the show
            // extension.
            baseDialog.dismiss()
            it.show()
        })
    }

    /**
     * Supplies the layout resource for this screen to BaseNoTitleActivity.
     */
    override fun getLayout(): Int {
        return R.layout.activity_cooperation
    }
}
