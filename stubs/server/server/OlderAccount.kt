// Stand-in server (see AppServer.kt): what only the older Java start, account and address screens ask
// (activity/StartAdActivity, PoiAddressListActivity, SetAddressActivity); their other calls are answered in Bootstrap.kt,
// Account.kt and Home.kt.
package server

class OlderAccount(server: AppServer) {
    init {
        // their usual addresses, home then company (a place not yet set has no geographic_name); the same path of the
        // newer screens is the mall's address book (Mall.kt)
        val mallAddresses = server.handler("address/AddressLists")!!
        server.route("address/AddressLists") { call ->
            if (!call.older) return@route mallAddresses(call)
            server.account.user(call).addresses.map {
                mapOf("address_code" to it.code, "name" to if (it.key == "home") "家" else "公司",
                    "geographic_name" to it.name.ifEmpty { null }, "lat" to it.lat, "lng" to it.lng)
            }
        }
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
