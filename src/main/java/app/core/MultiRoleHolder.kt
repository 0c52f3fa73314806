package app.core

import Cc.a_2
import Cc.s_2
import Ea.l0_2
import Ea.m0_2
import Fo.q0_2
import Kc.E0_2
import S0.f0_2
import Xc.j_2
import dramerex.G7_2
import dramerex.Q3_2
import dramerex.ax1
import dramerex.do0
import dramerex.j53
import dramerex.md0
import dramerex.pa_2
import dramerex.qn
import dramerex.vh1
import dramerex.y1_2
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.security.keystore.KeyGenParameterSpec
import android.util.Base64
import android.util.Log
import android.util.Pair
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.autofill.AutofillId
import android.view.autofill.AutofillManager
import android.webkit.WebView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.play.core.hsdp.service.HsdpShimActivity
import com.ixtenix.inventory.navidad.adapters.admob.tm.custom.dorlebex.AdmobTMDorlebexAdapter
import ads.model2.w0_2
import io.bidmachine.protobuf.rendering.Rendering
import io.bidmachine.protobuf.rendering.RenderingTaskPermission
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.lang.ref.ReferenceQueue
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.SecureRandom
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.PriorityQueue
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.Inflater
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import app.graphics.b1_2
import app.graphics.h0_2
import n.k
import net.dorlebex.ads.banner.DorlebexBannerAdCallback
import net.dorlebex.ads.banner.DorlebexBannerView
import net.dorlebex.sdk.DorlebexError
import u.e0_2

