package ads.rtb.adapter

import ads.AppServices

/** An RTB adapter's side of its bid request: the app's services and whether the request is a test one. */
internal class AdapterImpl2(val appServices: AppServices, val testMode: Boolean)
