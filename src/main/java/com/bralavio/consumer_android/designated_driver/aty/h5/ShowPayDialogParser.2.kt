package com.bralavio.consumer_android.designated_driver.aty.h5

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.DataIsOpenThirdPay

class ShowPayDialogParser : ResponseParser<DataIsOpenThirdPay>() {}