class MultiRoleHolder : a_2, uq.n_2, fb.C_2, Ia.f_2, Zn.l_2, DorlebexBannerAdCallback, pa_2, a3.n_2, f0.h_2,
    m.a_2 {
    @JvmField val kind: Int
    @JvmField var primary: Any? = null
    @JvmField var secondary: Any? = null
    @JvmField var tertiary: Any? = null
    @JvmField var quaternary: Any? = null

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            7 -> {
                primary = u.e_2<Any, Any>(0)
                secondary = SparseArray<Any>()
                tertiary = u.y_2<Any>()
                quaternary = u.e_2<Any, Any>(0)
            }
            14 -> {
                // All fields are set before the task is submitted, because the task receives this
                // and may start at once on the single worker thread. quaternary is not set here,
                // but cleanupReference needs it.
                val executor: Executor = Executors.newSingleThreadExecutor(V8.a_2(0))
                tertiary = HashMap<Any, Any>()
                secondary = ReferenceQueue<Any>()
                primary = executor
                executor.execute(Bp.a_2(this, 17))
            }
            15 -> {
                tertiary = HashMap<Any, Any>()
                primary = HashMap<Any, Any>()
                secondary = HashMap<Any, Any>()
                quaternary = HashMap<Any, Any>()
            }
            22 -> {
                tertiary = ArrayList<Any>()
                quaternary = ArrayList<Any>()
            }
            23 -> {
                primary = d2.r_2()
                secondary = d2.r_2()
                tertiary = d3.a_2(0)
            }
            else -> {
                primary = null
                F9.a_2.a("%s : create specs", "KeyGeneratorSpecCreator")
                // The alias must match the one initKey looks up in the keystore.
                quaternary = KeyGenParameterSpec.Builder(
                    "dtx_ignite_service_storage", 3 // PURPOSE_ENCRYPT | PURPOSE_DECRYPT
                )
                    .setBlockModes("GCM")
                    .setEncryptionPaddings("NoPadding")
                    .setRandomizedEncryptionRequired(false)
                    .build()
            }
        }
    }

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(source: m0_2, holder: l0_2) {
        kind = 2
        quaternary = source
        secondary = source.j as Ia.e_2
        tertiary = source.k as Ia.e_2
        primary = holder
    }

    constructor(view: F0.E_2, autofillTree: f0.l_2) {
        kind = 25
        primary = view
        secondary = autofillTree
        // Throws when the view's context has no AutofillManager, and below when the view has no
        // autofill id.
        val systemService = view.context.getSystemService(AutofillManager::class.java)
            ?: throw IllegalStateException("Autofill service could not be located.")
        tertiary = systemService
        ct.M_2.k(view)
        val idHolder = b2.c_2.x(view)
        val autofillId: AutofillId? = if (idHolder != null) idHolder.a as AutofillId else null
        if (autofillId == null) {
            throw com.mbridge.msdk.advanced.manager.e_2.c("Required value was null.")
        }
        quaternary = autofillId
    }

    constructor(cache: q0_2, flags: BooleanArray) {
        kind = 3
        primary = cache
        secondary = flags
        // Both flag arrays are sized to cache.a.
        val size = cache.a
        tertiary = BooleanArray(size)
        quaternary = BooleanArray(size)
    }

    constructor(owner: It.g_2, lookup: androidx.recyclerview.widget.Q_2) {
        kind = 19
        quaternary = owner
        primary = SparseIntArray(1)
        secondary = SparseIntArray(1)
        tertiary = lookup
    }

    constructor(items: E0_2<*>?, first: e2.i_2, second: e2.i_2, third: e2.i_2) {
        kind = 24
        // A null list becomes the shared empty E0_2.e.
        primary = if (items != null) Kc.M_2.s(items) else E0_2.e
        secondary = first
        tertiary = second
        quaternary = third
    }

    constructor(htmlAdForm: Kp.d_2, adFormListener: s_2, eventDispatcher: Xp.e_2?, viewListener: fq.b_2?) {
        kind = 5
        primary = htmlAdForm
        secondary = adFormListener
        tertiary = eventDispatcher
        quaternary = viewListener
    }

    constructor(selectionContext: Vk.a_2, selectorControllerContext: Vk.c_2) {
        kind = 13
        primary = selectionContext
        secondary = selectorControllerContext
        tertiary = h0_2.n(P9.a_2(this, 8))
        val base = A8.a_2(12)
        val inner = M0.F_2(base, 1)
        quaternary = M0.F_2(inner, 2)
    }

    constructor(registry: Wc.a0_2) {
        kind = 15
        // Each map is copied, so later registrations do not change the registry. Mapping: a to
        // serializers, b to parsers, c to alternate serializers, d to alternate parsers.
        tertiary = HashMap<Any?, Any?>(registry.a)
        primary = HashMap<Any?, Any?>(registry.b)
        secondary = HashMap<Any?, Any?>(registry.c)
        quaternary = HashMap<Any?, Any?>(registry.d)
    }

    constructor(component: a2.x_2) {
        kind = 18
        secondary = this
        // The second assembly needs tertiary, so tertiary is built first. md0(this) gives that
        // assembly a provider of this holder.
        primary = component
        val firstProvider = do0(Q3_2.d)
        val firstSource = component.b as vh1
        val secondSource = component.d as vh1
        val firstFactory = component.x as y1_2
        val secondFactory = component.z as y1_2
        val thirdFactory = component.o as y1_2
        val thirdSource = component.j as vh1
        val firstAssembly = ax1(firstSource, secondSource, firstFactory, firstProvider, secondFactory, thirdFactory, thirdSource)
        val firstHolder = do0(firstAssembly)
        tertiary = firstHolder
        val secondProvider = do0(G7_2.d)
        val selfProvider = md0(this)
        val fourthFactory = component.w as y1_2
        val secondAssembly = ax1(secondSource, firstHolder, firstFactory, fourthFactory, secondProvider, selfProvider, thirdSource)
        quaternary = do0(secondAssembly)
    }

    constructor(appState: qn, requestType: j53, isLoaded: AtomicBoolean, isShowing: AtomicBoolean) {
        kind = 17
        primary = appState
        secondary = requestType
        tertiary = isLoaded
        quaternary = isShowing
    }

    constructor(context: Context, callback: ActionMode.Callback) {
        kind = 29
        secondary = context
        primary = callback
        tertiary = ArrayList<Any>()
        quaternary = e0_2<Any, Any>()
    }

    constructor(typeface: Typeface, metadataList: M1.b_2) {
        kind = 6
        quaternary = typeface
        primary = metadataList
        tertiary = L1.t_2(1024)
        val listOffset = metadataList.a(6)
        val entryCount: Int
        if (listOffset != 0) {
            val vectorPosition = listOffset + metadataList.a
            // The field holds a relative offset to a vector whose first int is its length. A field
            // offset of 0 means the field is absent, and the count is 0.
            val vectorStart = (metadataList.d as ByteBuffer).getInt(vectorPosition) + vectorPosition
            entryCount = (metadataList.d as ByteBuffer).getInt(vectorStart)
        } else {
            entryCount = 0
        }
        // Two chars per entry let each codepoint fit even when it needs a surrogate pair. Entry i
        // is written at index i * 2.
        secondary = CharArray(entryCount * 2)
        val listOffsetAgain = metadataList.a(6)
        val loopCount: Int
        if (listOffsetAgain != 0) {
            val vectorPosition = listOffsetAgain + metadataList.a
            val vectorStart = (metadataList.d as ByteBuffer).getInt(vectorPosition) + vectorPosition
            loopCount = (metadataList.d as ByteBuffer).getInt(vectorStart)
        } else {
            loopCount = 0
        }
        for (index in 0 until loopCount) {
            val metadata = L1.w_2(this, index)
            val item = metadata.b()
            val idOffset = item.a(4)
            val codepoint = if (idOffset != 0) (item.d as ByteBuffer).getInt(idOffset + item.a) else 0
            val charIndex = index * 2
            Character.toChars(codepoint, secondary as CharArray, charIndex)
            val lengthItem = metadata.b()
            val codepointsOffset = lengthItem.a(16)
            val codepointsLength: Int
            if (codepointsOffset != 0) {
                val vectorPosition = codepointsOffset + lengthItem.a
                val vectorStart = (lengthItem.d as ByteBuffer).getInt(vectorPosition) + vectorPosition
                codepointsLength = (lengthItem.d as ByteBuffer).getInt(vectorStart)
            } else {
                codepointsLength = 0
            }
            // Every entry must list at least one codepoint; otherwise construction throws.
            b1_2.c(codepointsLength > 0, "invalid metadata codepoint length")
            val endItem = metadata.b()
            val endOffset = endItem.a(16)
            val endLength: Int
            if (endOffset != 0) {
                val vectorPosition = endOffset + endItem.a
                val vectorStart = (endItem.d as ByteBuffer).getInt(vectorPosition) + vectorPosition
                endLength = (endItem.d as ByteBuffer).getInt(vectorStart)
            } else {
                endLength = 0
            }
            // end is the last index of the codepoint list. Example: 3 codepoints give 2.
            val end = endLength - 1
            (tertiary as L1.t_2).a(metadata, 0, end)
        }
    }

    constructor(activity: HsdpShimActivity, first: String, second: String, params: HashMap<*, *>) {
        kind = 0
        primary = first
        secondary = second
        tertiary = params
        quaternary = activity
    }

    constructor(cache: fb.Y_2, flags: BooleanArray) {
        kind = 27
        primary = cache
        secondary = flags
        val size = cache.a
        tertiary = BooleanArray(size)
        quaternary = BooleanArray(size)
    }

    constructor(source: fb.i_2<Any?>, id: Any?) {
        kind = 26
        quaternary = source
        secondary = Ia.e_2(source.c.c, 0, null)
        tertiary = Ia.e_2(source.d.c, 0, null)
        primary = id
    }

    constructor(eventType: ads.model2.Q_2, sourceName: String, eventValue: String?, tasks: ArrayList<*>) {
        kind = 1
        tertiary = eventType
        primary = sourceName
        secondary = eventValue
        quaternary = tasks
    }

    constructor(initializationData: List<*>) {
        kind = 28
        primary = d2.r_2()
        secondary = d2.r_2()
        val parser = i3.a_2(0)
        tertiary = parser
        // Only the first initialization entry is read. It is decoded as UTF-8, and leading and
        // trailing whitespace and control characters are trimmed.
        val header = String(initializationData[0] as ByteArray, StandardCharsets.UTF_8).trim { it <= ' ' }
        for (line in header.split(Regex("\\r?\\n"))) {
            if (line.startsWith("palette: ")) {
                // Each value is a hex color. Values that do not parse stay 0, so the palette
                // length always equals the number of listed values. Example: "palette: ff0000,
                // 00ff00" gives 2 entries.
                val values = line.substring(9).split(",")
                parser.d = IntArray(values.size)
                for (i in values.indices) {
                    val palette = parser.d
                    val value = values[i].trim { it <= ' ' }
                    var color = 0
                    try {
                        color = value.toInt(16)
                    } catch (e: RuntimeException) {
                        // unparsable entries stay 0
                    }
                    palette[i] = color
                }
            } else if (line.startsWith("size: ")) {
                val dimensions = line.substring(6).trim { it <= ' ' }.split("x")
                // parser.b is set only when both width and height parse. A malformed size leaves
                // it false, and no cue is built later.
                if (dimensions.size == 2) {
                    try {
                        parser.e = dimensions[0].toInt()
                        parser.f = dimensions[1].toInt()
                        parser.b = true
                    } catch (e: RuntimeException) {
                        d2.b_2.E("Parsing IDX failed", e)
                    }
                }
            }
        }
    }

    constructor(
        firstList: List<*>,
        secondList: List<*>,
        persistentHttpRequest: com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.p_2,
    ) {
        kind = 21
        primary = firstList
        secondary = secondList
        tertiary = persistentHttpRequest
        quaternary = LinkedHashSet<Any>()
    }

    constructor(
        bannerView: DorlebexBannerView,
        callbackRef: kotlin.jvm.internal.M_2,
        loadCallback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>,
        adapter: AdmobTMDorlebexAdapter,
    ) {
        kind = 8
        primary = bannerView
        secondary = callbackRef
        tertiary = loadCallback
        quaternary = adapter
    }

    companion object {
        @JvmStatic
        fun postResult(request: Aa.l_2?, result: Sl.a_2) {
            // A null request is ignored.
            if (request == null) {
                return
            }
            val handler = request.b as Sl.h_2
            O4.h_2.J(L1.l_2(5, handler, request.c as Ll.c_2, result))
        }
    }

    override fun A(mraidAdView: Zn.o_2, url: String) {
    }

    override fun B(windowIndex: Int, mediaPeriodId: fb.x_2?, loadEventInfo: fb.n_2, mediaLoadData: fb.s_2) {
        // Kind 2 forwards the load data as is. Every other kind maps the event through the
        // composite source and adjusts its times first.
        when (kind) {
            2 -> if (updateForChild(windowIndex, mediaPeriodId)) {
                (secondary as Ia.e_2).c(loadEventInfo, mediaLoadData)
            }
            else -> if (updateForCompositeChild(windowIndex, mediaPeriodId)) {
                (secondary as Ia.e_2).c(loadEventInfo, adjustLoadData(mediaLoadData))
            }
        }
    }

    override fun C(mraidAdView: Zn.o_2, url: String) {
        v(mraidAdView, url)
    }

    override fun D(mraidAdView: Zn.o_2) {
    }

    override fun E(mode: m.b_2, menu: k): Boolean {
        val wrapper = getActionModeWrapper(mode)
        val menus = quaternary as e0_2<Any?, Any?>
        // Wrapped menus are cached by the original menu, so create and prepare pass the same
        // wrapped instance.
        var wrappedMenu = menus.get(menu) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = n.z_2(secondary as Context, menu)
            menus.put(menu, wrappedMenu)
        }
        return (primary as ActionMode.Callback).onCreateActionMode(wrapper, wrappedMenu)
    }

    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class,
        UnrecoverableKeyException::class,
        CertificateException::class,
    )
    /**
     * The key is generated only when the alias is missing, so a key from an earlier run is reused.
     * The spec in quaternary comes from the default constructor branch. secondary and tertiary are
     * set only when a SecretKey is found, and encrypt and decrypt return null until then.
     */
    fun initKey() {
        F9.a_2.a("%s : init", "EncryptionManager")
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        if (!keyStore.containsAlias("dtx_ignite_service_storage")) {
            val keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore")
            keyGenerator.init(quaternary as KeyGenParameterSpec)
            keyGenerator.generateKey()
        }
        val key: Key? = keyStore.getKey("dtx_ignite_service_storage", null)
        if (key is SecretKey) {
            primary = key
            secondary = Ib.p_2(24)
            tertiary = Ib.r_2(23)
        }
    }

    @Synchronized
    fun activate(key: V8.r_2, resource: V8.s_2) {
        // A newer reference for the same key replaces the old one. Clearing the old one keeps the
        // collector from enqueuing it, and c = null makes cleanupReference return before
        // rebuilding a resource.
        val reference = V8.b_2(key, resource, secondary as ReferenceQueue<Any?>)
        val previous = (tertiary as HashMap<Any?, Any?>).put(key, reference) as V8.b_2?
        if (previous != null) {
            previous.c = null
            previous.clear()
        }
    }

    fun useDefaultBaseUrl() {
        val baseUrl = Es.M_2.a_2.b("https://localhost/")
        val pathSegments = baseUrl.f
        // An empty last segment means the URL ends in a slash. For example, a base ending in /api
        // fails and one ending in /api/ passes.
        if ("" != pathSegments[pathSegments.size - 1]) {
            throw IllegalArgumentException("baseUrl must end in /: " + baseUrl)
        }
        secondary = baseUrl
    }

    @Throws(GeneralSecurityException::class)
    fun buildKey(): Rc.g_2 {
        // Checks run in this order: parameters, key material, AES length, HMAC length, then the ID
        // requirement.
        val parameters = primary as Rc.l_2?
            ?: throw GeneralSecurityException("Cannot build without parameters")
        val aesKeyBytes = secondary as V2.b_2?
        if (aesKeyBytes != null) {
            val hmacKeyBytes = tertiary as V2.b_2?
            if (hmacKeyBytes != null) {
                val aesLength = (aesKeyBytes.b as fd.a_2).a.size
                if (parameters.a != aesLength) {
                    throw GeneralSecurityException("AES key size mismatch")
                }
                val hmacLength = (hmacKeyBytes.b as fd.a_2).a.size
                if (parameters.b != hmacLength) {
                    throw GeneralSecurityException("HMAC key size mismatch")
                }
                // An ID must be present exactly when the parameters require one.
                if (parameters.a() && (quaternary as Int?) == null) {
                    throw GeneralSecurityException("Cannot create key without ID requirement with parameters with ID requirement")
                }
                if (!(primary as Rc.l_2).a() && (quaternary as Int?) != null) {
                    throw GeneralSecurityException("Cannot create key with ID requirement with parameters without ID requirement")
                }
                val variant = (primary as Rc.l_2).e
                val outputPrefix: fd.a_2
                // Variant j uses the fixed prefix; variants i and h derive the prefix from the ID.
                if (variant === Rc.k.j) {
                    outputPrefix = Wc.G_2.a
                } else if (variant === Rc.k.i) {
                    outputPrefix = Wc.G_2.a(quaternary as Int?)
                } else {
                    if (variant !== Rc.k.h) {
                        throw IllegalStateException("Unknown AesCtrHmacAeadParameters.Variant: " + (primary as Rc.l_2).e)
                    }
                    outputPrefix = Wc.G_2.b(quaternary as Int?)
                }
                return Rc.g_2(primary as Rc.l_2, secondary as V2.b_2, tertiary as V2.b_2, outputPrefix, quaternary as Int?)
            }
        }
        throw GeneralSecurityException("Cannot build without key material")
    }

    @Throws(GeneralSecurityException::class)
    fun buildParameters(): Rc.o_2 {
        // The first unset value is reported in the order key, IV, variant, tag.
        val keySize = primary as Int? ?: throw GeneralSecurityException("Key size is not set")
        if ((secondary as Int?) == null) {
            throw GeneralSecurityException("IV size is not set")
        }
        if ((quaternary as Rc.k?) == null) {
            throw GeneralSecurityException("Variant is not set")
        }
        if ((tertiary as Int?) == null) {
            throw GeneralSecurityException("Tag size is not set")
        }
        return Rc.o_2(keySize, secondary as Int, tertiary as Int, quaternary as Rc.k)
    }

    @Throws(GeneralSecurityException::class)
    fun buildAlternateParameters(): Rc.r_2 {
        // Here the order is key, variant, IV, tag.
        val keySize = primary as Int? ?: throw GeneralSecurityException("Key size is not set")
        if ((quaternary as Rc.k?) == null) {
            throw GeneralSecurityException("Variant is not set")
        }
        if ((secondary as Int?) == null) {
            throw GeneralSecurityException("IV size is not set")
        }
        if ((tertiary as Int?) == null) {
            throw GeneralSecurityException("Tag size is not set")
        }
        return Rc.r_2(keySize, secondary as Int, tertiary as Int, quaternary as Rc.k)
    }

    @Throws(GeneralSecurityException::class)
    fun buildHmacParameters(): Xc.l_2 {
        val keySize = primary as Int? ?: throw GeneralSecurityException("key size is not set")
        if ((secondary as Int?) == null) {
            throw GeneralSecurityException("tag size is not set")
        }
        if ((tertiary as j_2?) == null) {
            throw GeneralSecurityException("hash type is not set")
        }
        if ((quaternary as Xc.k?) == null) {
            throw GeneralSecurityException("variant is not set")
        }
        // Sizes are in bytes. The key needs at least 16 bytes and the tag at least 10. Per the
        // messages, the tag's upper bound is 20, 28, 32, 48 or 64 bytes for SHA1, SHA224, SHA256,
        // SHA384 or SHA512.
        if (keySize < 16) {
            throw InvalidAlgorithmParameterException(
                String.format("Invalid key size in bytes %d; must be at least 16 bytes", primary as Int)
            )
        }
        val tagSize = secondary as Int
        val hashType = tertiary as j_2
        if (tagSize < 10) {
            throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; must be at least 10 bytes", tagSize))
        }
        if (hashType === j_2.b) {
            if (tagSize > 20) {
                throw GeneralSecurityException(
                    String.format("Invalid tag size in bytes %d; can be at most 20 bytes for SHA1", tagSize)
                )
            }
        } else if (hashType === j_2.c) {
            if (tagSize > 28) {
                throw GeneralSecurityException(
                    String.format("Invalid tag size in bytes %d; can be at most 28 bytes for SHA224", tagSize)
                )
            }
        } else if (hashType === j_2.d) {
            if (tagSize > 32) {
                throw GeneralSecurityException(
                    String.format("Invalid tag size in bytes %d; can be at most 32 bytes for SHA256", tagSize)
                )
            }
        } else if (hashType === j_2.e) {
            if (tagSize > 48) {
                throw GeneralSecurityException(
                    String.format("Invalid tag size in bytes %d; can be at most 48 bytes for SHA384", tagSize)
                )
            }
        } else {
            if (hashType !== j_2.f) {
                throw GeneralSecurityException("unknown hash type; must be SHA256, SHA384 or SHA512")
            }
            if (tagSize > 64) {
                throw GeneralSecurityException(
                    String.format("Invalid tag size in bytes %d; can be at most 64 bytes for SHA512", tagSize)
                )
            }
        }
        return Xc.l_2(primary as Int, secondary as Int, quaternary as Xc.k, tertiary as j_2)
    }

    @Throws(GeneralSecurityException::class)
    fun buildEcdsaParameters(): cd.c_2 {
        val encoding = primary as cd.b_2? ?: throw GeneralSecurityException("signature encoding is not set")
        val curve = secondary as cd.a_2? ?: throw GeneralSecurityException("EC curve type is not set")
        val hashType = tertiary as cd.b_2? ?: throw GeneralSecurityException("hash type is not set")
        val variant = quaternary as cd.b_2? ?: throw GeneralSecurityException("variant is not set")
        // P256 needs SHA256, P384 needs SHA384 or SHA512, and P521 needs SHA512. No other curve is
        // checked here.
        if (curve === cd.a_2.c && hashType !== cd.b_2.c) {
            throw GeneralSecurityException("NIST_P256 requires SHA256")
        }
        val p384 = cd.a_2.d
        val sha512 = cd.b_2.e
        if (curve === p384 && hashType !== cd.b_2.d && hashType !== sha512) {
            throw GeneralSecurityException("NIST_P384 requires SHA384 or SHA512")
        }
        if (curve === cd.a_2.e && hashType !== sha512) {
            throw GeneralSecurityException("NIST_P521 requires SHA512")
        }
        return cd.c_2(encoding, curve, hashType, variant)
    }

    fun build(): ct.U_2 {
        if ((secondary as Es.M_2?) == null) {
            throw IllegalStateException("Base URL required.")
        }
        val client = primary as Es.Y_2?
        val callFactory = client ?: Es.Y_2()
        val callbackExecutor = ct.K_2.a
        val platform = ct.K_2.c
        // User adapter factories are placed ahead of the platform defaults in the list.
        val adapterFactories = ArrayList<Any?>(quaternary as ArrayList<*>)
        val defaultAdapterFactories = platform.a(callbackExecutor)
        adapterFactories.addAll(defaultAdapterFactories)
        val defaultConverterFactories = platform.b()
        val defaultCount = defaultConverterFactories.size
        val converterFactories = tertiary as ArrayList<*>
        // One slot for the built-in converter. Example: 2 user and 3 default converters give
        // capacity 6.
        val capacity = converterFactories.size + 1 + defaultCount
        val allConverters = ArrayList<Any?>(capacity)
        // the built-in converter always comes first
        allConverters.add(ct.c_2(0))
        allConverters.addAll(converterFactories)
        allConverters.addAll(defaultConverterFactories)
        val baseUrl = secondary as Es.M_2
        // Both lists are newly built here, so later builder changes do not reach the result.
        val unmodifiableConverters = Collections.unmodifiableList(allConverters)
        val unmodifiableAdapters = Collections.unmodifiableList(adapterFactories)
        defaultAdapterFactories.size
        return ct.U_2(callFactory, baseUrl, unmodifiableConverters, unmodifiableAdapters, callbackExecutor)
    }

    suspend fun loadSelectors(activity: Activity, selectors: List<*>?, onEach: f0_2) {
        val queue = tertiary as vr.u_2<*>
        (primary as Vk.a_2).b
        if (selectors == null) {
            return
        }
        for (item in selectors) {
            val selector = item as Tk.b_2
            onEach.invoke(selector)
            // Each selector gets the current head's k as a hint before it is queued. The hint is
            // null when the queue is empty or the head has none.
            val top = (queue.getValue() as PriorityQueue<*>).peek() as Tk.b_2?
            val hint = top?.k
            selector.d(activity, primary as Vk.a_2, secondary as Vk.c_2, hint)
            (queue.getValue() as PriorityQueue<Any?>).add(selector)
        }
    }

    fun launchIfActive(task: Sl.a_2, request: Aa.l_2?, flag: Boolean) {
        if (!task.a(flag)) {
            return
        }
        // The check is repeated under the task lock. Once the first check passed, the listener
        // gets either the scheduled run or onStart followed by onCancel, never silence.
        val listener = Sl.b_2(this, task, request)
        synchronized(task) {
            if (task.a(flag)) {
                val runnable = Pl.b_2(task, listener, 1)
                task.a.d(runnable, flag)
                return
            }
        }
        listener.onStart()
        listener.onCancel()
    }

    fun cleanupReference(reference: V8.b_2) {
        // The map removal and checks run under the lock; the resource is rebuilt and handed to
        // quaternary outside it. Nothing is handed on when reference.b is false or no resource is
        // held.
        val resource = synchronized(this) {
            (tertiary as HashMap<Any?, Any?>).remove(reference.a)
            if (!reference.b) {
                return
            }
            reference.c ?: return
        }
        val engineResource = V8.s_2(resource, true, false, reference.a, quaternary as V8.m_2)
        (quaternary as V8.m_2).d(reference.a, engineResource)
    }

    fun getActionModeWrapper(mode: m.b_2): m.f_2 {
        // One wrapper is kept per mode and found by identity, so create, prepare, click and
        // destroy all see the same wrapper.
        val wrappers = tertiary as ArrayList<m.f_2?>
        val size = wrappers.size
        for (i in 0 until size) {
            val wrapper = wrappers[i]
            if (wrapper != null && wrapper.b === mode) {
                return wrapper
            }
        }
        val wrapper = m.f_2(secondary as Context, mode)
        wrappers.add(wrapper)
        return wrapper
    }

    fun toRequestBytes(): ByteArray {
        val builder = RenderingTaskPermission.Request.newBuilder()
        // The mapping follows the declaration order of Q_2, so reordering that enum changes the
        // value sent. An ordinal above 20 throws.
        val eventName = when ((tertiary as ads.model2.Q_2).ordinal) {
            0 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_IMPRESSION
            1 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_BILLABLE_IMPRESSION
            2 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_CLICK
            3 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_CLICK_RESOLVED
            4 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_MUTE
            5 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_UNMUTE
            6 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_PAUSE
            7 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_RESUME
            8 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_SKIP
            9 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_CLOSE
            10 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_START
            11 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_FIRST_QUARTILE
            12 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_MIDPOINT
            13 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_THIRD_QUARTILE
            14 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_COMPLETE
            15 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_PROGRESS
            16 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_USE_CUSTOM_CLOSE
            17 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_SCHEDULED
            18 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_NAVIGATE
            19 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_EXPAND
            20 -> Rendering.Phase.Event.EventName.EVENT_NAME_ON_COLLAPSE
            else -> throw A4.e_2(0, 0)
        }
        val requestBuilder = builder.setEventName(eventName).setEventSource(primary as String)
        val tasks = quaternary as ArrayList<ads.model2.M_2>
        val eventTasks = tasks.map { task ->
            val taskBuilder = Rendering.Phase.Event.Task.newBuilder()
            // The same applies to task ordinals; anything above 21 throws.
            val taskName = when (task.a.ordinal) {
                0 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_TRACK
                1 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_OPEN
                2 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_NOTIFY_OPEN
                3 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_SKIP
                4 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_CLOSE
                5 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_MUTE
                6 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_UNMUTE
                7 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_REPEAT
                8 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_SHOW
                9 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_HIDE
                10 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_PROGRESS
                11 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_SCHEDULE
                12 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_START
                13 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_LOCK_VISIBILITY
                14 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_UNLOCK_VISIBILITY
                15 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_SIMULATE_CLICK
                16 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_PRIVACY_SHEET
                17 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_TOGGLE_STATE_GROUPS
                18 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_EXPAND
                19 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_COLLAPSE
                20 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_REQUEST_PERMISSION
                21 -> Rendering.Phase.Event.Task.TaskName.TASK_NAME_REPORT_CLICK
                else -> throw A4.e_2(0, 0)
            }
            val configured = taskBuilder.setName(taskName).setTarget(task.b).addAllStateGroups(task.d)
            val value = task.c
            // The value is sent only when present, as its toString.
            if (value != null) {
                configured.setValue(value.toString())
            }
            configured.build()
        }
        val withTasks = requestBuilder.addAllEventTasks(eventTasks)
        val eventValue = secondary as String?
        if (eventValue != null) {
            withTasks.setEventValue(eventValue)
        }
        return RenderingTaskPermission.newBuilder().setRequest(withTasks).build().toByteArray()
    }

    // Maps the event onto the child source and refreshes the cached dispatchers when the target changed.
    fun updateForChild(windowIndex: Int, mediaPeriodId: fb.x_2?): Boolean {
        val holder = primary as l0_2
        // An event for an unknown period returns false and is dropped. A null mediaPeriodId passes
        // through with a null child id.
        var childId: fb.x_2? = null
        if (mediaPeriodId != null) {
            for (i in 0 until holder.c.size) {
                if ((holder.c[i] as fb.x_2).d == mediaPeriodId.d) {
                    childId = mediaPeriodId.b(Pair.create(holder.b, mediaPeriodId.a))
                    break
                }
            }
            if (childId == null) {
                return false
            }
        }
        // Example: windowIndex 2 with holder.d 5 maps to child window 7.
        val childWindowIndex = windowIndex + holder.d
        val mediaSourceDispatcher = secondary as Ia.e_2
        val currentIndex = mediaSourceDispatcher.a
        val source = quaternary as m0_2
        // Dispatchers are rebuilt only when the window or id changed, so repeated events for one
        // period reuse them.
        if (currentIndex != childWindowIndex || !ub.v_2.a(mediaSourceDispatcher.b, childId)) {
            val base = source.j as Ia.e_2
            secondary = Ia.e_2(base.c, childWindowIndex, childId)
        }
        val drmDispatcher = tertiary as Ia.e_2
        if (drmDispatcher.a != childWindowIndex || !ub.v_2.a(drmDispatcher.b, childId)) {
            val base = source.k as Ia.e_2
            tertiary = Ia.e_2(base.c, childWindowIndex, childId)
        }
        return true
    }

    fun updateForCompositeChild(windowIndex: Int, mediaPeriodId: fb.x_2?): Boolean {
        val source = quaternary as fb.i_2<Any?>
        val id = primary
        val childId: fb.x_2?
        if (mediaPeriodId != null) {
            // A null from source.p drops the event.
            childId = source.p(id, mediaPeriodId)
            if (childId == null) {
                return false
            }
        } else {
            childId = null
        }
        val childWindowIndex = source.r(id, windowIndex)
        val mediaSourceDispatcher = secondary as Ia.e_2
        if (mediaSourceDispatcher.a != childWindowIndex || !ub.v_2.a(mediaSourceDispatcher.b, childId)) {
            secondary = Ia.e_2(source.c.c, childWindowIndex, childId)
        }
        val drmDispatcher = tertiary as Ia.e_2
        if (drmDispatcher.a != childWindowIndex || !ub.v_2.a(drmDispatcher.b, childId)) {
            tertiary = Ia.e_2(source.d.c, childWindowIndex, childId)
        }
        return true
    }

    fun adjustLoadData(mediaLoadData: fb.s_2): fb.s_2 {
        val source = quaternary as fb.i_2<Any?>
        val id = primary
        val startTime = mediaLoadData.d
        val adjustedStart = source.q(id, startTime)
        val endTime = mediaLoadData.e
        val adjustedEnd = source.q(id, endTime)
        // Returns the same instance when neither time changes.
        if (adjustedStart == startTime && adjustedEnd == endTime) {
            return mediaLoadData
        }
        val trackType = mediaLoadData.b
        val format = mediaLoadData.c
        val dataType = mediaLoadData.a
        return fb.s_2(dataType, trackType, format, adjustedStart, adjustedEnd)
    }

    // Polls queued selectors until one yields a result; every later selector is reported as not chosen.
    suspend fun selectFirst(activity: Activity, onResult: C5.t_2): Tk.m_2? {
        val selectionContext = primary as Vk.a_2
        selectionContext.b
        var selected: Tk.m_2? = null
        while (true) {
            val queue = tertiary as vr.u_2<*>
            if ((queue.getValue() as PriorityQueue<*>).isEmpty()) {
                return selected
            }
            val selector = (queue.getValue() as PriorityQueue<*>).poll() as Tk.b_2? ?: return selected
            // After a result is chosen, every remaining selector is still polled and reported as
            // not chosen.
            if (selected != null) {
                onResult.invoke(selector, false)
                continue
            }
            selectionContext.b
            // A selector with h false is run here with no hint and is reported true only if it
            // produced k. One with h set is reported true and its k taken; a null k keeps the
            // search going.
            if (!selector.h) {
                selectionContext.b
                selector.d(activity, selectionContext, secondary as Vk.c_2, null)
                val result = selector.k
                if (result != null) {
                    selectionContext.b
                    val adapter = result.a
                    if (adapter != null) {
                        (adapter as Wk.c_2).a
                    }
                    onResult.invoke(selector, true)
                    selected = result
                } else {
                    selectionContext.b
                    onResult.invoke(selector, false)
                }
                continue
            }
            onResult.invoke(selector, true)
            val result = selector.k
            if (result != null) {
                val adapter = result.a
                if (adapter != null) {
                    (adapter as Wk.c_2).a
                }
            }
            selected = result
        }
    }

    @Throws(GeneralSecurityException::class)
    fun registerParser(parser: Wc.n_2) {
        val key = Wc.Y_2(Wc.U_2::class.java, parser.a)
        val parsers = primary as HashMap<Any?, Any?>
        // Registering again succeeds only for an object equal in both directions. A different
        // object throws and leaves the existing entry in place.
        if (parsers.containsKey(key)) {
            val existing = parsers[key] as Wc.n_2
            if (!existing.equals(parser) || !parser.equals(existing)) {
                throw GeneralSecurityException("Attempt to register non-equal parser for already existing object of type: " + key)
            }
            return
        }
        parsers[key] = parser
    }

    @Throws(GeneralSecurityException::class)
    fun registerSerializer(serializer: Wc.p_2) {
        val key = Wc.Z_2(serializer.a, Wc.U_2::class.java)
        val serializers = tertiary as HashMap<Any?, Any?>
        if (serializers.containsKey(key)) {
            val existing = serializers[key] as Wc.p_2
            if (!existing.equals(serializer) || !serializer.equals(existing)) {
                throw GeneralSecurityException(
                    "Attempt to register non-equal serializer for already existing object of type: " + key
                )
            }
            return
        }
        serializers[key] = serializer
    }

    override fun a(mraidAdView: Zn.o_2, useCustomClose: Boolean) {
        (tertiary as Xp.e_2).b(ads.model2.Q_2.OnUseCustomClose, useCustomClose)
    }

    @Throws(GeneralSecurityException::class)
    fun registerAlternateParser(parser: Wc.H_2) {
        val key = Wc.Y_2(Wc.V_2::class.java, parser.a)
        val parsers = quaternary as HashMap<Any?, Any?>
        if (parsers.containsKey(key)) {
            val existing = parsers[key] as Wc.H_2
            if (!existing.equals(parser) || !parser.equals(existing)) {
                throw GeneralSecurityException("Attempt to register non-equal parser for already existing object of type: " + key)
            }
            return
        }
        parsers[key] = parser
    }

    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class,
    )
    fun encrypt(plainText: String): Pair<String, String>? {
        if ((secondary as Ib.p_2?) != null) {
            val key = primary as SecretKey
            val iv = SecureRandom().generateSeed(12)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            // Mode 1 is Cipher.ENCRYPT_MODE, used with a 12-byte IV and a 128-bit tag. The IV is
            // returned with the ciphertext because decrypt needs the same bytes.
            cipher.init(1, key, GCMParameterSpec(128, iv))
            val output = ByteArrayOutputStream()
            val cipherStream = CipherOutputStream(output, cipher)
            cipherStream.write(plainText.toByteArray(Charsets.UTF_8))
            // Closing the stream finishes the cipher and appends the GCM tag, so the output must
            // be read only after close.
            cipherStream.close()
            val encrypted = output.toByteArray()
            output.close()
            val encoded = Base64.encodeToString(encrypted, 0)
            // first is the Base64 IV and second is the Base64 ciphertext. Flag 0 is
            // Base64.DEFAULT, which inserts line breaks into long output.
            return Pair(Base64.encodeToString(iv, 0), encoded)
        }
        return null
    }

    override suspend fun b() {
        // getAndSet(false) ensures each counter drops at most once, even if b runs again. A
        // request type with no counter is skipped.
        val wasLoaded = (tertiary as AtomicBoolean).getAndSet(false)
        val requestType = secondary as j53
        val appState = primary as qn
        if (wasLoaded) {
            val counter = appState.d[requestType] as AtomicInteger?
            counter?.decrementAndGet()
        }
        if ((quaternary as AtomicBoolean).getAndSet(false)) {
            val counter = appState.e[requestType] as AtomicInteger?
            counter?.decrementAndGet()
        }
    }

    @Throws(GeneralSecurityException::class)
    fun registerAlternateSerializer(serializer: Wc.J_2) {
        val key = Wc.Z_2(serializer.a, Wc.V_2::class.java)
        val serializers = secondary as HashMap<Any?, Any?>
        if (serializers.containsKey(key)) {
            val existing = serializers[key] as Wc.J_2
            if (!existing.equals(serializer) || !serializer.equals(existing)) {
                throw GeneralSecurityException(
                    "Attempt to register non-equal serializer for already existing object of type: " + key
                )
            }
            return
        }
        serializers[key] = serializer
    }

    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class,
    )
    fun decrypt(encoded: String, iv: ByteArray): String? {
        if ((tertiary as Ib.r_2?) != null) {
            val key = primary as SecretKey
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            // Mode 2 is Cipher.DECRYPT_MODE. iv must be the raw IV bytes, not their Base64 text.
            cipher.init(2, key, GCMParameterSpec(128, iv))
            val encrypted = Base64.decode(encoded, 0)
            val input = ByteArrayInputStream(encrypted)
            val cipherStream = CipherInputStream(input, cipher)
            val bytes = ArrayList<Byte>()
            while (true) {
                val read = cipherStream.read()
                if (read == -1) {
                    break
                }
                bytes.add(read.toByte())
            }
            val decrypted = ByteArray(bytes.size)
            for (i in bytes.indices) {
                decrypted[i] = bytes[i]
            }
            return String(decrypted, Charsets.UTF_8)
        }
        return null
    }

    fun useDefaultIvSize() {
        secondary = 12
    }

    override fun d(mode: m.b_2, item: MenuItem): Boolean {
        val wrapper = getActionModeWrapper(mode)
        val wrappedItem = n.r_2(secondary as Context, item as v1.a_2)
        return (primary as ActionMode.Callback).onActionItemClicked(wrapper, wrappedItem)
    }

    @Throws(GeneralSecurityException::class)
    fun setIvSize(size: Int) {
        // Only 12- or 16-byte IVs are accepted.
        if (size != 12 && size != 16) {
            throw GeneralSecurityException(
                String.format("Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes", size)
            )
        }
        secondary = size
    }

    override fun e(mraidAdView: Zn.o_2): Boolean {
        return true
    }

    @Throws(InvalidAlgorithmParameterException::class)
    fun setKeySize(size: Int) {
        when (kind) {
            10 -> {
                // Sizes are in bytes: 16, 24 and 32 select AES-128, AES-192 and AES-256.
                if (size != 16 && size != 24 && size != 32) {
                    throw InvalidAlgorithmParameterException(
                        String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", size)
                    )
                }
                primary = size
            }
            else -> {
                if (size != 16 && size != 24 && size != 32) {
                    throw InvalidAlgorithmParameterException(
                        String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", size)
                    )
                }
                primary = size
            }
        }
    }

    override fun f(mraidAdView: Zn.o_2, iabError: Wn.b_2) {
        val message = iabError.b
        val error = ads.model2.K_2(message)
        (secondary as s_2).s(primary as Kp.d_2, error)
    }

    fun useDefaultTagSize() {
        when (kind) {
            10 -> tertiary = 16
            else -> tertiary = 16
        }
    }

    override fun g(mraidAdView: Zn.o_2, iabError: Wn.b_2) {
        val message = iabError.b
        val error = ads.model2.K_2(message)
        val adForm = primary as Kp.d_2
        val tracker = adForm.r
        if (tracker != null) {
            tracker.f(error)
        }
        adForm.f.u(adForm, error)
    }

    override fun i(): Int {
        return when (kind) {
            23 -> 2
            else -> 2
        }
    }

    override fun j(mraidAdView: Zn.o_2, url: String) {
        v(mraidAdView, url)
    }

    override fun k(mraidAdView: Zn.o_2, webView: Zn.P_2, placement: Zn.A_2, flag: Boolean): Boolean {
        return true
    }

    override fun l(
        windowIndex: Int,
        mediaPeriodId: fb.x_2?,
        loadEventInfo: fb.n_2,
        mediaLoadData: fb.s_2,
        error: IOException,
        wasCanceled: Boolean,
    ) {
        when (kind) {
            2 -> if (updateForChild(windowIndex, mediaPeriodId)) {
                (secondary as Ia.e_2).e(loadEventInfo, mediaLoadData, error, wasCanceled)
            }
            else -> if (updateForCompositeChild(windowIndex, mediaPeriodId)) {
                (secondary as Ia.e_2).e(loadEventInfo, adjustLoadData(mediaLoadData), error, wasCanceled)
            }
        }
    }

    override fun m(mraidAdView: Zn.o_2) {
    }

    override fun n(windowIndex: Int, mediaPeriodId: fb.x_2?, loadEventInfo: fb.n_2, mediaLoadData: fb.s_2) {
        when (kind) {
            2 -> if (updateForChild(windowIndex, mediaPeriodId)) {
                (secondary as Ia.e_2).d(loadEventInfo, mediaLoadData)
            }
            else -> if (updateForCompositeChild(windowIndex, mediaPeriodId)) {
                (secondary as Ia.e_2).d(loadEventInfo, adjustLoadData(mediaLoadData))
            }
        }
    }

    override fun o(data: ByteArray, offset: Int, length: Int, outputOptions: a3.m_2, output: d2.g_2<a3.a_2>) {
        when (kind) {
            23 -> {
                val buffer = primary as d2.r_2
                // The buffer is filled up to offset + length and then positioned at offset, so
                // parsing covers only this sample's bytes.
                buffer.G(data, offset + length)
                buffer.I(offset)
                // One Inflater is created on first use and reused for later samples.
                if ((quaternary as Inflater?) == null) {
                    quaternary = Inflater()
                }
                val inflater = quaternary as Inflater
                // 0x78 marks zlib-compressed data
                if (buffer.a() > 0 && (buffer.a[buffer.b].toInt() and 0xff) == 120) {
                    val inflated = secondary as d2.r_2
                    if (d2.y_2.H(buffer, inflated, inflater)) {
                        buffer.G(inflated.a, inflated.c)
                    }
                }
                val cueBuilder = tertiary as d3.a_2
                // The same reset runs at the start of each sample, so a sample without a type 128
                // section leaves nothing for the next one.
                cueBuilder.c = 0
                cueBuilder.d = 0
                cueBuilder.e = 0
                cueBuilder.f = 0
                cueBuilder.g = 0
                cueBuilder.h = 0
                val bitmapData = cueBuilder.i as d2.r_2
                bitmapData.F(0)
                cueBuilder.b = false
                val cues = ArrayList<c2.b_2>()
                while (buffer.a() >= 3) {
                    val limit = buffer.c
                    val sectionType = buffer.w()
                    val sectionLength = buffer.C()
                    val nextSection = buffer.b + sectionLength
                    var cue: c2.b_2?
                    if (nextSection > limit) {
                        // A section whose declared length runs past the limit moves the position
                        // to the limit, which ends the loop. Each section needs at least 3 bytes:
                        // a 1-byte type and a 2-byte length.
                        buffer.I(limit)
                        cue = null
                    } else {
                        val colors = cueBuilder.a
                        if (sectionType != 128) {
                            when (sectionType) {
                                // palette definition: YCbCr plus alpha per entry
                                20 -> if (sectionLength % 5 == 2) {
                                    buffer.J(2)
                                    Arrays.fill(colors, 0)
                                    // Two leading bytes are skipped, then each entry takes five
                                    // bytes: index, Y, Cr, Cb, alpha. A length of 12 holds 2
                                    // entries. Lengths whose remainder mod 5 is not 2 are ignored
                                    // and leave the palette untouched.
                                    val entryCount = sectionLength / 5
                                    for (entry in 0 until entryCount) {
                                        val index = buffer.w()
                                        val luma = buffer.w()
                                        val chromaRed = buffer.w()
                                        val chromaBlue = buffer.w()
                                        val alpha = buffer.w()
                                        val crOffset = (chromaRed - 128).toDouble()
                                        val lumaValue = luma.toDouble()
                                        val cbOffset = (chromaBlue - 128).toDouble()
                                        // Converts YCbCr to RGB, clamps each channel to 0..255 and
                                        // packs the result as ARGB. Example: Y 128, Cr 128, Cb
                                        // 128, alpha 255 gives 0xFF808080.
                                        val redAlpha = d2.y_2.i((1.402 * crOffset + lumaValue).toInt(), 0, 255) shl 16 or
                                            (alpha shl 24)
                                        colors[index] = (d2.y_2.i((lumaValue - 0.34414 * cbOffset - crOffset * 0.71414).toInt(), 0, 255) shl 8) or
                                            redAlpha or d2.y_2.i((cbOffset * 1.772 + lumaValue).toInt(), 0, 255)
                                    }
                                    cueBuilder.b = true
                                }
                                // bitmap data, possibly split over several sections
                                21 -> run section@{
                                    if (sectionLength < 4) {
                                        return@section
                                    }
                                    // Four header bytes come first: three are skipped, then a flag
                                    // byte whose bit 0x80 marks the first fragment of an object.
                                    // Only that fragment carries seven more bytes (total length,
                                    // width, height), so its payload starts at sectionLength - 11
                                    // = 4 + 7.
                                    buffer.J(3)
                                    val isBaseSection = (buffer.w() and 0x80) != 0
                                    var remaining = sectionLength - 4
                                    if (isBaseSection) {
                                        if (remaining < 7) {
                                            return@section
                                        }
                                        val totalLength = buffer.z()
                                        if (totalLength < 4) {
                                            return@section
                                        }
                                        cueBuilder.g = buffer.C()
                                        cueBuilder.h = buffer.C()
                                        // totalLength includes the four width and height bytes, so
                                        // the pixel buffer gets totalLength - 4 bytes. Later
                                        // fragments append to it until that limit.
                                        bitmapData.F(totalLength - 4)
                                        remaining = sectionLength - 11
                                    }
                                    val position = bitmapData.b
                                    val bitmapLimit = bitmapData.c
                                    if (position < bitmapLimit && remaining > 0) {
                                        // Copies no more than the space left in bitmapData, so a
                                        // fragment larger than the declared size is cut at the
                                        // limit.
                                        val bytesToRead = Math.min(remaining, bitmapLimit - position)
                                        buffer.h(bitmapData.a, position, bytesToRead)
                                        bitmapData.I(position + bytesToRead)
                                    }
                                }
                                // presentation and bitmap position
                                22 -> if (sectionLength >= 19) {
                                    // The 19 bytes are plane width and height (2 + 2), 11 skipped
                                    // bytes, then bitmap x and y (2 + 2).
                                    cueBuilder.c = buffer.C()
                                    cueBuilder.d = buffer.C()
                                    buffer.J(11)
                                    cueBuilder.e = buffer.C()
                                    cueBuilder.f = buffer.C()
                                }
                                else -> {
                                }
                            }
                            cue = null
                        } else {
                            // end of display set: build the cue from the collected sections
                            if (cueBuilder.c != 0 && cueBuilder.d != 0 && cueBuilder.g != 0 && cueBuilder.h != 0 &&
                                bitmapData.c != 0 && bitmapData.b == bitmapData.c && cueBuilder.b
                            ) {
                                // A cue is built only when plane and bitmap sizes are non-zero,
                                // the pixel buffer is exactly full and a palette section was seen.
                                // Otherwise the display set yields no cue.
                                bitmapData.I(0)
                                val pixelCount = cueBuilder.g * cueBuilder.h
                                val argb = IntArray(pixelCount)
                                var pixel = 0
                                // Run-length decoding. A non-zero byte is one pixel of that
                                // palette index. A zero byte is followed by a run byte instead; if
                                // that byte is also zero, nothing is written and the loop reads
                                // on.
                                while (pixel < pixelCount) {
                                    val colorIndex = bitmapData.w()
                                    if (colorIndex != 0) {
                                        argb[pixel] = colors[colorIndex]
                                        pixel++
                                        continue
                                    }
                                    val switchBits = bitmapData.w()
                                    if (switchBits != 0) {
                                        // Bit 0x40 selects a 14-bit length built from the low six
                                        // bits and the next byte. Bit 0x80 means a palette index
                                        // byte follows; otherwise the run uses colors[0]. Example:
                                        // 00 05 paints 5 pixels of colors[0]; 00 C1 2C 07 paints
                                        // (1 shl 8 or 0x2C) = 300 pixels of colors[7].
                                        val runLength = if ((switchBits and 0x40) == 0) {
                                            switchBits and 0x3f
                                        } else {
                                            ((switchBits and 0x3f) shl 8) or bitmapData.w()
                                        }
                                        val runColor = if ((switchBits and 0x80) == 0) colors[0] else colors[bitmapData.w()]
                                        val runEnd = runLength + pixel
                                        Arrays.fill(argb, pixel, runEnd, runColor)
                                        pixel = runEnd
                                    }
                                }
                                val bitmap = Bitmap.createBitmap(argb, cueBuilder.g, cueBuilder.h, Bitmap.Config.ARGB_8888)
                                val bitmapX = cueBuilder.e.toFloat()
                                val planeWidth = cueBuilder.c.toFloat()
                                val bitmapY = cueBuilder.f.toFloat()
                                val planeHeight = cueBuilder.d.toFloat()
                                // Offsets and sizes become fractions of the plane. Example: on a
                                // 1920x1080 plane, a bitmap 960 wide at x 480 gives position 0.25
                                // and width 0.5.
                                val width = cueBuilder.g / planeWidth
                                val height = cueBuilder.h / planeHeight
                                cue = c2.b_2(
                                    null, null, null, bitmap, bitmapY / planeHeight, 0, 0, bitmapX / planeWidth, 0,
                                    Int.MIN_VALUE, -3.4028235E38f, width, height, false, -16777216,
                                    Int.MIN_VALUE, 0.0f, 0,
                                )
                            } else {
                                cue = null
                            }
                            // Collected state is reset after every end-of-set section, whether or
                            // not a cue came out, so sections never carry into the next set.
                            cueBuilder.c = 0
                            cueBuilder.d = 0
                            cueBuilder.e = 0
                            cueBuilder.f = 0
                            cueBuilder.g = 0
                            cueBuilder.h = 0
                            bitmapData.F(0)
                            cueBuilder.b = false
                        }
                        buffer.I(nextSection)
                    }
                    if (cue != null) {
                        cues.add(cue)
                    }
                }
                output.accept(a3.a_2(cues, -9223372036854775807L, -9223372036854775807L))
            }
            else -> {
                val buffer = primary as d2.r_2
                buffer.G(data, offset + length)
                buffer.I(offset)
                if ((quaternary as Inflater?) == null) {
                    quaternary = Inflater()
                }
                val inflater = quaternary as Inflater
                // 0x78 marks zlib-compressed data
                if (buffer.a() > 0 && (buffer.a[buffer.b].toInt() and 0xff) == 120) {
                    val inflated = secondary as d2.r_2
                    if (d2.y_2.H(buffer, inflated, inflater)) {
                        buffer.G(inflated.a, inflated.c)
                    }
                }
                val parser = tertiary as i3.a_2
                parser.c = false
                parser.g = null
                parser.h = -1
                parser.i = -1
                // The packet must begin with a 2-byte size equal to the bytes available. Any other
                // packet yields an empty cue list.
                val size = buffer.a()
                val cue: c2.b_2?
                if (size >= 2 && buffer.C() == size) {
                    val palette = parser.d
                    // Commands are read only when the header gave both a palette and a valid size.
                    if (palette != null && parser.b) {
                        buffer.J(buffer.C() - 2)
                        val end = buffer.C()
                        // Control commands: 0 to 2 carry no argument here, 3 sets four colors, 4
                        // adjusts them, 5 sets the area and 6 gives the two field offsets. Any
                        // other byte, or too few bytes for an argument, stops parsing.
                        commands@ while (buffer.b < end && buffer.a() > 0) {
                            val command = buffer.w()
                            val colors = parser.a
                            when (command) {
                                0, 1, 2 -> continue@commands
                                3 -> {
                                    if (buffer.a() < 2) {
                                        break@commands
                                    }
                                    val first = buffer.w()
                                    val second = buffer.w()
                                    // Each nibble is a palette index. The first byte fills colors
                                    // 3 and 2, the second fills colors 1 and 0.
                                    colors[3] = i3.a_2.a(first shr 4, palette)
                                    colors[2] = i3.a_2.a(first and 0xf, palette)
                                    colors[1] = i3.a_2.a(second shr 4, palette)
                                    colors[0] = i3.a_2.a(second and 0xf, palette)
                                    parser.c = true
                                    continue@commands
                                }
                                4 -> {
                                    // Applies only after command 3 has set colors; otherwise
                                    // parsing stops.
                                    if (buffer.a() >= 2 && parser.c) {
                                        val first = buffer.w()
                                        val second = buffer.w()
                                        colors[3] = i3.a_2.e(colors[3], first shr 4)
                                        colors[2] = i3.a_2.e(colors[2], first and 0xf)
                                        colors[1] = i3.a_2.e(colors[1], second shr 4)
                                        colors[0] = i3.a_2.e(colors[0], second and 0xf)
                                        continue@commands
                                    }
                                    break@commands
                                }
                                5 -> {
                                    if (buffer.a() < 6) {
                                        break@commands
                                    }
                                    val b1 = buffer.w()
                                    val b2 = buffer.w()
                                    val b3 = buffer.w()
                                    val b4 = buffer.w()
                                    val b5 = buffer.w()
                                    val b6 = buffer.w()
                                    // Four 12-bit values are packed into six bytes. The right and
                                    // bottom values are inclusive, hence + 1. Example: 00 10 3F
                                    // gives left 1 and right 64.
                                    parser.g = Rect(
                                        (b1 shl 4) or (b2 shr 4),
                                        (b4 shl 4) or (b5 shr 4),
                                        (((b2 and 0xf) shl 8) or b3) + 1,
                                        (((b5 and 0xf) shl 8) or b6) + 1,
                                    )
                                    continue@commands
                                }
                                6 -> {
                                    if (buffer.a() < 4) {
                                        break@commands
                                    }
                                    // Start offsets of the first and second field's pixel data.
                                    // Each stays -1 until this command is seen, and -1 blocks the
                                    // cue.
                                    parser.h = buffer.C()
                                    parser.i = buffer.C()
                                    continue@commands
                                }
                                else -> break@commands
                            }
                        }
                    }
                    if (parser.d != null && parser.b && parser.c) {
                        val bounds = parser.g
                        // A cue needs an area of at least 2x2 and both field offsets.
                        if (bounds != null && parser.h != -1 && parser.i != -1 && bounds.width() >= 2 &&
                            parser.g.height() >= 2
                        ) {
                            val rect = parser.g
                            val width = rect.width()
                            val argb = IntArray(rect.height() * width)
                            val bitReader = D2.L_2(4)
                            buffer.I(parser.h)
                            bitReader.o(buffer)
                            // The two fields are decoded one after the other into the same argb
                            // array; the boolean tells parser.c which field is being read.
                            parser.c(bitReader, true, rect, argb)
                            buffer.I(parser.i)
                            bitReader.o(buffer)
                            parser.c(bitReader, false, rect, argb)
                            val bitmap = Bitmap.createBitmap(argb, rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
                            // Positions are relative to the size from the header. Example: size
                            // 720x480 and rect left 180 give position 0.25.
                            val position = rect.left.toFloat() / parser.e
                            val line = rect.top.toFloat() / parser.f
                            val cueWidth = rect.width().toFloat() / parser.e
                            val cueHeight = rect.height().toFloat() / parser.f
                            cue = c2.b_2(
                                null, null, null, bitmap, line, 0, 0, position, 0, Int.MIN_VALUE,
                                -3.4028235E38f, cueWidth, cueHeight, false, -16777216, Int.MIN_VALUE, 0.0f, 0,
                            )
                        } else {
                            cue = null
                        }
                    } else {
                        cue = null
                    }
                } else {
                    cue = null
                }
                val cues = if (cue != null) Kc.M_2.w(cue) else E0_2.e
                output.accept(a3.a_2(cues, -9223372036854775807L, 5000000L))
            }
        }
    }

    override fun onAdClosed() {
        val cb: MediationAdCallback? = (secondary as kotlin.jvm.internal.M_2).a as MediationBannerAdCallback?
        cb?.onAdClosed()
    }

    override fun onAdFailedToLoad(error: DorlebexError) {
        val adError: AdError = (quaternary as AdmobTMDorlebexAdapter)
            .getDorlebexSDKInitError("Banner ad load failed")
        (tertiary as MediationAdLoadCallback<*, *>).onFailure(adError)
    }

    override fun onAdFailedToShow(error: DorlebexError) {
        val adError: AdError = (quaternary as AdmobTMDorlebexAdapter)
            .getDorlebexSDKInitError("Rewarded ad no offers")
        (tertiary as MediationAdLoadCallback<*, *>).onFailure(adError)
    }

    override fun onAdImpression() {
        val cb: MediationAdCallback? = (secondary as kotlin.jvm.internal.M_2).a as MediationBannerAdCallback?
        cb?.reportAdImpression()
    }

    /**
     * The callback from onSuccess is kept in secondary.a. Impression, shown and closed events
     * before a successful load find null and do nothing.
     */
    override fun onAdLoaded() {
        val bannerWrapper = Qi.c_2(primary as DorlebexBannerView)
        val callback = (tertiary as MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>)
            .onSuccess(bannerWrapper)
        (secondary as kotlin.jvm.internal.M_2).a = callback
    }

    override fun onAdShown() {
        val cb: MediationAdCallback? = (secondary as kotlin.jvm.internal.M_2).a as MediationBannerAdCallback?
        cb?.onAdOpened()
    }

    override fun onDismissed(extras: Bundle) {
        if (Log.isLoggable("HsdpShimActivity", 4)) {
            (quaternary as HsdpShimActivity).b
        }
        // The activity finishes only if onShown ran or the extras ask for a redirect.
        val dldpRedirect = extras.getBoolean("dldpRedirect", false)
        val activity = quaternary as HsdpShimActivity
        if (activity.b || dldpRedirect) {
            activity.a = null
            activity.finish()
        }
    }

    override fun onError(extras: Bundle?) {
        extras.toString()
        // On error the intent is started before the activity finishes, and b is cleared.
        val intent: Intent = Y5.a_2.e0(
            primary as String,
            secondary as String,
            tertiary as HashMap<*, *>,
        )
        val activity = quaternary as HsdpShimActivity
        activity.startActivityForResult(intent, 0)
        activity.a = null
        activity.b = false
        activity.finish()
    }

    override fun onShown(extras: Bundle) {
        (quaternary as HsdpShimActivity).b = true
    }

    override fun p(mraidAdView: Zn.o_2, url: String, webView: WebView, flag: Boolean) {
        val viewListener = quaternary as fq.b_2?
        if (viewListener != null) {
            viewListener.onViewReady(webView)
        }
        (secondary as s_2).d(primary as Kp.d_2)
    }

    override fun q(mraidAdView: Zn.o_2, placement: Zn.A_2) {
    }

    override fun r(mraidAdView: Zn.o_2, iabError: Wn.b_2) {
        val message = iabError.b
        val error = ads.model2.K_2(message)
        (primary as Kp.d_2).u(error)
    }

    override fun s(mraidAdView: Zn.o_2) {
        (tertiary as Xp.e_2).b(ads.model2.Q_2.OnClose)
    }

    override fun t(mode: m.b_2, menu: k): Boolean {
        val wrapper = getActionModeWrapper(mode)
        val menus = quaternary as e0_2<Any?, Any?>
        var wrappedMenu = menus.get(menu) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = n.z_2(secondary as Context, menu)
            menus.put(menu, wrappedMenu)
        }
        return (primary as ActionMode.Callback).onPrepareActionMode(wrapper, wrappedMenu)
    }

    override fun u(mraidAdView: Zn.o_2) {
        (tertiary as Xp.e_2).b(ads.model2.Q_2.OnExpand)
    }

    override fun v(mraidAdView: Zn.o_2, url: String) {
        (tertiary as Xp.e_2).b(ads.model2.Q_2.OnNavigate, url)
    }

    override fun w(mode: m.b_2) {
        val wrapper = getActionModeWrapper(mode)
        (primary as ActionMode.Callback).onDestroyActionMode(wrapper)
    }

    override fun x(windowIndex: Int, mediaPeriodId: fb.x_2?, loadEventInfo: fb.n_2, mediaLoadData: fb.s_2) {
        when (kind) {
            2 -> if (updateForChild(windowIndex, mediaPeriodId)) {
                (secondary as Ia.e_2).f(loadEventInfo, mediaLoadData)
            }
            else -> if (updateForCompositeChild(windowIndex, mediaPeriodId)) {
                (secondary as Ia.e_2).f(loadEventInfo, adjustLoadData(mediaLoadData))
            }
        }
    }

    override fun y(windowIndex: Int, mediaPeriodId: fb.x_2?, mediaLoadData: fb.s_2) {
        when (kind) {
            2 -> if (updateForChild(windowIndex, mediaPeriodId)) {
                (secondary as Ia.e_2).b(mediaLoadData)
            }
            else -> if (updateForCompositeChild(windowIndex, mediaPeriodId)) {
                (secondary as Ia.e_2).b(adjustLoadData(mediaLoadData))
            }
        }
    }

    override fun z(mraidAdView: Zn.o_2, state: w0_2) {
    }
}
