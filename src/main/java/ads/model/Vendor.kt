package ads.model

/**
 * The ad networks that a [UserConsent] can name, each with its consent key.
 */
enum class Vendor(val id: VendorId) {
    AdMob(VendorId("admob")),
    Adx(VendorId("adx")),
    Amazon(VendorId("amazon")),
    AppLovin(VendorId("applovin")),
    BidMachine(VendorId("bidmachine")),
    Bigo(VendorId("bigo")),
    Chartboost(VendorId("chartboost")),
    Facebook(VendorId("facebook")),
    Fyber(VendorId("fyber")),
    InMobi(VendorId("inmobi")),
    Mobvista(VendorId("mobvista")),
    Unity(VendorId("unity")),
    Vungle(VendorId("vungle")),
    YSONetwork(VendorId("ysonetwork")),
    Pangle(VendorId("pangle")),
    Pubnative(VendorId("pubnative")),
    Gameloft(VendorId("gameloft")),
    PubMatic(VendorId("pubmatic")),
    Yeahmobi(VendorId("yeahmobi")),
}
