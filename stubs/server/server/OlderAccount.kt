// Stand-in server (see AppServer.kt): what only the older Java start, account and address screens ask
// (activity/StartAdActivity, PoiAddressListActivity); their other calls are answered in Bootstrap.kt, Account.kt and Home.kt.
package server

class OlderAccount(server: AppServer) {
    init {
        // the splash ad that StartAdActivity asks for under advert_key consumer_start_page
        server.home.adverts.getOrPut("consumer_start_page") {
            mutableListOf(Advert("consumer_start_page_1", "示例代驾", "", server.now() - 86400, server.now() + 30 * 86400))
        }
        // the suggested places of the address search: the user's usual addresses that have a place
        server.route("coordinates/coordinatesLists") { call ->
            server.account.user(call).addresses.filter { it.name.isNotEmpty() }.map {
                mapOf("address_code" to it.code, "name" to it.key, "geographic_name" to it.name, "lat" to it.lat, "lng" to it.lng)
            }
        }
    }
}
