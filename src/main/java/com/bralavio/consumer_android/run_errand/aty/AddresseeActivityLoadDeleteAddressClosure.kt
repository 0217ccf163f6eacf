/*
 * Runs as a suspending block inside a coroutine scope. It posts the address code as a form field
 * and awaits the parsed String response. The hide, dismiss, toast and remove steps live in the
 * apply block, so if await throws, none of them run.
 */
package com.bralavio.consumer_android.run_errand.aty

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.utils.ToastUtils
import com.kongzue.dialogx.dialogs.MessageDialog
import kotlinx.coroutines.CoroutineScope
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

// Deletes the address on the server, then removes it from the list
internal class AddresseeActivityLoadDeleteAddressClosure(
    private val legworkAddressCode: String,
    private val activity: AddresseeActivity,
    private val baseDialog: MessageDialog?,
    private val position: Int
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    RxHttp.postForm("legwork/delLegWorkAddressSubmit")
            .add("legwork_address_code", legworkAddressCode)
            .toParser(object : ResponseParser<String>() {}).await().apply {
              activity.disProgress()
              baseDialog?.dismiss()
              ToastUtils.showShort("删除成功")
              // The adapter is nullable, so the row removal is skipped when it is absent.
              activity.addressLegWorkModeListAdapter?.removeAt(position)
            }
  }
}
