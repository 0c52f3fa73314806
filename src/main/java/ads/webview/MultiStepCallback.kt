/*
 * Routes a single-argument callback to one of many unrelated targets. The integer mode, fixed at
 * construction, picks which branch of invoke runs and how the stored target and the incoming
 * argument are cast. Each branch casts target and p1 to the types it expects, so a mismatched pair
 * fails with a ClassCastException only when invoke is called, not at construction. Most branches
 * act for their side effects and return Unit. Modes 6, 7, 9, 10, 25, 26 and 28 return a computed
 * value, and modes 19, 20 and 24 return null. Any mode outside 0 to 28 falls through to the
 * PromoNewsManager branch.
 */
package ads.webview

import Cc.V_2

import F0.z0

import Lh.DispatchRunnable

import Uf.AppExecutors

import android.app.Activity
import android.content.Context

import bs.launch

import com.applovin.sdk.AppLovinSdk
import com.elvelin.sirius.adapters.admob.mediation.tool.GoogleMediationTestTool
import com.elvelin.sirius.renderer.internal.vast.fullscreen.VastFullscreenRendererActivity
import com.ixtenix.engine.promo.PromoNewsManager
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.inventory.navidad.core.common.running.ContainerDisplayStates

import ds.z_2

import ads.mediation.AdRequestError

import ads.admanager.state.LoadFailed
import ads.admanager.state.ShowFailed

import app.iap2.PurchaseEventHandler

import java.util.Objects

import app.billing.PurchaseImpl
import app.billing.PurchaseSuccess

import kotlinx.serialization.json.JsonElement

import app.billing2.SessionObserver

import admob.mediation.BannerAdapter
import admob.mediation.InterstitialAdapter
import admob.mediation.RewardedAdapter

import billing.store.PurchaseDatabase

import app.nav.w_2

import applovin.ads.AutoNewsAd

import ss.buildSerialDescriptor
import ss.u_2

import ads.mediation2.BannerAd2
import ads.mediation2.FullscreenAdWrapper
import ads.mediation2.InterstitialAd2
import ads.mediation2.RewardedAd2

import te.WebViewBridge

import ads5.InterstitialAdManager

import us.C0_2
import us.D0_2

import ads.schedule.ImaAdController

import ws.C_2

import ads.container.ContainerRunnable
import ads.container.ContainerStateHandler

import x.y0_2

/**
 * Callback shared by several call sites; [mode] selects the behaviour.
 *
 * @property target Object the selected behaviour works on (e.g., `MraidWebView` for mode 0).
 * @property mode Selects how [invoke] treats [target] and its argument.
 */
