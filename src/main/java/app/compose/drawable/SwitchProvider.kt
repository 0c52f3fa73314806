/*
 * Holds an argument and a case number, and on each invoke runs the single body picked by caseId.
 * Every body casts arg to the one type it expects, so a mismatched argument fails there with
 * ClassCastException. Most bodies build or read one value and return it; others run side effects
 * and return Unit. There is no shared state, so the same instance always runs the same body.
 */
package app.compose.drawable

import ads.adx.adapter.AdxIxbeNiaGridAd
import ads.adx.adapter.AdxIbaConfigurator
import ads.adx.adapter.AdxInterstitialAd
import ads.adx.adapter.AdxRewardedAd
import age.signals.PreferencesHolder
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.compose.ui.geometry.Size
import androidx.core.content.edit
import androidx.lifecycle.F0_2
import androidx.lifecycle.o0_2
import androidx.lifecycle.w0_2
import androidx.room.r0_2
import app.ads.adapter.AdAdapterState
import app.ads.banner.BannerAdSize2
import app.ads.callback.AdvertisingIdImplementation
import app.ads.callback.ComplianceConfig
import app.ads.callback.StoreGroup
import environment.EnvironmentInfo
import app.callbacks.TraceSpan
import consent.ConsentManager
import consent.StartupContinuation
import app.core.MultiRoleHolder
import app.database.DatabaseDao
import app.di.CoreComponent
import app.di.DependencyFactory
import app.files.FilePath.Companion.toFilePath
import app.touch.MraidAdState
import app.mraid.MraidOrientation
import app.nodes.NodeEntry
import app.nodes.NodeEntryImpl
import app.obstructions.ObstructionsProvider
import app.obstructions.ScreenConfigStore
import app.obstructions.providers.AndroidApiObstructionsProvider
import app.obstructions.providers.AndroidApiObstructionsProviderFactory
import app.obstructions.providers.DelegatingObstructionsProvider
import app.obstructions.providers.EnvironmentObstructionsProvider
import app.obstructions.providers.SettingsObstructionsProvider
import app.ordering.QueueOrdering
import app.player.PlaylistPagingSource
import app.preferences.getStringSafe
import app.provider.registry.ServiceProvider
import app.resources.ClasspathFileSystem
import app.resources.openArchive
import app.selectors.ValueSelector
import app.spans.ShaderSpan
import app.support.SupportLevel
import app.support.SupportResolver
import app.support.SupportState
import app.telemetry.TelemetryInstanceProvider
import app.util.ChinaRegionCheck
import app.values.ValueSlot
import com.amazon.aps.ads.activity.ApsInterstitialActivity
import com.google.ads.interactivemedia.v3.impl.e_2
import com.ixtenix.felis.core.analytics.tracker.o7.database.FelisDatabase_Impl
import com.ixtenix.felis.core.info.AppBuildType
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Impression
import com.ixtenix.felis.core.rtb.dto.RtbResponseBodyData as RtbResponseBody
import java.io.File
import java.lang.reflect.Modifier
import java.net.URI
import java.util.Collections
import java.util.PriorityQueue
import java.util.UUID
import kotlinx.coroutines.launch

/**
 * Runs one of several small factory bodies, chosen by [caseId], against [arg].
 */
