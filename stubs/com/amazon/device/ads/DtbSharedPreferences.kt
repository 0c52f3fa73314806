// Stand-in for the Amazon Publisher Services SDK, which isn't served: its stored opt-out flag and advertising ids.
package com.amazon.device.ads

class DtbSharedPreferences private constructor() {
    private var optOut = false
    private var idfa: String? = null
    private var adid: String? = null

    fun saveOptOut(value: Boolean) { optOut = value }

    fun saveIdfa(value: String?) { idfa = value }

    fun removeAdid() { adid = null }

    companion object {
        private val instance = DtbSharedPreferences()

        @JvmStatic fun getInstance(): DtbSharedPreferences = instance
    }
}
