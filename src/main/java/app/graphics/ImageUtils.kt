/*
 * Top-level helpers that map ColorHolder codes to and from Bitmap.Config, unwrap a Bitmap from a
 * BitmapSource, build a GET DataSpec for an ad request, report billing developer errors, set an
 * offset from the first ready ad adapter, assemble an image loader config, merge list-valued maps
 * and classify serial descriptors. The only mutable state is the two offsets, and of these
 * initAdapters overwrites cachedOffset.
 */
package app.graphics

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.UserManager
import app.adapters.AdAdapter
import app.adapters.ready.ReadyAdapter
import app.analytics.Analytics
import app.analytics.AnalyticsTracker
import app.common.HttpMethod
import app.datasource.DataSpec
import ads5.AdConfigDefaults
import app.imageloader3.CacheProvider
import app.imageloader3.ImageLoaderBuilder
import app.imageloader3.RequestServiceProvider
import app.math.BitUtils
import app.navigation.FieldType
import app.request.AdRequest
import app.request.AdRequestConfig
import app.request.AdUrl
import ads.AppServices
import display.BannerSizes
import com.android.billingclient.api.BillingResult
import java.net.HttpURLConnection
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind

internal var cachedOffset = 55
internal var fallbackOffset = 55

/**
 * Only AndroidBitmapSource is supported; any other BitmapSource throws
 * UnsupportedOperationException instead of returning null.
 */
internal fun getBitmap(source: BitmapSource): Bitmap {
    if (source is AndroidBitmapSource) {
        return source.bitmap
    }
    throw UnsupportedOperationException("Unable to obtain android.graphics.Bitmap")
}

internal fun buildRequest(request: AdRequest, url: String, config: AdRequestConfig, flags: Int): DataSpec {
    val resolvedUri = d2.b_2.B(url, config.baseUri)
    // The payload is the override URL when present; otherwise it is request.urls[0] resolved
    // against the same baseUri. Only that fallback needs a non-empty urls list, and an empty one
    // throws IndexOutOfBoundsException.
    val payload = request.getOverrideUrl() ?: d2.b_2.B((request.urls[0] as AdUrl).url, config.baseUri).toString()
    d2.b_2.m(resolvedUri, "The uri must be set.")
    return DataSpec(resolvedUri, 0, 1, null, HttpMethod.GET, config.connectTimeout, config.readTimeout, payload, flags)
}

internal fun lerp(a: Float, b: Float, t: Float): Float = BitUtils.blend(b, a, t, a)

internal fun Analytics.reportDeveloperError(source: String?, result: BillingResult) {
    // In Play Billing, response code 5 is DEVELOPER_ERROR, and every other code is ignored. The
    // receiver must be an AnalyticsTracker or the cast throws ClassCastException.
    if (result.responseCode == 5) {
        (this as AnalyticsTracker).enqueueEvent(
            AdConfigDefaults("iap", "developer-error", isError = true, debugMessage = result.debugMessage, subtype = source)
        )
    }
}

internal fun initAdapters(activity: Activity, appServices: AppServices, adapters: List<AdAdapter>) {
    if (adapters.isNotEmpty()) {
        // Adapters are checked in list order and only the first ready ReadyAdapter counts. If none
        // is ready, cachedOffset keeps its previous value.
        for (adapter in adapters) {
            val ready = adapter as? ReadyAdapter
            if (ready != null && ready.isReady()) {
                // The offset is whatever BannerSizes.maxBannerHeight returns for the activity's
                // usable width, plus 5.
                cachedOffset = BannerSizes.maxBannerHeight(Cc.V_2.A(AppServices.getUsableWidth(activity))) + 5
                return
            }
        }
    }
}

internal fun createConfig(context: Context): r4.q_2 {
    val builder = ImageLoaderBuilder(context)
    // The two caches come from CacheProvider instances that differ only in their int argument, and
    // each is wrapped by LazyFactory.create.
    val dispCache = LazyFactory.create(CacheProvider(builder, 0))
    val memCache = LazyFactory.create(CacheProvider(builder, 1))
    val reqService = LazyFactory.create(RequestServiceProvider)
    // With no builder components, an r4.c_2 built from five empty lists is passed instead, so the
    // config always receives a registry.
    val compRegistry = builder.components ?: run {
        val empty = emptyList<Nothing>()
        r4.c_2(empty, empty, empty, empty, empty)
    }
    val dispScope = builder.scope
    return r4.q_2(
        builder.context,
        builder.defaults,
        dispCache,
        memCache,
        reqService,
        compRegistry,
        dispScope
    )
}