class SwitchProvider(val arg: Any?, val caseId: Int) : () -> Any? {
    /**
     * Casts are checked only when invoke runs. Every id outside 0 through 28, including negative
     * ones, falls into the final else branch.
     */
    override fun invoke(): Any? = when (caseId) {
        0 -> DrawableCallback(arg as DrawablePainter)
        1 -> DatabaseDao(arg as FelisDatabase_Impl)
        // Returns arg unchanged; the cast only checks its type.
        2 -> arg as PlaylistPagingSource
        // Yields null when selectionMetrics is null.
        3 -> (arg as AdAdapterState).selectionMetrics?.extras
        4 -> {
            val config = CoreComponent.get()
            val activity = arg as Activity

            // The activity must be a ComponentActivity, or this second cast throws.
            val componentActivity = activity as ComponentActivity
            val lifecycleOwner = w0_2.d(componentActivity)

            val activityDependencies = ServiceProvider(config, 13)

            val provider = DependencyFactory.memoize(AndroidApiObstructionsProviderFactory(activityDependencies))
            val mainDispatcher = config.dispatcher()
            e_2.g(mainDispatcher)

            val obstructionsProvider = provider.get() as AndroidApiObstructionsProvider
            val firehoseHolder = config.settings()
            e_2.g(firehoseHolder)
            val firehoseEventSchemaValidator = provider.get() as AndroidApiObstructionsProvider

            val environmentInfo = config.environment()
            e_2.g(environmentInfo)
            val multiRoleHolder = DelegatingObstructionsProvider(environmentInfo, 1)

            val environmentInfo2 = config.environment()
            e_2.g(environmentInfo2)
            val screenContractor = EnvironmentObstructionsProvider(environmentInfo2)

            val firehoseContractor = SettingsObstructionsProvider(firehoseHolder, true)
            val regulatoryContractor = SettingsObstructionsProvider(firehoseHolder, false)
            // The five providers are handed to the delegating provider in this order.
            val contractors = listOf<ObstructionsProvider>(firehoseContractor, firehoseEventSchemaValidator, multiRoleHolder, regulatoryContractor, screenContractor)

            val compositeContractor = DelegatingObstructionsProvider(contractors, 0)

            val config2 = config.settings()
            e_2.g(config2)
            // As the last expression of the block, this new ScreenConfigStore is the value the
            // case returns.
            ScreenConfigStore(componentActivity, lifecycleOwner, mainDispatcher, obstructionsProvider, compositeContractor, config2)

        }
        // Cases 5 to 7 wrap the appServices of three different ad types in a new configurator.
        5 -> AdxIbaConfigurator((arg as AdxIxbeNiaGridAd).appServices)
        6 -> AdxIbaConfigurator((arg as AdxInterstitialAd).appServices)
        7 -> AdxIbaConfigurator((arg as AdxRewardedAd).appServices)
        8 -> PriorityQueue((arg as MultiRoleHolder).quaternary as QueueOrdering)
        // Returns true only when getWindowExtensions is public and returns WindowExtensions. A
        // missing class or method throws from loadClass or getDeclaredMethod instead of returning
        // false.
        9 -> (arg as PredicateProxyFactory).run { classLoader
            .loadClass("androidx.window.extensions.WindowExtensionsProvider")
            .getDeclaredMethod("getWindowExtensions")
            .let { it.returnType == classLoader.loadClass("androidx.window.extensions.WindowExtensions")
                    && Modifier.isPublic(it.modifiers) } }
        10 -> ApsInterstitialActivity.a(arg as ApsInterstitialActivity)
        // Opening the preferences through the application context keeps them from being tied to an
        // activity.
        11 -> (arg as PreferencesHolder)
            .context
            .applicationContext
            .getSharedPreferences("GoogleAgeRangeTestRepository", Context.MODE_PRIVATE)
        12 -> with (arg as ConsentManager) {
            // Any resource value other than the three listed disables the advertising ID.
            val advertisingImplType = when (context.resources.getString(R.string.commonSDKAdvertisingIdImplementation)) {
                "amazon" -> AdvertisingIdImplementation.AMAZON
                "google" -> AdvertisingIdImplementation.GOOGLE
                "huawei" -> AdvertisingIdImplementation.HUAWEI
                else -> AdvertisingIdImplementation.DISABLE
            }
            val info = environmentInfo as EnvironmentInfo
            val batteryLevel = info.batteryLevel.value
            val language = info.getAppLanguage()
            // Every build type except RELEASE counts as debug.
            val debugMode = info.getBuildType() !== AppBuildType.RELEASE
            // The region check runs first, so it wins over the store-group resource.
            val storegroup = if (ChinaRegionCheck.isChinaGeneral(context)) StoreGroup.CHINA
            else if (context.getString(R.string.commonSdkGameloftStoreGroup) == "gameloft") StoreGroup.GAMELOFT
            else StoreGroup.UNDEFINED
            val complianceConfig = ComplianceConfig("","",
                batteryLevel,
                language,
                advertisingImplType,
                debugMode,
                storegroup,
                analytics = analytics)

            // Compliance is initialized before the startup continuation is launched; the block
            // then returns Unit.
            compliance.initialize(context, complianceConfig)
            scope.launch(block = StartupContinuation(this, null))
            Unit
        }
        // Passes arg through without any cast, so null is accepted as well.
        13 -> arg
        // Packs three parts into one BigInteger. Example: high 1, middle 2, low 3 gives 2^64 +
        // 2·2^32 + 3 = 18446744082299486211.
        14 -> (arg as BannerAdSize2).run { high.toBigInteger().shiftLeft(32).or(middle.toBigInteger()).shiftLeft(32).or(low.toBigInteger()) }
        15 -> with(arg as ClasspathFileSystem) {
            // Only file-protocol roots become paths; each is paired with length.
            val classPathPatchFiles = Collections.list(classLoader.getResources("")).mapNotNull { url ->
                if (url.protocol == "file") Pair(length, File(url.toURI()).toFilePath()) else null
            }
            val manifestPatchFiles = Collections.list(classLoader.getResources("META-INF/MANIFEST.MF")).mapNotNull { url ->
                val text = url.toString()
                // Example: "jar:file:/a/b.jar!/META-INF/MANIFEST.MF" has "!" at the archive's end,
                // and substring(4, idx) drops "jar:" to leave "file:/a/b.jar". Manifests not
                // inside a jar get -1 and are dropped.
                val idx = if (text.startsWith("jar:file:")) text.indexOf("!") else -1
                if (idx == -1) null
                else Pair(
                    openArchive(File(URI.create(text.substring(4, idx))).toFilePath(), length, ValueSelector(6)),
                    ClasspathFileSystem.manifestPatchFile
                )
            }
            // Archive entries come before directory entries in the returned list.
            manifestPatchFiles + classPathPatchFiles
        }
        // Yields NONE without a component; with one, the resolver decides on Android S and later,
        // and older devices get BASIC.
        16 -> with(arg as SupportState) {
            if (component != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) SupportResolver.resolve(target) else SupportLevel.BASIC
            } else {
                SupportLevel.NONE
            }
        }
        17 -> Impression.computeExtMapOfMap(arg as Impression)
        18 -> RtbResponseBody.SeatBid.Bid.getWFAdmResponse(arg as RtbResponseBody.SeatBid.Bid)
        19 -> with(arg as ShaderSpan) {
            // Unspecified is checked before isEmpty. A zero-area size such as 0x100 yields null
            // instead of a shader.
            if (size.value != Size.Unspecified && !size.value.isEmpty()) brush.createShader(size.value) else null
        }
        // arg must be a NodeEntryImpl, or the second cast throws.
        20 -> (arg as NodeEntry as NodeEntryImpl).value
        21 -> "Exception during showing MraidInterstitial in MraidActivity: " + (arg as Exception)
        22 -> MraidAdState.getRandomNumberForCrep(arg as MraidAdState)
        23 -> "Callback - onError: " + (arg as TraceSpan)
        24 -> "Callback - onOrientation: " + (arg as MraidOrientation)
        // Throws IllegalArgumentException while the slot has no value. Otherwise the handler gets
        // the slot together with its value.
        25 -> (arg as ValueSlot).run { handler.handle(this, value ?: throw IllegalArgumentException("Value should be initialized")) }
        // Returns the stored instance id. On the first call, a random UUID is generated and
        // stored, so later calls return the same id until the preferences are cleared.
        26 -> (arg as TelemetryInstanceProvider).run { (preferences.get() as SharedPreferences).getStringSafe("com.elvelin.sirius.a11.telemetry.identity.A11TelemetryInstanceProvider.instanceId") ?: UUID.randomUUID().toString().also {
            (preferences.get() as SharedPreferences).edit {
                putString("com.elvelin.sirius.a11.telemetry.identity.A11TelemetryInstanceProvider.instanceId", it) } } }
        27 -> o0_2.c(arg as F0_2)
        // Runs the Runnable on the calling thread and returns Unit.
        28 -> (arg as Runnable).run()
        else -> with(arg as r0_2) { a.compileStatement(b()) }
    }
}
