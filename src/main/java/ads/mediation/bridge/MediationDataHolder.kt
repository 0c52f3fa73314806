/*
 * One class plays many unrelated roles, chosen by the kind integer that each constructor sets. The
 * five untyped slots primary, secondary, tertiary, payload and extra hold different objects for
 * each kind, and every method casts them back to what its own kind stored, so a method called on
 * the wrong kind usually throws at its first cast. For example, kind 12 checks dependency lookups
 * against the sets it declared and then forwards them to a delegate container. Kinds 10, 13 and 15
 * turn a parsed timed-text tree into cues for a position. Kind 3 connects a Play services client
 * on its own thread and passes one result through a blocking queue, and kind 16 packages an event
 * and schedules it on a transport runtime. The static helper fills a Smaato config holder with
 * defaults and builds a GenericConfig.
 */
package ads.mediation.bridge

import dramerex.A7_2
import dramerex.D5_2
import dramerex.Q3_2
import dramerex.Q5_2
import dramerex.U8_2
import dramerex.V_2
import dramerex.X8_2
import dramerex.a8_2
import dramerex.aa_2
import dramerex.ai2
import dramerex.al_2
import dramerex.bp2
import dramerex.bq_2
import dramerex.c8_2
import dramerex.dk_2
import dramerex.do0
import dramerex.dp_2
import dramerex.dz
import dramerex.er0
import dramerex.f9_2
import dramerex.fe0
import dramerex.fh_2
import dramerex.fs_2
import dramerex.g0_2
import dramerex.g1_2
import dramerex.hl_2
import dramerex.if__2
import dramerex.iu1
import dramerex.jk3
import dramerex.kz
import dramerex.lz0
import dramerex.md0
import dramerex.np1
import dramerex.om_2
import dramerex.p4_2
import dramerex.pz0
import dramerex.qs_2
import dramerex.rz0
import dramerex.s8_2
import dramerex.sc3
import dramerex.ta_2
import dramerex.u8_2
import dramerex.un_2
import dramerex.vb_2
import dramerex.vf0
import dramerex.vh1
import dramerex.xd1
import dramerex.yp_2
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.DeadObjectException
import android.os.HandlerThread
import android.os.Looper
import android.os.Parcel
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Base64
import android.util.Pair
import android.view.View
import android.widget.FrameLayout
import captioncues.CaptionCue
import captioncues.CaptionCueBuilder
import captionnodes.CaptionDeletedSpan
import captionnodes.CaptionNode
import captionnodes.CaptionRegion
import captions.CaptionSubtitle
import captionutil.CaptionUtil
import com.applovin.mediation.AppLovinUtils
import com.applovin.sdk.AppLovinAdSize
import com.google.ads.mediation.applovin.c_2
import com.google.ads.mediation.applovin.e_2
import com.google.android.gms.ads.AdSize
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.internal.BaseGmsClient
import com.smaato.sdk.core.BuildConfig
import com.smaato.sdk.core.remoteconfig.global.BuildConfigProvider
import com.smaato.sdk.core.remoteconfig.global.ConfigButtonDelays
import com.smaato.sdk.core.remoteconfig.global.ConfigButtonSizes
import com.smaato.sdk.core.remoteconfig.global.ConfigFeatures
import com.smaato.sdk.core.remoteconfig.global.ConfigProperties
import com.smaato.sdk.core.remoteconfig.global.ConfigUrls
import com.smaato.sdk.core.remoteconfig.global.GenericConfig
import components.Component
import components.ComponentContainer
import components.Dependency
import components.Qualified
import components.RestrictedPublisher
import config.FeaturesBuilder
import errors.DependencyException
import events.Publisher
import fontutil.MutablePair
import holders.FieldBuilder
import inject.Provider
import app.util3.ComponentInput
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import java.util.Collections
import java.util.Objects
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.LinkedBlockingQueue
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.SecretKeySpec
import lazies.Lazies
import logging.Logger
import modules.ContextModule
import modules.DefaultModule
import modules.DependentModule
import playback.PlaybackListener
import providers.DoubleCheck
import providers.InstanceFactory
import requests.ComponentRequest
import schedulecallbacks.ScheduleCallback
import scheduling.EventScheduler
import schedulingtasks.ScheduleRunnable
import sets.SetFactoryBuilder
import subtitlenodes.SubtitleDeletedSpan
import subtitlenodes.SubtitleNode
import subtitlenodes.SubtitleRegion
import subtitles.Subtitle
import subtitles.SubtitleCue
import subtitles.SubtitleCueBuilder
import subtitleutil.SubtitleUtil
import tasks.TaskConfig
import texttrackcues.TextTrackCue
import texttrackcues.TextTrackCueBuilder
import texttracknodes.TextTrackDeletedSpan
import texttracknodes.TextTrackNode
import texttracknodes.TextTrackRegion
import texttracks.TextTrackSubtitle
import texttrackutil.HandlerClock
import texttrackutil.TextTrackUtil
import transport.EncodedPayload
import transport.TransportContext
import transport.TransportRuntime
import transportapi.Encoding
import transportapi.Event
import transportapi.Priority
import transportapi.Transformer
import values.LazyValue
import workflow.WorkflowInput
import workflow.WorkflowStep
import workflowparts.WorkflowPart

