/*
 * Lets the user enter a passenger's phone number and name, either by typing or by picking a device
 * contact, and hands both back to the calling activity. Tapping the address-book entry requests
 * READ_CONTACTS through XXPermissions and then opens the system contact picker with request code
 * 1. onActivityResult passes the picked contact's Uri to getPhoneContacts, which reads the contact
 * row and then queries the phone table by contact id. The confirm button validates the phone field
 * before it returns a RESULT_OK intent carrying "friend_phone" and "friend_name".
 */
package com.bralavio.consumer_android.designated_driver.newversion

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils

class HelpFriendCallActivity : BaseNoTitleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        findViewById<ImageView>(R.id.help_friend_call_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.address_book).setOnClickListener {
            // Returns without requesting anything when ToolsUtils.isFastClick reports true.
            if (ToolsUtils.isFastClick()) return@setOnClickListener
            XXPermissions.with(this)
                .permission("android.permission.READ_CONTACTS")
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: List<String?>?, all: Boolean) {
                        // Continues only when every requested permission was granted; after a
                        // partial grant nothing happens and no message is shown.
                        if (!all) {
                            return
                        }
                        //访问通讯录
                        val intent = Intent(
                            Intent.ACTION_PICK,
                            ContactsContract.Contacts.CONTENT_URI
                        )
                        // Request code 1 is the value onActivityResult matches to read the picked
                        // contact.
                        startActivityForResult(intent, 1)
                    }

                    override fun onDenied(permissions: List<String?>?, never: Boolean) {
                        super.onDenied(permissions, never)
                        // The toast appears only when never is true; any other denial passes
                        // without feedback.
                        if (never) {
                            ToastUtils.showShort("获取通讯录权限失败，请打开相关权限")
                        }
                    }
                })
        }
        findViewById<TextView>(R.id.help_friend_call_sure).setOnClickListener {
            // The empty check runs before the length check. The length check counts characters, so
            // any text of exactly 11 characters passes.
            if (ToolsUtils.isNullString(findViewById<AppCompatEditText>(R.id.help_friend_call_phone).text.toString())) {
                ToastUtils.showShort("请输入乘车人手机号")
            } else if (findViewById<AppCompatEditText>(R.id.help_friend_call_phone).text.toString().length != 11) {
                ToastUtils.showShort("请输入正确的11位手机号")
            } else {
                val intent = Intent()
                intent.putExtra(
                    "friend_phone",
                    findViewById<AppCompatEditText>(R.id.help_friend_call_phone).text.toString()
                )
                // The name is returned exactly as typed, even when it is empty.
                intent.putExtra(
                    "friend_name",
                    findViewById<AppCompatEditText>(R.id.help_friend_call_name).text.toString()
                )
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returns when no Intent came back, which leaves both fields unchanged.
        if (data == null) {
            return
        }
        when (requestCode) {
            1 -> {
                if (resultCode == RESULT_OK) {
                    val uri = data.data
                    val contacts = getPhoneContacts(uri!!)
                    // A null result means the contact has no phone number or the contact query
                    // returned no cursor.
                    if (contacts == null) {
                        ToastUtils.showShort("手机号格式错误，请检查后重新选择")
                        return
                    }
                    // Index 0 holds the display name. It is written before the phone check, so the
                    // name field updates even when no number was read.
                    findViewById<AppCompatEditText>(R.id.help_friend_call_name).setText(contacts[0])
                    // Strips hyphens and spaces, so "138-0013 8000" becomes "13800138000".
                    if (contacts[1] != null) {
                        findViewById<AppCompatEditText>(R.id.help_friend_call_phone).setText(
                            contacts[1]!!.replace("-".toRegex(), "").replace(" ", "")
                        )
                    }
                }
            }
        }
    }

    //    先查找_id，再根据_id条件寻找phone_number。 获取通讯录大致流程介绍
    private fun getPhoneContacts(uri: Uri): Array<String?>? {
        // Index 0 receives the display name and index 1 the phone number; each stays null until it
        // is filled.
        val contact = arrayOfNulls<String>(2)
        //获得ContentResolver
        val resolver = contentResolver
        //取得电话本中开始一项的光标
        val cursor = resolver.query(uri, null, null, null, null)
        if (cursor != null) {
            cursor.moveToFirst()
            val numberIndex =
                cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER)
            val numberIndex2 = cursor.getInt(numberIndex)
            // A HAS_PHONE_NUMBER value of zero makes the method return null, and the caller then
            // shows its format toast.
            if (numberIndex2 > 0) {
                //取得联系人姓名
                val nameIndex =
                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                contact[0] = cursor.getString(nameIndex)
                val idIndex =
                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID)
                // This _ID is the contact id that the second query matches against
                // Phone.CONTACT_ID.
                val id: String = cursor.getString(idIndex)

                //取得电话号码
                val phone = resolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id,
                    null,
                    null
                )
                if (phone != null) {
                    // Only the first matching phone row is read, so a contact with several numbers
                    // yields just one.
                    phone.moveToFirst()
                    val phoneIndex =
                        phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                    contact[1] = phone.getString(phoneIndex)
                }
                phone!!.close()
                cursor.close()
            } else {
                cursor.close()
                return null
            }
            return contact
        }
        return null
    }

    /**
     * Supplies the layout resource for this screen to BaseNoTitleActivity.
     */
    override fun getLayout(): Int {
        return R.layout.activity_help_friend_call
    }
}
