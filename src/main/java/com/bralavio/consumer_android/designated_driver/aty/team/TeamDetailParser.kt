/*
 * Parses the groupActivityDetails response into a TeamDetailBean through the shared ResponseParser
 * base.
 */
package com.bralavio.consumer_android.designated_driver.aty.team

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.TeamDetailBean

class TeamDetailParser : ResponseParser<TeamDetailBean>() {
}