@Suppress("UNCHECKED_CAST")
class MultiStepCallback(
    val target: Any,
    val mode: Int
) : (Any?) -> Any? {

    /**
     * Billing callback for [details]; [purchase] and [flag] are not used.
     */
    constructor(details: InAppProductDetails, purchase: PurchaseImpl, flag: Boolean) : this(details, 2)

    /**
     * emptyAnnotations and unit are created before the when so that modes 11, 12 and 21 assign the
     * same empty list and every Unit-returning branch returns the same value.
     */
    override fun invoke(p1: Any?): Any? {
        val emptyAnnotations: List<Annotation> = emptyList()
        val unit: Unit = Unit
        when (mode) {
            0 -> { // MraidWebView
                val error: c8.ShowError = p1 as c8.ShowError

                val owner: MraidWebView = target as MraidWebView

                // The same error reaches a different state depending on the preload setting: with
                // preload on it is reported as a load failure, otherwise as a show failure.
                if (owner.rendererSettings.preload) {
                    owner.scope.dispatch(LoadFailed(error))
                } else {
                    owner.scope.dispatch(ShowFailed(error));
                }

                // Notify the error listener, if any
                owner.errorListener?.invoke()

                return unit;
            }

            1 -> { // SessionObserver
                val state = p1;

                // Any state other than Background or Foreground is ignored. Each recognised state
                // starts its handler through the observer's scope rather than calling it directly.
                if (state == Yf.Background) {
                    val observer: SessionObserver = target as SessionObserver;

                    observer.scope.launch { observer.onBackground() }
                } else if (state == Yf.Foreground) {
                    val observer: SessionObserver = target as SessionObserver

                    observer.scope.launch { observer.onForeground() }
                }
                return unit
            }

            2 -> { // InAppProductDetails billing
               val handler: PurchaseEventHandler = p1 as PurchaseEventHandler

                val details: InAppProductDetails = target as InAppProductDetails

                // The success event carries only the product details taken from target, and its
                // second argument is always null here.
                handler.handle(PurchaseSuccess(details, null))
                return unit
            }

            3 -> { // BannerAdapter
                // Modes 3, 4 and 5 differ only in the adapter type the target is cast to, and each
                // forwards the error unchanged to onLoadError.
                val error: AdRequestError = p1 as AdRequestError;
                val adapter: BannerAdapter = target as BannerAdapter;
                adapter.onLoadError(error);

                return unit;
            }
            4 -> { // InterstitialAdapter
                val error: AdRequestError = p1 as AdRequestError;
                val adapter: InterstitialAdapter = target as InterstitialAdapter;
                adapter.onLoadError(error);

                return unit;
            }
            5 -> { // RewardedAdapter
                val error: AdRequestError = p1 as AdRequestError;
                val adapter: RewardedAdapter = target as RewardedAdapter;
                adapter.onLoadError(error);

                return unit;
            }

            6 -> { // PurchaseDatabase
                val database: PurchaseDatabase = target as PurchaseDatabase;
                // The argument must be the connection the query runs on. The statement is closed
                // in the finally block whether reading completes or throws.
                val connection = p1 as I3.a_2;

                val statement = connection.g0("SELECT * FROM purchases");

                try {
                    // Every index is resolved once by column name before the loop and reused for
                    // each row.
                    val idIndex = V_2.z(statement, "id");
                    val pIdIndex = V_2.z(statement, "pId");
                    val tIdIndex = V_2.z(statement, "tId");
                    val tIndex = V_2.z(statement, "t");
                    val pIndex = V_2.z(statement, "p");
                    val prSIndex = V_2.z(statement, "prS");
                    val vSIndex = V_2.z(statement, "vS");
                    val vDIndex = V_2.z(statement, "vD");
                    val iPIndex = V_2.z(statement, "iP");
                    val cIndex = V_2.z(statement, "c");
                    val pTIndex = V_2.z(statement, "pT");
                    val list: ArrayList<Purchase> = ArrayList<Purchase>();

                    // The loop runs for as long as statement.f0() returns true. Each pass builds
                    // one Purchase and appends it, so the list order follows the order in which
                    // rows are read.
                    while (statement.f0()) {
                        val id = statement.getLong(idIndex);
                        val pId = statement.n1(pIdIndex);
                        // tId, p, vD, c and pT are checked with isNull first and become null,
                        // while id, pId, t, prS, vS and iP are read without a null check.
                        val tId = if (statement.isNull(tIdIndex)) null else statement.n1(tIdIndex);
                        val t = statement.n1(tIndex);
                        val p = if (statement.isNull(pIndex)) null else statement.n1(pIndex);
                        // prS and vS are read as longs and narrowed to Int before the converter
                        // maps them to state values.
                        val prS = statement.getLong(prSIndex).toInt();
                        val converter = database.converter;
                        val processorState = converter.processorStateOf(prS);
                        val verificationState = converter.verificationStateOf(statement.getLong(vSIndex).toInt());
                        val vD = if (statement.isNull(vDIndex)) null else statement.n1(vDIndex);

                        // vD may be null at this point, so decode receives the nullable value as
                        // it is.
                        val verificationData = converter.decode(vD);
                        // iP is read as a long and treated as true for any non-zero value, so
                        // stored values 1 and 2 both give true and only 0 gives false.
                        val iP = statement.getLong(iPIndex).toInt() != 0;
                        val c = if (statement.isNull(cIndex)) null else statement.n1(cIndex);
                        val pT = if (statement.isNull(pTIndex)) null else statement.n1(pTIndex);
                        val purchase = Purchase(id, pId, tId, t, p, processorState, verificationState, verificationData, iP, c, pT);

                        list.add(purchase);
                    }

                    // A table with no rows yields an empty list, not null.
                    return list;
                } finally {
                    statement.close();
                }
            }

            7 -> { // GoogleMediationTestTool
                val tool = target as GoogleMediationTestTool;
                val activity = p1 as Activity;

                // The result of openAdInspector is returned as it is, rather than Unit.
                return tool.openAdInspector(activity);
            }

            8 -> { // VastFullscreenRendererActivity back press
                (target as VastFullscreenRendererActivity).viewModel.onEvent(vast.viewmodel.BackPressed);

                return unit;
            }

            9 -> { // q3.f_2
                val entry = p1 as w_2;

                return androidx.core.view.n_2(3, target as q3.f_2, entry);
            }

            10 -> { // qk.ContainerHolder
                val intValue: Int = p1 as Int;
                // The context comes from the held container rather than from the argument, and the
                // value computed from it is returned to the caller.
                val container = (target as qk.ContainerHolder).container;

                val context: Context = container.getContext();

                return V_2.x(intValue, context);
            }

            11 -> { // qs.a_2
                val builder = p1 as ss.a_2;

                builder.b = emptyAnnotations;

                return unit
            }

            12 -> { // qs.e_2
                val builder = p1 as ss.a_2;

                builder.element("type", C0_2.b);
                // The value descriptor name embeds the simple class name read from target.a. For a
                // class named Foo, for example, the name is
                // kotlinx.serialization.Polymorphic<Foo>.
                val valueDescriptor = buildSerialDescriptor("kotlinx.serialization.Polymorphic<" + (target as qs.e_2<*>).a.simpleName + ">", u_2);

                builder.element("value", valueDescriptor);

                builder.b = emptyAnnotations

                return unit;
            }

            13 -> { // AppLovin b2b ad unit setting
                val adUnitIds = p1 as String;

                // The id string is logged and then passed unchanged as the disable_b2b_ad_unit_ids
                // extra parameter. The SDK instance is obtained from the application context of
                // the target, not from the target context itself.
                AutoNewsAd.logInternal("Sdk setting: disable_b2b_ad_unit_ids=\"" + adUnitIds + "\"");

                val sdk = AppLovinSdk.getInstance((target as Context).applicationContext);
                sdk.getSettings().setExtraParameter("disable_b2b_ad_unit_ids", adUnitIds);

                return unit;
            }

            14 -> { // FullscreenAdWrapper
                val error: AdRequestError = p1 as AdRequestError;

                (target as FullscreenAdWrapper).callback.onAdFailedToLoad(error);
                return unit;
            }

            15 -> { // RewardedAd2
                val error: AdRequestError = p1 as AdRequestError;
                val ad: RewardedAd2 = target as RewardedAd2;
                ad.listeners.notifyLoadFailed(error);

                return unit;
            }

            16 -> { // BannerAd2
                val error: AdRequestError = p1 as AdRequestError;
                // The load error is handed to handleLoadError on the BannerAd2 reached through the
                // listener's target, not directly on this target.
                val listener = (target as BannerAd2).listener;

                (listener.target as BannerAd2).handleLoadError(error)

                return unit;
            }

            17 -> { // InterstitialAd2
                val error: AdRequestError = p1 as AdRequestError;
                val listener = (target as InterstitialAd2).listener;
                listener.notifyLoadFailed(error);

                return unit;
            }

            18 -> { // WebViewBridge fresh grid data
                // Only a Foreground argument triggers the send, and any other value still returns
                // Unit. The stored FreshGridData value is cast to String, so a non-string value
                // throws before anything is sent.
                if (p1 is Yf.Foreground) {
                    val bridge = target as WebViewBridge;
                    val storage = bridge.storage;
                    val provider = admob.ValueProvider(22);
                    val result = (storage as app.tracing.SchedulerHolder).get("FreshGridData", provider) as String;
                    bridge.sendMessage("NativeInterface", "_OnFreshGridDataDownload", result);
                }

                return unit;
            }

            19 -> { // Completes the deferred with false
                (target as bs.v_2).g0(false);

                return null;
            }

            20 -> { // InterstitialAdManager
                val manager = target as InterstitialAdManager;
                // The pending deferred is completed with Unit and then cleared, so a second call
                // finds null and does nothing.
                val pending = manager.pendingDeferred;

                if (pending != null) {
                    (pending as bs.v_2).g0(unit);
                    manager.pendingDeferred = null;
                }

                return null;
            }

            21 -> { // us.h0_2
                val builder = p1 as ss.a_2;

                builder.b = emptyAnnotations

                return unit;
            }

            22 -> { // D0_2
                val builder = p1 as ss.a_2;

                val serializer = target as D0_2<*, *, *>;
                builder.element("first", serializer.a.descriptor);
                builder.element("second", serializer.b.descriptor);
                builder.element("third", serializer.c.descriptor);

                return unit;
            }

            23 -> { // ImaAdController
                val player = p1 as a2.J_2;
                (target as ImaAdController).playerView.setPlayer(player);

                return unit;
            }

            24 -> { // ContainerStateHandler
                // A null event is ignored. Ordinal 0 posts ContainerRunnable mode 2 through the
                // listener's channel. Ordinal 2 may post mode 0, and ordinal 3 moves to PAUSE and
                // passes mode 3 to dispatchOnMain. Any other ordinal does nothing.
                val event = p1 as Zk.LifecycleEvent?;

                val handler = target as ContainerStateHandler;

                if (event != null) {
                    val ordinal: Int = event.ordinal;

                    val listener = handler.listener as Lk.AdProgressListener;

                    if (ordinal != 0) {
                        val displayState = handler.displayState;
                        val adUnits = handler.adUnits;
                        if (ordinal != 2) {
                            if (ordinal == 3) {
                                Objects.toString(adUnits);

                                displayState.transitionTo(ContainerDisplayStates.PAUSE);
                                val runnable = ContainerRunnable(handler, 3);
                                (listener as Lk.DispatchingListener).dispatchOnMain(runnable);
                            }
                        } else {
                            val current = displayState.state;
                            // When the state is already DISPLAYING no transition is attempted, so
                            // a repeated resume event posts nothing. Otherwise mode 0 is posted
                            // only if the move to RESUME ends in DISPLAYING.
                            if (current == ContainerDisplayStates.DISPLAYING) {
                                Objects.toString(adUnits);
                            } else if (displayState.transitionTo(ContainerDisplayStates.RESUME) != ContainerDisplayStates.DISPLAYING) {
                                Objects.toString(adUnits);
                            } else {
                                val runnable = ContainerRunnable(handler, 0);
                                z_2.a((listener as Lk.DispatchingListener).channel.c(runnable));
                            }
                        }
                    } else {
                        val runnable = ContainerRunnable(handler, 2);
                        z_2.a((listener as Lk.DispatchingListener).channel.c(runnable));
                    }
                }

                return null;
            }

            25 -> { // Collection element to string
                // The identity check handles a collection that contains itself, which prints as
                // (this Collection) instead of having toString called on it.
                if (p1 === target) {
                    return "(this Collection)"
                } else {
                    return p1.toString();
                }
            }

            26 -> { // Map entry to string
                val entry = p1 as Map.Entry<*, *>;

                val map = target;

                val sb = StringBuilder();
                val key = entry.key

                // Key and value are each compared to the map by identity, so an entry mapping the
                // map to 1 renders as (this Map)=1.
                val theKey = if (key === map) "(this Map)" else key.toString();

                val sb2 = sb.append(theKey).append('=');

                val value = entry.value

                val theValue = if (value === map) "(this Map)" else value.toString();

                return sb2.append(theValue).toString();
            }

            27 -> {
                val node = p1 as JsonElement;

                val encoder = target as C_2;
                encoder.N(wr.v_2.g0(encoder.a) as String, node);

                return unit;
            }

            28 -> { // y0_2
                return z0(target as y0_2, 4);
            }

            else -> { // PromoNewsManager
                // When newsState is ready, the pending flag is cleared and the refresher is run on
                // the background executor. Otherwise the refresh is only recorded as pending by
                // setting refreshPending.
                val newsState = (target as PromoNewsManager).newsState

                if (newsState.isReady) {
                    newsState.refreshPending = false

                    val refresher = newsState.refresher

                    AppExecutors.background.execute(DispatchRunnable(refresher, 1))
                } else {
                    newsState.refreshPending = true;
                }

                return unit
            }
        }
    }
}
