/*
 * Maps an integer [id] to one action on [target] each time the object is invoked. Most branches
 * cast target to the type their case expects and build or read a value from it. Ids 16, 17, 19 and
 * 25 act only for their side effects and return Unit. Ids 0 through 28 each have their own branch,
 * and any other id, negative ones included, falls to the last branch. A target of the wrong type
 * for its id throws ClassCastException at the cast.
 */
package ads.adapter

import admob.ads.AdmobBannerAd
import admob.ads.AdmobInterstitialAd
import admob.ads.AppOpenAdAdapter
import admob.ads.RewardedAdAdapter
import ads.mediation.BannerAdCallback
import ads.mobvista.data.PlacementData
import ads.network.NetworkBannerAdapter
import ads.network.NetworkInterstitialAdapter
import ads.network.NetworkRewardedAdapter
import app.rtb3.RtbRequestFiller
import app.services.AppServicesHolder
import app.rtb3.RtbConfig
import com.inmobi.media.B0_2
import com.inmobi.media.D2_2
import com.inmobi.media.M0_2
import com.inmobi.media.Rd
import com.inmobi.media.Vc_2
import com.inmobi.media.Z2
import com.inmobi.media.d6_2
import com.inmobi.media.e2_2
import com.inmobi.media.ob_2
import com.inmobi.media.q3_2
import com.inmobi.media.sd_2
import com.inmobi.media.va_2
import com.inmobi.media.vn
import android.database.sqlite.SQLiteOpenHelper
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference

/** Creates lazily computed values; [id] selects what is produced from [target]. */
class LazyValueProvider(
  private val target: Any?,
  private val id: Int,
) : () -> Any? {
  /**
   * Nothing is cached, so every invoke runs the chosen branch again. The constructing branches,
   * such as 20 to 24 and 27 onward, return a new object on each call.
   */
  override fun invoke(): Any? = when (id) {
    0 -> PlacementData.create((target as MobvistaRewardedAdapter).placements)
    1 -> {
      val owner = target as K3.d_2
      val helper: SQLiteOpenHelper
      // Only when b is non-null and d is true is b joined onto the no-backup files directory and
      // passed on as an absolute path. Otherwise b reaches K3.i_2 unchanged, even when it is null.
      if (owner.b != null && owner.d) {
        val context = owner.a
        val noBackupFilesDir = context.noBackupFilesDir
        val name = owner.b
        val absolutePath = File(noBackupFilesDir, name).absolutePath
        helper = K3.i_2(owner.a, absolutePath, Ae.c_2(16), owner.c, owner.e)
      } else {
        helper = K3.i_2(owner.a, owner.b, Ae.c_2(16), owner.c, owner.e)
      }
      // Write-ahead logging follows owner.g and is set before the helper is returned.
      helper.setWriteAheadLoggingEnabled(owner.g)
      helper
    }
    2 -> b6.a_2(D.q_2(target as K6.d_2, 8))
    3 -> B0_2.b(target as B0_2)
    4 -> D2_2.a(target as D2_2)
    5 -> M0_2.a(target as M0_2)
    6 -> Rd.a(target as Rd)
    7 -> Vc_2.a(target as Vc_2)
    8 -> d6_2.a(target as d6_2)
    9 -> e2_2.e(target as e2_2)
    10 -> ob_2.a(target as ob_2)
    11 -> q3_2.b(target as Z2)
    12 -> sd_2.a(target as sd_2)
    13 -> va_2.d(target as va_2)
    14 -> vn.a(target as vn)
    // A null target gives null rather than a reference; any other callback is held weakly.
    15 -> (target as BannerAdCallback?)?.let { WeakReference(it) }
    16 -> {
      val toggle = (target as M.a_2).j
      // Flips the Boolean held in j; any other value stored there makes the cast fail.
      toggle.value = !(toggle.value as Boolean)
      Unit
    }
    17 -> {
      Y5.a_2.F(target as M.b_2)
      Unit
    }
    18 -> (target as N.A1_2).value as M.g_2
    19 -> {
      val connection = target as Ms.v_2
      try {
        connection.x.l(false, 2, 0)
      } catch (e: IOException) {
        // An IOException is not rethrown. It is passed to connection.a with PROTOCOL_ERROR as both
        // codes, and the branch still returns Unit.
        val errorCode = Ms.c_2.PROTOCOL_ERROR
        connection.a(errorCode, errorCode, e)
      }
      Unit
    }
    20 -> AppServicesHolder((target as AdmobBannerAd).appServices)
    21 -> AppServicesHolder((target as AdmobInterstitialAd).appServices)
    22 -> AppServicesHolder((target as AppOpenAdAdapter).appServices)
    23 -> AppServicesHolder((target as RewardedAdAdapter).appServices)
    24 -> {
      val config = target as RtbConfig
      // The first argument is always false and the list is always empty; every other argument
      // comes from config unchanged.
      RtbRequestFiller(
        false,
        config.requestEnricher,
        config.context,
        config.payload,
        config.entries,
        config.adType,
        emptyList(),
        config.adapterId,
        config.adapterFactory,
      )
    }
    // Calls x with null and true, then returns Unit.
    25 -> {
      (target as pk.c_2).x(null, true)
      Unit
    }
    26 -> (target as G4.E_2).a.e.value as I4.b_2
    27 -> AppServicesHolder((target as NetworkBannerAdapter).appServices)
    28 -> AppServicesHolder((target as NetworkInterstitialAdapter).appServices)
    else -> AppServicesHolder((target as NetworkRewardedAdapter).appServices)
  }
}
