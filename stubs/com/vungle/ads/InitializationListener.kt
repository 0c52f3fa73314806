// Stand-in for the Vungle ads SDK, which isn't served: what its initialization tells the app.
package com.vungle.ads

interface InitializationListener {
    fun onSuccess()

    fun onError(vungleError: VungleError)
}