class MediationDataHolder : BaseGmsClient.BaseConnectionCallbacks, BaseGmsClient.BaseOnConnectionFailedListener,
    u8_2, e_2, CaptionSubtitle, ComponentContainer, Subtitle, TextTrackSubtitle {

    /**
     * Set once per constructor and never changed. getCues and getNextEventTimeIndex branch on it:
     * 10 selects caption types, 13 selects subtitle types, and any other value takes the
     * text-track branch.
     */
    @JvmField
    val kind: Int
    /**
     * Per kind: the declared direct dependencies (12), the root node (10, 13, 15), the Play
     * services client (3), the Context (5), the graph (4), a lazy key-factory algorithm name (6),
     * the transport context (16), a handler (14) and the URL builder (config helper).
     */
    @JvmField
    var primary: Any? = null
    /**
     * Per kind: the provider dependencies (12), the region map (10, 13, 15), the bundle carrying
     * the zone id (5), the time string sent in the request (3), a lazy cipher transformation name
     * (6), the encoding (16) and the input set by a(callback) (4).
     */
    @JvmField
    var secondary: Any? = null
    /**
     * Per kind: the set dependencies (12), the map of Base64 images (10, 13, 15), the result queue
     * (3), the AppLovin size (5), the transformer (16), the request input set by `a$1` (4) and the
     * playback listener (14).
     */
    @JvmField
    var tertiary: Any? = null
    /**
     * Per kind: the provider-of-set dependencies (12), the sorted event times (10, 13, 15), the
     * HandlerThread (3), the generated symmetric key (6), the AdSize (5), the transport runtime
     * (16) and the flag cleared by c() (4).
     */
    @JvmField
    var payload: Any? = null
    /**
     * Per kind: the delegate container (12), the unmodifiable global styles (10, 13, 15), the name
     * sent in the request (3), the AppLovin adapter (5), the transport name (16) and the flag
     * cleared by b() (4).
     */
    @JvmField
    var extra: Any? = null
    /** Kind 12 only: the events the component declares, the only ones its publisher may publish. */
    @JvmField
    var publishedEvents: Set<*>? = null

    /**
     * Leaves every slot null. buildGenericConfig creates kind 7 this way and then fills the five
     * slots with numeric config values.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(
        primary: WorkflowInput?,
        secondary: WorkflowPart?,
        tertiary: WorkflowStep?,
        payload: WorkflowStep?,
        extra: WorkflowPart?,
        kind: Int
    ) {
        // The five workflow parts go into the slots in parameter order, and the caller picks the
        // kind.
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
        this.payload = payload
        this.extra = extra
    }

    constructor() {
        // Kind 6 prepares a public-key encryption of a freshly generated symmetric key. The lazy
        // values supply algorithm names: primary feeds KeyFactory and secondary feeds Cipher in
        // encryptWithPublicKey.
        this.kind = 6
        this.primary = Lazies.create(com.ironsource.environment.thread.c_2(26))
        this.secondary = Lazies.create(com.ironsource.environment.thread.c_2(27))
        val keyAlgorithm = Lazies.create(com.ironsource.environment.thread.c_2(28))
        this.tertiary = Lazies.create(com.ironsource.environment.thread.c_2(29))
        // The key algorithm's lazy value is forced here, during construction. An unsupported
        // algorithm makes the constructor throw NoSuchAlgorithmException.
        val generator = KeyGenerator.getInstance(keyAlgorithm.value as String)
        // Requests a 256-bit key. Each instance generates its own random key, so two holders never
        // share key bytes unless by chance.
        generator.init(256)
        val keyBytes = generator.generateKey().encoded
        // Wraps the raw key bytes under the same algorithm name. encryptWithPublicKey reads these
        // bytes back through getEncoded.
        this.payload = SecretKeySpec(keyBytes, keyAlgorithm.value as String)
        this.extra = Lazies.create(com.moloco.sdk.internal.services.encryption.a_2(0))
    }

    /**
     * Rejects any class not declared as a direct dependency in primary. For Publisher the caller
     * gets a RestrictedPublisher over the delegate's instance that publishes only the component's
     * declared events. The delegate's value must still be a Publisher, or the cast fails.
     */
    override fun resolveManager(clazz: Class<*>): Any? {
        val qualified = Qualified.of(clazz)
        // primary holds the direct set. The kind 12 constructor adds Publisher to that set only
        // when the component has published events, so asking for Publisher on a component without
        // events throws here.
        if (!(primary as Set<*>).contains(qualified)) {
            val message = "Attempting to request an undeclared dependency $clazz."
            throw DependencyException(message, 0)
        }
        val instance = (extra as ComponentContainer).resolveManager(clazz)
        if (clazz != Publisher::class.java) {
            return instance
        }
        instance as Publisher
        return RestrictedPublisher(publishedEvents, instance)
    }

    constructor(checker: c_2, context: Context, params: Bundle?, appLovinAdSize: AppLovinAdSize?, adSize: AdSize?) {
        // Kind 5 only stores what d() needs. No SDK work or view creation happens until d() is
        // called.
        this.kind = 5
        this.extra = checker
        this.primary = context
        this.secondary = params
        this.tertiary = appLovinAdSize
        this.payload = adSize
    }

    constructor(context: Context, config: TaskConfig?) {
        // Kind 11. secondary must be assigned before payload and extra because both modules are
        // built from it. The dependent module receives the same default provider that is kept in
        // tertiary.
        this.kind = 11
        this.primary = config
        this.secondary = InstanceFactory.create(context)
        val defaultProvider = DoubleCheck.provider(DefaultModule.INSTANCE)
        this.tertiary = defaultProvider
        this.payload = DoubleCheck.provider(DependentModule(this.secondary as InstanceFactory, defaultProvider))
        this.extra = DoubleCheck.provider(ContextModule(this.secondary as InstanceFactory))
    }

    constructor(
        context: TransportContext?,
        transportName: String?,
        encoding: Encoding?,
        transformer: Transformer?,
        runtime: TransportRuntime?
    ) {
        // The slot order differs from the parameter order: the transport name goes to extra and
        // the encoding goes to secondary. buildConfig reads them back from those slots.
        this.kind = 16
        this.primary = context
        this.extra = transportName
        this.secondary = encoding
        this.tertiary = transformer
        this.payload = runtime
    }

    constructor(graph: vf0) {
        // Kind 4 stores only the graph. The four inputs that a() reads arrive later through
        // a(callback), `a$1`, b() and c().
        this.kind = 4
        this.primary = graph
    }

    constructor(context: Context, name: String?, time: String?) {
        // Kind 3 runs a Play services client on a dedicated HandlerThread, using this holder as
        // both its connection and failure listener.
        this.kind = 3
        this.extra = name
        this.secondary = time
        val thread = HandlerThread("GassClient")
        this.payload = thread
        // The thread must be started before its looper is read on the next line; an unstarted
        // HandlerThread has no looper.
        thread.start()
        val client: BaseGmsClient<*> = lz0(context, thread.looper, this, this, 9200000)
        this.primary = client
        // The queue is created before connecting, so the connection callbacks always find it in
        // tertiary.
        this.tertiary = LinkedBlockingQueue<Any?>()
        client.checkAvailabilityAndConnect()
    }

    override fun `a$1`(callback: ComponentInput): u8_2 {
        // This builder-style setter returns this so calls can be chained before a() builds the
        // component.
        this.tertiary = callback
        return this
    }

    override fun a(callback: ComponentInput): u8_2 {
        this.secondary = callback
        return this
    }

    override fun b(): u8_2 {
        // b() and c() are the only setters shown for the two Boolean slots, and they can only
        // store false.
        this.extra = false
        return this
    }

    override fun c(): u8_2 {
        this.payload = false
        return this
    }

    /**
     * Kind 5 loads a banner. It resolves the SDK from the context, reads the zone id from the
     * bundle, builds a FrameLayout sized to the AdSize, creates the ad view and registers the
     * adapter as its display, click and event listener, then starts the load.
     */
    override fun d() {
        val adapter = this.extra as c_2
        val sdkProvider = adapter.d
        val context = this.primary as Context
        adapter.b = sdkProvider.b(context)
        adapter.c = AppLovinUtils.retrieveZoneId(this.secondary as Bundle?)
        val appLovinAdSize = this.tertiary as AppLovinAdSize?
        Objects.toString(appLovinAdSize)
        val sdk = adapter.b
        // Throws NullPointerException if adapter.e is unset, before any view is created or any
        // load starts.
        Objects.requireNonNull(adapter.e)
        val adSize = this.payload as AdSize
        // The AdSize dimensions are converted to pixels for this context's display density, so the
        // frame matches the requested size on each screen.
        val layoutParams = FrameLayout.LayoutParams(adSize.getWidthInPixels(context), adSize.getHeightInPixels(context))
        val frameLayout = FrameLayout(context)
        frameLayout.setLayoutParams(layoutParams)
        adapter.a = com.google.ads.mediation.applovin.b_2(sdk, appLovinAdSize, frameLayout, context)
        // The listeners are attached before either load call, so the adapter receives callbacks
        // from the first ad response.
        adapter.a.a.setAdDisplayListener(adapter)
        adapter.a.a.setAdClickListener(adapter)
        adapter.a.a.setAdViewEventListener(adapter)
        // A zone id, when present, takes precedence over the ad size
        if (!TextUtils.isEmpty(adapter.c)) {
            adapter.b.adService.loadNextAdForZoneId(adapter.c, adapter)
            return
        }
        adapter.b.adService.loadNextAd(appLovinAdSize, adapter)
    }

    override fun get(qualified: Qualified): Any? {
        // The four lookups each check a different declared set (primary, secondary, tertiary,
        // payload) and then forward to the delegate in extra. A request that was declared under
        // another injection style still throws.
        if (!(primary as Set<*>).contains(qualified)) {
            throw DependencyException("Attempting to request an undeclared dependency $qualified.", 0)
        }
        return (extra as ComponentContainer).get(qualified)
    }

    override fun getProvider(clazz: Qualified): Provider? {
        if (!(secondary as Set<*>).contains(clazz)) {
            throw DependencyException("Attempting to request an undeclared dependency Provider<$clazz>.", 0)
        }
        return (extra as ComponentContainer).getProvider(clazz)
    }

    override fun getProviderSet(clazz: Qualified): Set<*>? {
        if (!(tertiary as Set<*>).contains(clazz)) {
            throw DependencyException("Attempting to request an undeclared dependency Set<$clazz>.", 0)
        }
        return (extra as ComponentContainer).getProviderSet(clazz)
    }

    override fun getProviderOfSet(clazz: Qualified): Provider? {
        if (!(payload as Set<*>).contains(clazz)) {
            throw DependencyException("Attempting to request an undeclared dependency Provider<Set<$clazz>>.", 0)
        }
        return (extra as ComponentContainer).getProviderOfSet(clazz)
    }

    override fun getProviderForClass(clazz: Class<*>): Provider? {
        // A plain class becomes an unqualified Qualified and goes through getProvider's check, so
        // it must appear in the provider set, not the direct set.
        return getProvider(Qualified.of(clazz))
    }

    /**
     * Kind 4 builds an fe0 component from the graph and the four inputs. It wraps the inputs as
     * factories, wires dozens of provider fields, gathers 43 of them into the set h0 and six named
     * listeners into a map, and from these builds the o0 provider it returns.
     */
    override fun a(): X8_2 {
        V_2.p(secondary as ComponentInput?, ComponentInput::class.java)
        V_2.p(tertiary as ComponentInput?, ComponentRequest::class.java)
        V_2.p(payload as Boolean?, Boolean::class.javaObjectType)
        V_2.p(extra as Boolean?, Boolean::class.javaObjectType)
        // The casts use nullable types, so null inputs pass through here and are wrapped by vh1.a
        // as they are.
        val input = secondary as ComponentInput?
        val request = tertiary as ComponentInput?
        val payloadFlag = payload as Boolean?
        val extraFlag = extra as Boolean?
        val component = fe0(1)
        val graph = primary as vf0
        component.b = do0(kz(graph.w0, 18))
        val inputFactory = vh1.a(input)
        component.c = inputFactory
        val inputModule = f9_2(inputFactory, 1)
        component.d = inputModule
        val loader = do0(a8_2(graph.D2, inputModule, 8))
        component.e = loader
        component.f = do0(om_2(loader, 21))
        // This one shared factory is reused for g, q, the ad loader and the loader delegate, so
        // they all depend on the same instance.
        val sharedFactory = Q5_2.a
        component.g = do0(c8_2(sharedFactory, sharedFactory, 27))
        component.h = a8_2(ai2(graph.t, graph.V1, inputFactory, 9), graph.t, 9)
        component.i = a8_2(f9_2(inputFactory, 6), graph.t, 7)
        component.j = ai2(graph.S2, graph.t, inputFactory, 13)
        component.k = un_2(graph.P2, graph.t, 11)
        component.l = a8_2(dk_2(graph.Q, 17), graph.t, 16)
        component.m = a8_2(ai2(graph.f, graph.t, graph.w1, 2), graph.t, 17)
        component.n = a8_2(ai2(graph.f, graph.t, graph.w1, 18), graph.t, 20)
        component.o = vh1.a(request)
        component.q = sharedFactory
        component.p = vh1.a(payloadFlag)
        val extraFlagFactory = vh1.a(extraFlag)
        val adLoader = do0(
            if__2(
                graph.h, component.o, component.q, graph.J0, graph.f, component.d, component.p as vh1,
                graph.t, graph.B3, extraFlagFactory, sharedFactory
            )
        )
        component.s = un_2(adLoader, graph.t, 15)
        component.t = a8_2(vb_2(graph.V, 0), graph.t, 2)
        component.u = a8_2(g0_2(component.q, sharedFactory, component.d, graph.f, graph.t, graph.u2), graph.t, 1)
        component.v = aa_2(component.d, 7)
        component.w = f9_2(component.o, 18)
        sc3.c
        // Two single-slot lists: one holds the individual provider v and the other the collection
        // provider w. The sc3 set factory that combines them feeds component.x.
        val individualProviders = U8_2.j(1)
        val collectionProviders = U8_2.j(1)
        individualProviders.add(component.v)
        collectionProviders.add(component.w)
        val setFactory = sc3(individualProviders, collectionProviders)
        component.x = a8_2(aa_2(setFactory, 3), graph.t, 5)
        component.y = c8_2(graph.C3, graph.t, 8)
        component.z = un_2(graph.j2, graph.t, 2)
        component.A = c8_2(graph.D3, graph.t, 11)
        component.B = c8_2(graph.V2, graph.t, 15)
        component.C = c8_2(graph.X2, graph.t, 17)
        component.D = a8_2(al_2(component.d, graph.H0, component.o, graph.S1, 11), graph.t, 10)
        component.E = c8_2(graph.E3, graph.t, 22)
        val scopedProvider = jk3.a(dramerex.b_2(graph.t, 9))
        component.F = c8_2(scopedProvider, graph.t, 25)
        component.G = c8_2(graph.F3, graph.t, 29)
        component.I = a8_2(graph.t, om_2(graph.e0, 22), 21)
        component.J = a8_2(dp_2(graph.f, graph.H, 12), graph.t, 13)
        component.K = un_2(graph.G3, graph.t, 7)
        component.L = un_2(graph.l2, graph.t, 12)
        component.M = un_2(graph.H3, graph.t, 16)
        component.N = c8_2(graph.I3, graph.t, 1)
        component.O = c8_2(graph.p2, graph.t, 18)
        component.P = un_2(jk3.a(vb_2(graph.y1, 16)), graph.t, 4)
        component.Q = c8_2(graph.J3, graph.t, 16)
        component.R = un_2(graph.h2, graph.t, 13)
        component.S = c8_2(do0(g1_2(graph.w3, component.o, graph.e0, component.e, 2)), graph.t, 3)
        component.T = c8_2(do0(om_2(component.b, 13)), graph.t, 5)
        component.U = c8_2(graph.n2, graph.t, 9)
        component.V = c8_2(graph.K3, graph.t, 4)
        val inputModel = md0(component.c)
        val defaults = do0(Q3_2.i)
        component.X = defaults
        val requestState = if__2(
            graph.t, graph.f, graph.h, graph.H0, graph.E, graph.E1, graph.u, graph.G, graph.f1,
            component.o, defaults
        )
        component.Y = a8_2(g0_2(graph.t, component.q, inputModel, requestState, component.d, component.o), graph.t, 6)
        component.Z = c8_2(graph.L3, graph.t, 12)
        component.a0 = c8_2(graph.M3, graph.t, 26)
        component.b0 = a8_2(xd1(graph.P0, 1), graph.t, 19)
        component.c0 = c8_2(graph.N3, graph.t, 7)
        component.d0 = a8_2(f9_2(graph.f, 22), graph.t, 15)
        component.e0 = c8_2(graph.O3, graph.t, 20)
        component.f0 = un_2(do0(yp_2(component.X, 8)), graph.t, 14)
        component.g0 = a8_2(g1_2(graph.f, graph.u2, graph.t, graph.w1, 3), graph.t, 3)
        sc3.c
        // The builder is sized for 43 entries, and exactly 43 add calls follow, covering h through
        // g0 but skipping H, W and X. Adding or removing an entry means changing this size as
        // well.
        val setBuilder = SetFactoryBuilder(43, 0)
        setBuilder.add(component.h)
        setBuilder.add(component.i)
        setBuilder.add(component.j)
        setBuilder.add(component.k)
        setBuilder.add(component.l)
        setBuilder.add(component.m)
        setBuilder.add(component.n)
        setBuilder.add(component.s)
        setBuilder.add(component.t)
        setBuilder.add(component.u)
        setBuilder.add(component.x)
        setBuilder.add(component.y)
        setBuilder.add(component.z)
        setBuilder.add(component.A)
        setBuilder.add(component.B)
        setBuilder.add(component.C)
        setBuilder.add(component.D)
        setBuilder.add(component.E)
        setBuilder.add(component.F)
        setBuilder.add(component.G)
        setBuilder.add(component.I)
        setBuilder.add(component.J)
        setBuilder.add(component.K)
        setBuilder.add(component.L)
        setBuilder.add(component.M)
        setBuilder.add(component.N)
        setBuilder.add(component.O)
        setBuilder.add(component.P)
        setBuilder.add(component.Q)
        setBuilder.add(component.R)
        setBuilder.add(component.S)
        setBuilder.add(component.T)
        setBuilder.add(component.U)
        setBuilder.add(component.V)
        setBuilder.add(component.Y)
        setBuilder.add(component.Z)
        setBuilder.add(component.a0)
        setBuilder.add(component.b0)
        setBuilder.add(component.c0)
        setBuilder.add(component.d0)
        setBuilder.add(component.e0)
        setBuilder.add(component.f0)
        setBuilder.add(component.g0)
        component.h0 = setBuilder.build()
        val signalListener = om_2(graph.h, 5)
        val statsTracker = do0(al_2(graph.w3, graph.D2, component.b, signalListener, 8, false))
        component.i0 = hl_2(statsTracker, 4)
        component.j0 = kz(graph.s2, 2)
        component.k0 = kz(graph.x3, 25)
        component.l0 = ta_2(graph.y3, 7)
        component.m0 = dz(graph.z3, 17)
        iu1.b
        // The map is sized for six entries and gets six puts. Each provider that is null throws
        // NullPointerException with the message "provider" before the map is built.
        val listeners = U8_2.f(6)
        val refreshListener = graph.v3 ?: throw NullPointerException("provider")
        listeners.put("configLoaderRefreshSignalRequestedListener", refreshListener)
        val statsListener = component.i0 ?: throw NullPointerException("provider")
        listeners.put("adUnitStatsTrackerSignalsRequestedListener", statsListener)
        val customTabsTask = component.j0 ?: throw NullPointerException("provider")
        listeners.put("customTabsConnectionInitializationTask", customTabsTask)
        val preloaderListener = component.k0 ?: throw NullPointerException("provider")
        listeners.put("nativeSingletonPreloaderAsInternalAdRequestEventListener", preloaderListener)
        val profileListener = component.l0 ?: throw NullPointerException("provider")
        listeners.put("webViewProfileOptimizerAdRequestListener", profileListener)
        val prefetchListener = component.m0 ?: throw NullPointerException("provider")
        listeners.put("webViewPrefetchAdRequestListener", prefetchListener)
        val listenerMap = iu1(listeners)
        val listenerDispatcher = do0(p4_2(graph.u, listenerMap, graph.A3, 2))
        // The request processor gets the 43-provider set and the listener dispatcher, and is then
        // passed into o0 together with the loader delegate.
        val requestProcessor = qs_2(component.h0, graph.x, graph.u, graph.t, component.o, listenerDispatcher)
        val loaderDelegate = do0(
            bp2(graph.t, graph.Q, graph.F, graph.S3, sharedFactory, graph.u3, graph.d0, graph.K, graph.f)
        )
        component.o0 = do0(
            bq_2(
                graph.c4, graph.C, component.b, component.f, component.c, graph.G, component.g, graph.i4,
                requestProcessor, graph.d0, graph.w0, graph.t, loaderDelegate, graph.F
            )
        )
        return component
    }

    /**
     * Runs once the client connects. It sends a request made from the stored name and time, waits
     * for the reply, and converts the reply into a parsed value that it puts on the queue. Any
     * failure puts the fallback value instead. The client is then disconnected and the thread
     * quit.
     */
    override fun onConnected(bundle: Bundle?) {
        val thread = payload as HandlerThread
        val queue = tertiary as LinkedBlockingQueue<Any?>
        val client: BaseGmsClient<*>? = primary as lz0?
        val service = try {
            client!!.service as s8_2?
        } catch (e: IllegalStateException) {
            null
        } catch (e: DeadObjectException) {
            null
        }
        if (service != null) {
            try {
                val request = pz0(1, extra as String?, secondary as String?)
                val transact: fs_2 = service as A7_2
                val parcel = Parcel.obtain()
                // The request parcel carries the interface token first, then a 1 saying that a
                // request object follows, then the request itself. Transaction code 1 is used.
                parcel.writeInterfaceToken(transact.b)
                D5_2.a
                parcel.writeInt(1)
                request.writeToParcel(parcel, 0)
                val reply = transact.a(1, parcel)
                // A leading 0 in the reply means no object was returned. In that case response is
                // null, the !! on the next check throws, and the Throwable catch puts the fallback
                // on the queue.
                val response = if (reply.readInt() == 0) null else rz0.CREATOR.createFromParcel(reply)
                reply.recycle()
                if (response!!.b == null) {
                    try {
                        // When only raw bytes came back in c, they are parsed into b once and c is
                        // cleared, so the response keeps a single form. A parse failure becomes an
                        // IllegalStateException and so leads to the fallback.
                        response.b = fh_2.a(response.c, er0.a())
                        response.c = null
                    } catch (e: np1) {
                        throw IllegalStateException(e)
                    } catch (e: NullPointerException) {
                        throw IllegalStateException(e)
                    }
                }
                response.a()
                queue.put(response.b)
            } catch (e: Throwable) {
                // Fall back to an empty signal so the waiting side is released
                try {
                    val fallback = fh_2.D()
                    fallback.e(32768L)
                    queue.put(fallback.b() as fh_2)
                } catch (e2: InterruptedException) {
                } catch (e2: Throwable) {
                    if (client != null && (client.isConnected || client.isConnecting)) {
                        client.disconnect()
                    }
                    thread.quit()
                    throw e2
                }
            }
            // Reached after either a successful put or a fallback put. Disconnecting only when
            // connected or connecting avoids disconnecting a client that is already down.
            if (client != null && (client.isConnected || client.isConnecting)) {
                client.disconnect()
            }
            thread.quit()
        }
    }

    override fun onConnectionSuspended(i: Int) {
        // Puts the same fallback value as the failure paths, so a reader of the queue still gets a
        // value when the connection is suspended. The client and thread are left as they are.
        try {
            val queue = tertiary as LinkedBlockingQueue<Any?>
            val fallback = fh_2.D()
            fallback.e(32768L)
            queue.put(fallback.b() as fh_2)
        } catch (interruptedException: InterruptedException) {
        }
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        // Gives the same fallback as onConnectionSuspended, for a connection that never succeeds.
        // Interruption while putting is swallowed.
        try {
            val queue = tertiary as LinkedBlockingQueue<Any?>
            val fallback = fh_2.D()
            fallback.e(32768L)
            queue.put(fallback.b() as fh_2)
        } catch (interruptedException: InterruptedException) {
        }
    }

    override fun getCues(position: Long): List<Any?> {
        // Each branch works in three passes over the tree at the given position: it collects image
        // references, collects per-region text builders into a TreeMap, then applies the global
        // styles and region styles. Image cues come first in the list, followed by text cues in
        // region-key order.
        when (kind) {
            10 -> {
                val root = primary as CaptionNode
                val images = ArrayList<Pair<*, *>>()
                root.getImages(position, root.regionId, images)
                val regionOutputs = TreeMap<Any?, Any?>()
                root.traverseForText(position, false, root.regionId, regionOutputs)
                val regions = secondary as HashMap<Any?, Any?>
                root.traverseForStyle(position, extra as Map<Any?, Any?>, regions, root.regionId, regionOutputs)
                val list = ArrayList<Any?>()
                for (pair in images) {
                    // An image id that has no entry in the images map is skipped. An id whose data
                    // cannot be decoded gives a null bitmap from BitmapFactory, and the cue is
                    // still added.
                    val encoded = (tertiary as HashMap<Any?, Any?>)[pair.second] as String? ?: continue
                    val bytes = Base64.decode(encoded, 0)
                    val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    // A region key missing from the regions map yields null and throws at this
                    // non-null cast.
                    val region = regions[pair.first] as CaptionRegion
                    list.add(
                        CaptionCue(
                            null, null, null, bitmap, region.line, 0, region.lineAnchor, region.position, 0,
                            Int.MIN_VALUE, -3.4028235E38f, region.width, region.height, false, -16777216,
                            region.verticalType, 0.0f, 0
                        )
                    )
                }
                for (entry in regionOutputs.entries) {
                    val region = regions[entry.key] as CaptionRegion
                    val builder = entry.value as CaptionCueBuilder
                    val text = builder.text as SpannableStringBuilder
                    // Cleaning runs before layout is copied, so the built cue carries the tidied
                    // text. Line, anchor, position, size and vertical type come from the cue's
                    // region.
                    removeDeletedSpansAndExtraSpaces(text, CaptionDeletedSpan::class.java)
                    builder.line = region.line
                    builder.lineType = region.lineType
                    builder.lineAnchor = region.lineAnchor
                    builder.position = region.position
                    builder.size = region.width
                    builder.textSize = region.textSize
                    builder.textSizeType = region.textSizeType
                    builder.verticalType = region.verticalType
                    list.add(builder.build())
                }
                return list
            }
            // Mirrors the caption branch with subtitle types. The image cue constructor here takes
            // one fewer argument, 17 instead of 18.
            13 -> {
                val root = primary as SubtitleNode
                val images = ArrayList<Pair<*, *>>()
                root.getImages(position, root.regionId, images)
                val regionOutputs = TreeMap<Any?, Any?>()
                root.traverseForText(position, false, root.regionId, regionOutputs)
                val regions = secondary as HashMap<Any?, Any?>
                root.traverseForStyle(position, extra as Map<Any?, Any?>, regions, root.regionId, regionOutputs)
                val list = ArrayList<Any?>()
                for (pair in images) {
                    val encoded = (tertiary as HashMap<Any?, Any?>)[pair.second] as String? ?: continue
                    val bytes = Base64.decode(encoded, 0)
                    val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    val region = regions[pair.first] as SubtitleRegion
                    SubtitleCue.EMPTY
                    list.add(
                        SubtitleCue(
                            null, null, null, bitmap, region.line, 0, region.lineAnchor, region.position, 0,
                            Int.MIN_VALUE, -3.4028235E38f, region.width, region.height, false, -16777216,
                            region.verticalType, 0.0f
                        )
                    )
                }
                for (entry in regionOutputs.entries) {
                    val region = regions[entry.key] as SubtitleRegion
                    val builder = entry.value as SubtitleCueBuilder
                    val text = builder.text as SpannableStringBuilder
                    removeDeletedSpansAndExtraSpaces(text, SubtitleDeletedSpan::class.java)
                    builder.line = region.line
                    builder.lineType = region.lineType
                    builder.lineAnchor = region.lineAnchor
                    builder.position = region.position
                    builder.size = region.width
                    builder.textSize = region.textSize
                    builder.textSizeType = region.textSizeType
                    builder.verticalType = region.verticalType
                    list.add(builder.build())
                }
                return list
            }
            else -> {
                // Reached for kind 15 and for any kind other than 10 and 13. Kinds that do not
                // store a TextTrackNode in primary throw at this cast.
                val root = primary as TextTrackNode
                val images = ArrayList<Pair<*, *>>()
                root.getImages(position, root.regionId, images)
                val regionOutputs = TreeMap<Any?, Any?>()
                root.traverseForText(position, false, root.regionId, regionOutputs)
                val regions = secondary as HashMap<Any?, Any?>
                root.traverseForStyle(position, extra as Map<Any?, Any?>, regions, root.regionId, regionOutputs)
                val list = ArrayList<Any?>()
                for (pair in images) {
                    val encoded = (tertiary as HashMap<Any?, Any?>)[pair.second] as String? ?: continue
                    val bytes = Base64.decode(encoded, 0)
                    val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    val region = regions[pair.first] as TextTrackRegion
                    list.add(
                        TextTrackCue(
                            null, null, null, bitmap, region.line, 0, region.lineAnchor, region.position, 0,
                            Int.MIN_VALUE, -3.4028235E38f, region.width, region.height, false, -16777216,
                            region.verticalType, 0.0f
                        )
                    )
                }
                for (entry in regionOutputs.entries) {
                    val region = regions[entry.key] as TextTrackRegion
                    val builder = entry.value as TextTrackCueBuilder
                    val text = builder.text as SpannableStringBuilder
                    removeDeletedSpansAndExtraSpaces(text, TextTrackDeletedSpan::class.java)
                    builder.line = region.line
                    builder.lineType = region.lineType
                    builder.lineAnchor = region.lineAnchor
                    builder.position = region.position
                    builder.size = region.width
                    builder.textSize = region.textSize
                    builder.textSizeType = region.textSizeType
                    builder.verticalType = region.verticalType
                    list.add(builder.build())
                }
                return list
            }
        }
    }

    // Drops spans marked for deletion, collapses runs of spaces and trims spaces around line breaks
    private fun <T : Any> removeDeletedSpansAndExtraSpaces(builder: SpannableStringBuilder, deletedSpanType: Class<T>) {
        // Deleted spans are removed first, so the text they covered cannot leave extra spaces in
        // the steps that follow.
        for (span in builder.getSpans(0, builder.length, deletedSpanType)) {
            builder.replace(builder.getSpanStart(span), builder.getSpanEnd(span), "")
        }
        var i = 0
        while (i < builder.length) {
            if (builder[i] == ' ') {
                var next = i + 1
                val start = next
                while (next < builder.length && builder[next] == ' ') {
                    next++
                }
                val count = next - start
                if (count > 0) {
                    // Deletes count characters starting at the first space, keeping one space. For
                    // "a   b": i=1, start=2, next=4, count=2, and deleting [1,3) leaves "a b".
                    builder.delete(i, count + i)
                }
            }
            i++
        }
        // After collapsing, at most one leading space can remain, so deleting one character is
        // enough.
        if (builder.length > 0 && builder[0] == ' ') {
            builder.delete(0, 1)
        }
        i = 0
        // Runs are already single spaces, so at most one space can follow each newline. Worked
        // through: "x \n y " becomes "x \ny " here, "x \ny" after the trailing trim, and "x\ny"
        // after the next loop.
        while (i < builder.length - 1) {
            if (builder[i] == '\n') {
                val next = i + 1
                if (builder[next] == ' ') {
                    builder.delete(next, i + 2)
                }
            }
            i++
        }
        if (builder.length > 0 && builder[builder.length - 1] == ' ') {
            builder.delete(builder.length - 1, builder.length)
        }
        i = 0
        while (i < builder.length - 1) {
            if (builder[i] == ' ') {
                val next = i + 1
                if (builder[next] == '\n') {
                    // Deletes only the space, so the newline moves to index i, and the check
                    // continues from i+1.
                    builder.delete(i, next)
                }
            }
            i++
        }
        // Only one trailing newline is dropped, and it is dropped after the space trims.
        if (builder.length > 0 && builder[builder.length - 1] == '\n') {
            builder.delete(builder.length - 1, builder.length)
        }
    }

    override fun getEventTime(index: Int): Long {
        // The times are sorted and distinct, as built by the constructors. An index outside 0
        // until getEventTimeCount() throws ArrayIndexOutOfBoundsException.
        return (payload as LongArray)[index]
    }

    override fun getEventTimeCount(): Int {
        return (payload as LongArray).size
    }

    override fun getNextEventTimeIndex(timeUs: Long): Int {
        when (kind) {
            10 -> {
                val times = payload as LongArray
                val index = CaptionUtil.binarySearchCeil(times, timeUs, false)
                // A search result equal to the array length means no listed time qualifies, which
                // is reported as -1. Each branch differs only in which utility class performs the
                // search.
                return if (index < times.size) index else -1
            }
            13 -> {
                val times = payload as LongArray
                val index = SubtitleUtil.binarySearchCeil(times, timeUs, false)
                return if (index < times.size) index else -1
            }
            else -> {
                val times = payload as LongArray
                val index = TextTrackUtil.binarySearchCeil(times, timeUs, false)
                return if (index < times.size) index else -1
            }
        }
    }

    @Throws(
        NoSuchPaddingException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        InvalidKeyException::class,
        IllegalBlockSizeException::class,
        BadPaddingException::class,
    )
    /**
     * Kind 6. It decodes the Base64 X.509 public key, builds it with the algorithm from primary,
     * and encrypts the raw bytes of the constructor's symmetric key with the transformation from
     * secondary. Every call encrypts the same key. Malformed Base64 throws
     * IllegalArgumentException from Base64.decode.
     */
    fun encryptWithPublicKey(rsaPublicKey: String): ByteArray {
        val key = payload as SecretKeySpec
        val cipher = Cipher.getInstance((secondary as LazyValue<*>).value as String)
        val decoded = Base64.decode(rsaPublicKey, 0)
        val x509 = X509EncodedKeySpec(decoded)
        val publicKey = KeyFactory.getInstance((primary as LazyValue<*>).value as String).generatePublic(x509)
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        return cipher.doFinal(key.encoded)
    }

    /**
     * Kind 16. A null transformer fails before anything is built. The event keeps the context's
     * backend and extras and is sent at the event's own priority. It is timestamped from the
     * runtime's clocks at call time and delivered later on the scheduler's executor.
     */
    fun buildConfig(config: Event) {
        // A new callback is created for each call and handed to the scheduled task together with
        // the event.
        val callback = ScheduleCallback(19)
        val transportContext = primary as TransportContext
        val transportName = extra as String?
        val transformer = tertiary as Transformer? ?: throw NullPointerException("Null transformer")
        val encoding = secondary as Encoding?
        val runtime = payload as TransportRuntime
        val priority = config.priority
        val contextBuilder = TransportContext.builder()
        contextBuilder.setBackendName(transportContext.backendName)
        // The event's own priority replaces the stored context's priority; the backend name and
        // extras are copied unchanged.
        contextBuilder.priority = priority
        contextBuilder.extras = transportContext.extras
        val eventContext = contextBuilder.build()
        val eventBuilder = FieldBuilder(14)
        eventBuilder.sixth = HashMap<Any?, Any?>()
        // Both timestamps are taken now, on the calling thread, so they record when buildConfig
        // ran rather than when the task later executes.
        eventBuilder.fourth = runtime.eventClock.time()
        eventBuilder.fifth = runtime.uptimeClock.time()
        eventBuilder.first = transportName
        // The transformer runs synchronously on the calling thread. Its result must be a ByteArray
        // or null, or this cast throws.
        eventBuilder.third = EncodedPayload(encoding, transformer.apply(config.payload) as ByteArray?)
        eventBuilder.second = config.code
        val internalEvent = eventBuilder.build()
        val scheduler = runtime.scheduler as EventScheduler
        val task = ScheduleRunnable(scheduler, eventContext, callback, internalEvent)
        // Only scheduling happens here. Sending happens later on the scheduler's executor, and
        // buildConfig returns without waiting for it.
        scheduler.executor.execute(task)
    }

    constructor(callback: Drawable.Callback?) {
        // Kind 0 sets up a pair, two empty maps and the ".ttf" suffix. The asset manager is taken
        // from the callback only when the callback is a View; otherwise payload stays null and a
        // warning is logged.
        this.kind = 0
        this.primary = MutablePair()
        this.secondary = HashMap<Any?, Any?>()
        this.tertiary = HashMap<Any?, Any?>()
        this.extra = ".ttf"
        if (callback !is View) {
            Logger.warning("LottieDrawable must be inside of a view for images to work.")
            this.payload = null
        } else {
            this.payload = callback.context.assets
        }
    }

    constructor(component: Component, delegate: ComponentContainer) {
        // Kind 12 sorts each dependency by injection and type. Injection 0 goes to the set deps
        // when type is 2 and to direct otherwise. Injection 2 goes to deferred. Any other
        // injection goes to provider-of-set when type is 2 and to provider otherwise. For example,
        // injection 1 with type 2 lands in payload.
        this.kind = 12
        val directDependencies = HashSet<Any?>()
        val providerDependencies = HashSet<Any?>()
        val deferredDependencies = HashSet<Any?>()
        val setDependencies = HashSet<Any?>()
        val setProviderDependencies = HashSet<Any?>()
        for (dependency in component.dependencies as Set<Dependency>) {
            val injection = dependency.injection
            val isDirect = injection == 0
            val type = dependency.type
            val qualified = dependency.qualified
            if (isDirect) {
                if (type == 2) {
                    setDependencies.add(qualified)
                    continue
                }
                directDependencies.add(qualified)
                continue
            }
            if (injection == 2) {
                deferredDependencies.add(qualified)
                continue
            }
            if (type == 2) {
                setProviderDependencies.add(qualified)
                continue
            }
            providerDependencies.add(qualified)
        }
        // Publisher is added as a direct dependency only when the component declares events, which
        // lets resolveManager hand out the restricted publisher.
        if (!component.publishedEvents.isEmpty()) {
            directDependencies.add(Qualified.of(Publisher::class.java))
        }
        // The sets are stored as unmodifiable views, so the lookups can only read them.
        this.primary = Collections.unmodifiableSet(directDependencies)
        this.secondary = Collections.unmodifiableSet(providerDependencies)
        Collections.unmodifiableSet(deferredDependencies)
        this.tertiary = Collections.unmodifiableSet(setDependencies)
        this.payload = Collections.unmodifiableSet(setProviderDependencies)
        this.extra = delegate
        this.publishedEvents = component.publishedEvents
    }

    constructor(root: CaptionNode, globalStyles: HashMap<*, *>, regions: HashMap<*, *>, images: HashMap<*, *>) {
        // Kind 10. The TreeSet sorts and removes duplicate event times before they are copied into
        // an array; for example, times 5, 1, 5 become [1, 5]. getNextEventTimeIndex relies on this
        // sorted order for its binary search.
        this.kind = 10
        this.primary = root
        this.secondary = regions
        this.tertiary = images
        this.extra = Collections.unmodifiableMap(globalStyles)
        val times = TreeSet<Long>()
        var i = 0
        root.getEventTimes(times, false)
        val eventTimes = LongArray(times.size)
        val iterator = times.iterator()
        while (iterator.hasNext()) {
            eventTimes[i] = iterator.next()
            i++
        }
        this.payload = eventTimes
    }

    constructor(root: SubtitleNode, globalStyles: HashMap<*, *>, regions: HashMap<*, *>, images: HashMap<*, *>) {
        // Kind 13 builds its sorted, duplicate-free time array the same way, from a SubtitleNode.
        this.kind = 13
        this.primary = root
        this.secondary = regions
        this.tertiary = images
        this.extra = Collections.unmodifiableMap(globalStyles)
        val times = TreeSet<Long>()
        var i = 0
        root.getEventTimes(times, false)
        val eventTimes = LongArray(times.size)
        val iterator = times.iterator()
        while (iterator.hasNext()) {
            eventTimes[i] = iterator.next()
            i++
        }
        this.payload = eventTimes
    }

    constructor(root: TextTrackNode, globalStyles: HashMap<*, *>, regions: HashMap<*, *>, images: HashMap<*, *>) {
        // Kind 15 builds its time array the same way; getCues and getNextEventTimeIndex reach it
        // through their else branches.
        this.kind = 15
        this.primary = root
        this.secondary = regions
        this.tertiary = images
        this.extra = Collections.unmodifiableMap(globalStyles)
        val times = TreeSet<Long>()
        var i = 0
        root.getEventTimes(times, false)
        val eventTimes = LongArray(times.size)
        val iterator = times.iterator()
        while (iterator.hasNext()) {
            eventTimes[i] = iterator.next()
            i++
        }
        this.payload = eventTimes
    }

    /**
     * Kind 14. Both handlers come from the same clock, one per looper. payload and extra both
     * start as value.
     */
    constructor(value: Any?, primaryLooper: Looper, secondaryLooper: Looper, clock: HandlerClock, listener: PlaybackListener?) {
        this.kind = 14
        // Both handlers are created with a null callback.
        this.primary = clock.createHandler(primaryLooper, null)
        this.secondary = clock.createHandler(secondaryLooper, null)
        this.payload = value
        this.extra = value
        this.tertiary = listener
    }

    companion object {
        @JvmStatic
        fun buildGenericConfig(holder: MediationDataHolder): GenericConfig {
            val urls = holder.primary as FieldBuilder? ?: FieldBuilder(8)
            holder.primary = urls
            // A kind 7 holder stands in for the properties builder; its five slots hold the
            // numeric values read below.
            holder.secondary = holder.secondary as MediationDataHolder? ?: MediationDataHolder(7)
            holder.tertiary = holder.tertiary as FeaturesBuilder? ?: FeaturesBuilder()
            holder.payload = holder.payload as androidx.browser.customtabs.b_2?
                ?: androidx.browser.customtabs.b_2()
            holder.extra = holder.extra as com.smaato.sdk.core.remoteconfig.global.b_2?
                ?: com.smaato.sdk.core.remoteconfig.global.b_2()
            urls.first = urls.first as String? ?: BuildConfig.SOMA_API_URL
            urls.second = urls.second as String? ?: BuildConfig.SOMA_VIOLATIONS_AGGREGATOR_URL
            urls.third = urls.third as String? ?: BuildConfigProvider.getSOMA_UB_URL()
            urls.fourth = urls.fourth as String? ?: BuildConfigProvider.getPublisherConfigUrl()
            urls.fifth = urls.fifth as String? ?: BuildConfigProvider.getPublisherLogUrl()
            urls.sixth = urls.sixth as String? ?: BuildConfigProvider.getEVENT_LOG_URL()
            val configUrls = ConfigUrls(
                urls.first as String,
                urls.second as String,
                urls.third as String,
                urls.fourth as String,
                urls.fifth as String,
                urls.sixth as String
            )
            val values = holder.secondary as MediationDataHolder
            values.primary = values.primary as Int? ?: 1440
            values.secondary = values.secondary as Long? ?: 1200000L
            values.tertiary = values.tertiary as Double? ?: 0.01
            values.payload = values.payload as Long? ?: 0L
            // The fifth value is kept in a local so that the same non-null Int is both stored back
            // and passed to ConfigProperties.
            val fifthValue = values.extra as Int? ?: 5
            values.extra = fifthValue
            val properties = ConfigProperties(
                values.primary as Int,
                values.secondary as Long,
                values.tertiary as Double,
                values.payload as Long,
                fifthValue
            )
            val featuresBuilder = holder.tertiary as FeaturesBuilder
            // A null features map becomes a new empty map for this config only; the builder keeps
            // its null.
            val features = ConfigFeatures(featuresBuilder.features ?: HashMap())
            val sizesBuilder = holder.payload as androidx.browser.customtabs.b_2
            val width = sizesBuilder.a
            // A null or negative size is replaced with the default, and zero is kept. For example,
            // a=-1 and b=12 give sizes (20, 12).
            if (width == null || width < 0) {
                sizesBuilder.a = 20
            }
            val height = sizesBuilder.b
            if (height == null || height < 0) {
                sizesBuilder.b = 30
            }
            val sizes = ConfigButtonSizes(sizesBuilder.a, sizesBuilder.b)
            val delaysBuilder = holder.extra as com.smaato.sdk.core.remoteconfig.global.b_2
            // Only missing delay options are filled; options that are already present are kept as
            // they are.
            if (delaysBuilder.a == null) {
                delaysBuilder.a = ConfigButtonDelays.DelayOptions(8, 5)
            }
            if (delaysBuilder.b == null) {
                delaysBuilder.b = ConfigButtonDelays.DelayOptions(5, 3)
            }
            val delays = ConfigButtonDelays(delaysBuilder.a, delaysBuilder.b)
            return GenericConfig(configUrls, properties, features, sizes, delays)
        }
    }
}