/**
 * A null receiver does nothing, and any Throwable from disconnect is swallowed.
 */
fun HttpURLConnection?.disconnectQuietly() {
    if (this != null) {
        try {
            disconnect()
        } catch (e: Throwable) {
        }
    }
}

/**
 * Values in other must be Lists and existing values here must be MutableLists, or the casts throw.
 * A missing key gets a fresh ArrayList, so other's lists are never shared or mutated. For example,
 * {a=[1]} merged with {a=[2], b=[3]} gives {a=[1, 2], b=[3]}.
 */
internal fun LinkedHashMap<Any, Any>.mergeLists(other: LinkedHashMap<Any, Any>) {
    for ((key, value) in other) {
        val sourceList = value as List<Any>
        val existing = this[key]
        val destList = if (existing == null) {
            val newList = ArrayList<Any>()
            this[key] = newList
            newList
        } else {
            existing as MutableList<Any>
        }
        destList.addAll(sourceList)
    }
}

internal fun isUserUnlocked2(context: Context): Boolean {
    return context.getSystemService(UserManager::class.java).isUserUnlocked
}

internal fun Int.toBitmapConfig(): Bitmap.Config {
    // This is the lossy inverse of getPixelFormat. Unmatched codes, and RgbaF16 or Hardware below
    // API 26, become ARGB_8888, so an ARGB_4444 bitmap round-trips to ARGB_8888.
    return if (this != ColorHolder.Argb8888) {
        if (this == ColorHolder.Alpha8) {
            Bitmap.Config.ALPHA_8
        } else if (this == ColorHolder.Rgb565) {
            Bitmap.Config.RGB_565
        } else if (Build.VERSION.SDK_INT >= 26 && this == ColorHolder.RgbaF16) {
            Bitmap.Config.RGBA_F16
        } else if (Build.VERSION.SDK_INT >= 26 && this == ColorHolder.Hardware) {
            Bitmap.Config.HARDWARE
        } else {
            Bitmap.Config.ARGB_8888
        }
    } else {
        Bitmap.Config.ARGB_8888
    }
}

fun getFieldType(descriptor: SerialDescriptor): FieldType {
    // Only '?' is removed, and nullability comes from isNullable, so a nullable "kotlin.Int?"
    // yields INT_NULLABLE. Enum kind is tested before any name, so every enum maps to ENUM or
    // ENUM_NULLABLE.
    val serialName = descriptor.serialName.replace("?", "")
    var type = FieldType.UNKNOWN
    if (descriptor.kind == SerialKind.ENUM) {
        type = if (descriptor.isNullable) {
            FieldType.ENUM_NULLABLE;
        } else {
            FieldType.ENUM;
        }
    } else if (serialName == "kotlin.Int") {
        if (descriptor.isNullable) {
            type = FieldType.INT_NULLABLE;
        } else type = FieldType.INT
    } else if (serialName == "kotlin.Boolean") {
        if (descriptor.isNullable) {
            type = FieldType.BOOL_NULLABLE;
        } else type = FieldType.BOOL
    } else if (serialName == "kotlin.Double") {
        if (descriptor.isNullable) {
            type = FieldType.DOUBLE_NULLABLE;
        } else type = FieldType.DOUBLE
    } else if (serialName == "kotlin.Float") {
        if (descriptor.isNullable) {
            type = FieldType.FLOAT_NULLABLE;
        } else type = FieldType.FLOAT
    } else if (serialName == "kotlin.Long") {
        if (descriptor.isNullable) {
            type = FieldType.LONG_NULLABLE;
        } else type = FieldType.LONG
    } else if (serialName == "kotlin.String") {
        if (descriptor.isNullable) {
            type = FieldType.STRING_NULLABLE;
        } else type = FieldType.STRING
    } else if (serialName == "kotlin.IntArray") {
        type = FieldType.INT_ARRAY;
    } else if (serialName == "kotlin.DoubleArray") {
        type = FieldType.DOUBLE_ARRAY;
    } else if (serialName == "kotlin.BooleanArray") {
        type = FieldType.BOOL_ARRAY;
    } else if (serialName == "kotlin.FloatArray") {
        type = FieldType.FLOAT_ARRAY;
    } else if (serialName == "kotlin.LongArray") {
        type = FieldType.LONG_ARRAY;
    } else if (serialName == "kotlin.Array") {
        type = FieldType.ARRAY;
    } else if (serialName.startsWith("kotlin.collections.ArrayList")) {
        type = FieldType.LIST;
    }
    // Primitive arrays and kotlin.Array have no nullable variant, LIST matches any name with the
    // ArrayList prefix, and unmatched names stay UNKNOWN.
    return type
}
