package app.graphics

import android.app.AppOpsManager
import android.content.Context
import android.graphics.BlendMode
import android.graphics.PorterDuff
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.util.DisplayMetrics
import android.util.Log
import app.ads.state.AdFill
import app.logging2.Logger2
import app.parser.NetworkMapperHolder
import app.sdk.init.AppServices
import adapter.init.AdapterInitConfig
import adapter.registry.AdapterRegistry
import garderex.AdSelectionMetrics
import ads.mediation.AdType
import ads.mediation.AdapterConfig
import ads.mediation.AdapterImplementationId
import ads.mediation2.AdapterParametersFactory
import ads.mediation2.MediationInitializer
import filters.AdapterFilter
import handlers.HandlerFactory
import packages.AppPackageHelper
import parsing.ByteReader
import tv.superawesome.lib.samodelspace.saad.SAAd
import java.io.UnsupportedEncodingException
import java.lang.reflect.InvocationTargetException
import java.net.URLEncoder
import kotlin.time.Clock
import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime
import kotlin.time.toDuration

object AppUtils {
    @JvmField
    var debugEnabled: Boolean? = null

    /**
     * Returns -1 when the permission itself is denied or no package can be found for this uid, -2
     * when its app op is not allowed, and 0 otherwise, including for permissions that have no app
     * op.
     */
    @JvmStatic
    fun checkAppOpPermission(context: Context, permission: String): Int {
        val myPid = Process.myPid()
        val myUid = Process.myUid()
        var packageName: String? = context.getPackageName()
        if (context.checkPermission(permission, myPid, myUid) == -1) {
            return -1
        }
        val op = AppOpsManager.permissionToOp(permission)
        var i = 0
        if (op != null) {
            if (packageName == null) {
                val packagesForUid = context.getPackageManager().getPackagesForUid(myUid)
                if (packagesForUid == null || packagesForUid.size <= 0) {
                    return -1
                }
                packageName = packagesForUid[0]
            }
            // For this app's own package on API 29+, both the calling uid and this uid must pass
            // the op check. A missing AppOpsManager counts as a refusal (mode 1).
            if (Process.myUid() == myUid && context.getPackageName() == packageName) {
                if (Build.VERSION.SDK_INT >= 29) {
                    val systemService =
                        context.getSystemService(AppOpsManager::class.java)
                    val callingUid = Binder.getCallingUid()
                    i = if (systemService == null) {
                        1
                    } else systemService.checkOpNoThrow(
                        op, callingUid, packageName
                    )
                    if (i == 0) {
                        i = systemService?.checkOpNoThrow(
                            op, myUid, AppPackageHelper.getOpPackageName(context)
                        ) ?: 1
                    }
                } else {
                    i = context.getSystemService(AppOpsManager::class.java)!!
                        .noteProxyOpNoThrow(op, packageName)
                }
            } else {
                i = context.getSystemService(AppOpsManager::class.java)!!.noteProxyOpNoThrow(op, packageName)
            }
            // Any mode other than 0 means the op is not allowed.
            if (i != 0) {
                return -2
            }
        }
        return 0
    }

    /**
     * From API 28 the handler comes from HandlerFactory. Before that, the three-argument
     * constructor is reached by reflection, and if it cannot be reached a plain handler on the
     * same looper is returned.
     */
    @JvmStatic
    fun createHandler(looper: Looper): Handler {
        if (Build.VERSION.SDK_INT >= 28) {
            return HandlerFactory.createAsync(looper)
        }
        try {
            return Handler::class.java.getDeclaredConstructor(
                Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
            ).newInstance(looper, null, true)
        } catch (e: IllegalAccessException) {
            return Handler(looper)
        } catch (e: InstantiationException) {
            return Handler(looper)
        } catch (e: NoSuchMethodException) {
            return Handler(looper)
        } catch (e: InvocationTargetException) {
            // Rethrows the constructor's own unchecked failure as is and wraps only checked
            // causes.
            val cause = e.getCause()
            if (cause is RuntimeException) {
                throw cause
            } else if (cause is Error) {
                throw cause
            } else {
                throw RuntimeException(cause)
            }
        }
    }

