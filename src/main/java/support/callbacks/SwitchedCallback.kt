/*
 * A single class serves several one-method callback interfaces, and the constructor's kind chooses
 * what each method does with the one input, value. construct either throws an o_2 built from value
 * or returns the result of a ConstructorConstructor call on value. get returns a
 * gradient-parameter error text. onInfoLoaded passes value to HyBid.c. test compares value with
 * its argument, either directly or by forwarding both to a loader or cache helper. Kinds that a
 * method does not list fall through to that method's else branch.
 */
package support.callbacks

import com.google.gson.o_2
import com.nimbusds.jose.shaded.gson.internal.ConstructorConstructor
import com.nimbusds.jose.shaded.gson.internal.ObjectConstructor
import com.smaato.sdk.banner.csm.SMABannerNetworkEvent
import com.smaato.sdk.banner.model.csm.BannerCsmAdLoader
import com.smaato.sdk.core.dnsbasedresource.VersionBasedDnsResourceCache
import com.smaato.sdk.core.util.fi.Predicate
import com.smaato.sdk.interstitial.csm.SMAInterstitialNetworkEvent
import com.smaato.sdk.interstitial.model.csm.InterstitialCsmAdLoader
import com.smaato.sdk.rewarded.csm.SMARewardedNetworkEvent
import com.smaato.sdk.rewarded.model.csm.RewardedCsmAdLoader

import net.pubnative.lite.sdk.DeviceInfo
import net.pubnative.lite.sdk.HyBid

import messages.LazyMessage
import providers.ValueProvider

class SwitchedCallback(val value: String, val kind: Int) : LazyMessage, ValueProvider, Predicate<Any?>, ObjectConstructor<Any>, DeviceInfo.Listener {

    override fun construct(): Any {
        // Kinds 2 through 5 always throw. Kinds 7 through 11 each map to one
        // ConstructorConstructor call. Every other kind, including 0, 1, 6 and 12, uses b.
        when (kind)
        {
            2 -> throw o_2(value)
            3 -> throw o_2(value)
            4 -> throw o_2(value)
            5 -> throw o_2(value)
            7 -> return ConstructorConstructor.g(value)
            8 -> return ConstructorConstructor.m(value)
            9 -> return ConstructorConstructor.r(value)
            10 -> return ConstructorConstructor.q(value)
            11 -> return ConstructorConstructor.o(value)
            else -> return ConstructorConstructor.b(value)
        }
    }

    /**
     * Only kind 0 gives the type message. Any other kind, including the kinds used by test, gives
     * the direction message.
     */
    override fun get(): Any {
        when (kind)
        {
            0 -> return "Incorrect gradient type parameter - $value"
            else -> return "Incorrect gradient direction parameter - $value"
        }
    }

    override fun onInfoLoaded()
    {
        HyBid.c(value)
    }

    @Suppress("UNCHECKED_CAST")
    override fun test(`object`: Any?): Boolean
    {
        // Kind 6 compares without regard to case. Unlisted kinds compare exactly. A null argument
        // passes every cast and is simply unequal to value in both string branches. An argument of
        // the wrong type makes the cast throw ClassCastException.
        when (kind)
        {
            6 -> return value.equals(`object` as String?, ignoreCase = true)
            13 -> return BannerCsmAdLoader.b(value, `object` as SMABannerNetworkEvent?)
            14 -> return VersionBasedDnsResourceCache.c(value, `object` as Map<String, Any?>?)
            15 -> return InterstitialCsmAdLoader.c(value, `object` as SMAInterstitialNetworkEvent?)
            16 -> return RewardedCsmAdLoader.a(value, `object` as SMARewardedNetworkEvent?)
            else -> return value == (`object` as String?)
        }
    }
}
