package ads.facebook

import ads.state.NetworkInfo2

/**
 * The adapter factory of one network by index: 0 Facebook, which loads its own ads; 1 Fyber and
 * 3 InMobi, which render a bid's creative; 2 Fyber, which loads its own ads. Fyber and InMobi
 * come with the app (static integrations).
 */
abstract class BaseAdFactory(val networkIndex: Int) : NetworkInfo2 {
    override val implementationId: String
        get() = if (networkIndex == 1 || networkIndex == 3) "HB_RENDERER" else "DEFAULT"

    override fun getSdkId(): String = when (networkIndex) {
        0 -> "Facebook"
        1, 2 -> "Fyber"
        else -> "InMobi"
    }

    override fun isStaticIntegration(): Boolean = networkIndex != 0
}
