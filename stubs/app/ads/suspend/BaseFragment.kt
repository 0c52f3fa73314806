// Stand-in for the ad SDK's loaded full-screen ad (the SDK is not served): its holder releases it.
package app.ads.suspend

interface BaseFragment {
    fun destroy()
}
