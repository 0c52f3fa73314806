package ads.network

/** One ad network's adapter factory for one format, under the network's id: [app.network.NetworkAdapter2]. */
typealias NetworkAdapter = app.network.NetworkAdapter2