    @JvmStatic
    fun logDebug(obj: Any?, plugin: String, msg: String) {
        // Level 3 is Log.DEBUG.
        if (Log.isLoggable(makeLogTag(plugin), 3)) {
            String.format(msg, obj)
        }
    }

    // Fills the click placeholders of the creative's HTML tag and strips the remaining ones
    @JvmStatic
    fun buildTagData(saad: SAAd): String {
        val creative = saad.creative
        val tag = creative.details.tag
        val filled = if (creative.clickUrl != null) {
            val withClick = tag.replace("[click]", saad.creative.clickUrl + "&redir=")
            val clickUrl = saad.creative.clickUrl
            // A blank URL or a failed encoding leaves [click_enc] empty rather than failing the
            // whole tag.
            val encoded = if (clickUrl != null && clickUrl != "") {
                try {
                    URLEncoder.encode(clickUrl, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    ""
                } catch (e: NullPointerException) {
                    ""
                }
            } else {
                ""
            }
            withClick.replace("[click_enc]", encoded)
        } else {
            tag.replace("[click]", "").replace("[click_enc]", "")
        }
        // Keyword and timestamp placeholders are dropped, not filled, and only the left curly
        // quote (U+201C) becomes a straight quote.
        return "_TAGDATA_".replace(
            "_TAGDATA_",
            filled.replace("[keywords]", "").replace("[timestamp]", "").replace("target=\"_blank\"", "")
                .replace("\u201c", "\"")
        )
    }

    @JvmStatic
    fun getDisplayMetrics3(context: Context): DisplayMetrics {
        return context.resources.displayMetrics
    }

    @JvmStatic
    fun getDensity(context: Context): Float {
        return getDisplayMetrics3(context).density
    }

    @JvmStatic
    fun makeLogTag(str: String): String {
        // Before API 26, Log.isLoggable throws for tags longer than 23 characters. "TRuntime."
        // takes 9 of them, so names over 14 characters are cut.
        if (Build.VERSION.SDK_INT < 26) {
            val sb = "TRuntime.$str"
            return if (sb.length > 23) sb.substring(0, 23) else sb
        }
        return "TRuntime.$str"
    }

    // Reads the 33-bit clock base from the packet's adaptation field, or -9223372036854775807L when absent
    @JvmStatic
    fun parseTimestamp(byteReader: ByteReader, i: Int, i2: Int): Long {
        byteReader.setPosition(i)
        if (byteReader.bytesLeft() < 5) {
            return -9223372036854775807L
        }
        val g = byteReader.readInt()
        // Rejects the packet when bit 23 of the first four bytes is set or when bits 8 to 20, a
        // 13-bit value, differ from i2.
        if ((8388608 and g) != 0 || ((g and 2096896) shr 8) != i2) {
            return -9223372036854775807L
        }
        // Bit 5 flags an adaptation field. Its length byte must be at least 7, and 7 bytes must
        // remain for the flags byte plus the six read below.
        if ((g and 32) != 0
            && byteReader.readUnsignedByte() >= 7
            && byteReader.bytesLeft() >= 7
        ) {
            if ((byteReader.readUnsignedByte() and 16) == 16) {
                val bArr = ByteArray(6)
                byteReader.readBytes(bArr, 0, 6)
                // The fields contribute 8+8+8+8+1 = 33 bits, and the sixth byte and the low 7 bits
                // of the fifth are not used. Example: bytes 00 00 00 01 80 give (1 shl 1) or 1 =
                // 3.
                return (((bArr[0].toLong() and 255) shl 25) or ((bArr[1].toLong() and 255) shl 17) or ((bArr[2].toLong() and 255) shl 9) or ((bArr[3].toLong() and 255) shl 1) or ((bArr[4].toLong() and 255) shr 7))
            }
        }
        return -9223372036854775807L
    }

    // Stores the extra parameters and applies the revenue partner and the ad expiry interval
    @OptIn(ExperimentalTime::class)
    @JvmStatic
    fun applyRevenueParams(adSelectionMetrics: AdSelectionMetrics?, map: MutableMap<String, Any?>) {
        // A map holding only revenuePartner sets it through toString() and leaves extras
        // untouched.
        if (map.size == 1 && map.containsKey("revenuePartner")) {
            if (adSelectionMetrics != null) {
                adSelectionMetrics.revenuePartner = map["revenuePartner"].toString()
            }
            return
        }
        val extras = adSelectionMetrics?.extras
        // Non-empty extras absorb the entries. Otherwise this very map becomes extras, so later
        // changes to it show there.
        if (extras != null && !extras.isEmpty()) {
            adSelectionMetrics?.extras?.putAll(map)
        } else if (adSelectionMetrics != null) {
            adSelectionMetrics.extras = map
        }
        val pairs = ArrayList<Pair<String, String?>>()
        for ((key, value) in map) {
            // Non-string values map to null, so on this path revenuePartner and
            // adExpiryIntervalSecs count only when given as strings.
            pairs.add(Pair(key, value as? String))
        }
        val values = pairs.toMap()
        val revenuePartner = values["revenuePartner"]
        if (revenuePartner != null && adSelectionMetrics != null) {
            adSelectionMetrics.revenuePartner = revenuePartner
        }
        val expiryInterval = values["adExpiryIntervalSecs"]
        if (expiryInterval != null) {
            // Only whole seconds are accepted. "30" sets the expiry to now plus 30000 ms, while
            // "1.5" or "abc" leaves the tracker unchanged.
            val seconds = expiryInterval.toLongOrNull()
            if (seconds != null) {
                val interval = seconds.toDuration(DurationUnit.SECONDS)
                if (adSelectionMetrics != null) {
                    val tracker = adSelectionMetrics.getExpiryTracker()
                    if (tracker != null) {
                        tracker.expiresAtMillis =
                            interval.inWholeMilliseconds + Clock.System.now().toEpochMilliseconds()
                    }
                }
            }
        }
    }

    /**
     * BlendMode exists only from API 29, so callers must check the level. Unknown values give
     * SRC_OVER.
     */
    @JvmStatic
    fun toBlendMode(i: Int): BlendMode {
        if (i == AdFill.CLEAR) return BlendMode.CLEAR
        if (i == AdFill.SRC) return BlendMode.SRC
        if (i == AdFill.DST) return BlendMode.DST
        if (i == AdFill.SRC_OVER) return BlendMode.SRC_OVER
        if (i == AdFill.DST_OVER) return BlendMode.DST_OVER
        if (i == AdFill.SRC_IN) return BlendMode.SRC_IN
        if (i == AdFill.DST_IN) return BlendMode.DST_IN
        if (i == AdFill.SRC_OUT) return BlendMode.SRC_OUT
        if (i == AdFill.DST_OUT) return BlendMode.DST_OUT
        if (i == AdFill.SRC_ATOP) return BlendMode.SRC_ATOP
        if (i == AdFill.DST_ATOP) return BlendMode.DST_ATOP
        if (i == AdFill.XOR) return BlendMode.XOR
        if (i == AdFill.PLUS) return BlendMode.PLUS
        if (i == AdFill.MODULATE) return BlendMode.MODULATE
        if (i == AdFill.SCREEN) return BlendMode.SCREEN
        if (i == AdFill.OVERLAY) return BlendMode.OVERLAY
        if (i == AdFill.DARKEN) return BlendMode.DARKEN
        if (i == AdFill.LIGHTEN) return BlendMode.LIGHTEN
        if (i == AdFill.COLOR_DODGE) return BlendMode.COLOR_DODGE
        if (i == AdFill.COLOR_BURN) return BlendMode.COLOR_BURN
        if (i == AdFill.HARD_LIGHT) return BlendMode.HARD_LIGHT
        if (i == AdFill.SOFT_LIGHT) return BlendMode.SOFT_LIGHT
        if (i == AdFill.DIFFERENCE) return BlendMode.DIFFERENCE
        if (i == AdFill.EXCLUSION) return BlendMode.EXCLUSION
        if (i == AdFill.MULTIPLY) return BlendMode.MULTIPLY
        if (i == AdFill.HUE) return BlendMode.HUE
        if (i == AdFill.SATURATION) return BlendMode.SATURATION
        if (i == AdFill.COLOR) return BlendMode.COLOR
        return if (i == AdFill.LUMINOSITY) {
            BlendMode.LUMINOSITY
        } else BlendMode.SRC_OVER
    }

    /**
     * PLUS maps to ADD and MODULATE to MULTIPLY. Modes that PorterDuff.Mode lacks, such as
     * COLOR_DODGE or HUE, give SRC_OVER.
     */
    @JvmStatic
    fun toPorterDuffMode(i: Int): PorterDuff.Mode {
        if (i == AdFill.CLEAR) return PorterDuff.Mode.CLEAR
        if (i == AdFill.SRC) return PorterDuff.Mode.SRC
        if (i == AdFill.DST) return PorterDuff.Mode.DST
        if (i == AdFill.SRC_OVER) return PorterDuff.Mode.SRC_OVER
        if (i == AdFill.DST_OVER) return PorterDuff.Mode.DST_OVER
        if (i == AdFill.SRC_IN) return PorterDuff.Mode.SRC_IN
        if (i == AdFill.DST_IN) return PorterDuff.Mode.DST_IN
        if (i == AdFill.SRC_OUT) return PorterDuff.Mode.SRC_OUT
        if (i == AdFill.DST_OUT) return PorterDuff.Mode.DST_OUT
        if (i == AdFill.SRC_ATOP) return PorterDuff.Mode.SRC_ATOP
        if (i == AdFill.DST_ATOP) return PorterDuff.Mode.DST_ATOP
        if (i == AdFill.XOR) return PorterDuff.Mode.XOR
        if (i == AdFill.PLUS) return PorterDuff.Mode.ADD
        if (i == AdFill.MODULATE) return PorterDuff.Mode.MULTIPLY
        if (i == AdFill.SCREEN) return PorterDuff.Mode.SCREEN
        if (i == AdFill.OVERLAY) return PorterDuff.Mode.OVERLAY
        if (i == AdFill.DARKEN) return PorterDuff.Mode.DARKEN
        return if (i == AdFill.LIGHTEN) {
            PorterDuff.Mode.LIGHTEN
        } else PorterDuff.Mode.SRC_OVER
    }

    /**
     * Returns false when no factory or adapter is found, and true when the adapter is skipped as
     * disabled or init ran. Every created adapter is destroyed before returning, also when init
     * throws.
     */
    @JvmStatic
    suspend fun eagerInitAdapter(
        services: AppServices,
        context: Context,
        sdkConfig: AdapterInitConfig,
        adType: AdType
    ): Boolean {
        val factoryName = NetworkMapperHolder.parse(sdkConfig.factoryImplementation).name
        val implId = AdapterImplementationId(factoryName)
        val sdkId = sdkConfig.sdkId

        // Throws ClassCastException if the service is not an AdapterRegistry.
        val registry = services.adNetworkAdapterFactoryService as AdapterRegistry

        // Tries the exact sdkId, ad type and implementation first, then any factory for that sdkId
        // and implementation. A factory that lists no ad types makes the fallback below throw
        // NoSuchElementException.
        val factory = registry.getFactory(sdkId, adType, implId)
            ?: registry.findFactory(sdkId, implId)
            ?: return false

        // Fall back to the first ad type the factory supports
        val supportedType = adType.takeIf { it in factory.getSupportedAdTypes() }
            ?: factory.getSupportedAdTypes().first()

        val adParams = AdapterConfig(
            sdkConfig.extPayload.serverUrl,
            sdkConfig.placement,
            sdkConfig.extMap
        )

        val adapter = factory.createAd(supportedType, adParams) ?: run {
            Logger2.getInstance().warn("SDK_INIT: $sdkId factory built no adapter for $supportedType")
            return false
        }

        if (AdapterFilter.getDisabledReason(adapter, services) != null) {
            Logger2.getInstance().warn("SDK_INIT: $sdkId adapter is disabled (Adapter is disabled because the user is identified as child.) - skipping eager init")
            adapter.destroy()
            return true
        }

        try {
            val initParams = AdapterParametersFactory.buildAdapterParameters(
                services,
                networkInfo = factory.getNetworkInfo()
            )

            val initResult = MediationInitializer.getInitStatus(
                sdkConfig.sdkId,
                adapter,
                context,
                initParams
            )

            Logger2.getInstance().info("SDK_INIT: Eager init of ${sdkConfig.sdkId}/${implId.factoryImpl} -> $initResult")
        } finally {
            adapter.destroy()
        }

        return true
    }
}
