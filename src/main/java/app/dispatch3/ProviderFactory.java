/*
 * Serves many unrelated providers behind one Callback: the variant fixed at construction selects a
 * case in invoke, which calls a static accessor, returns a shared instance, builds a fresh object,
 * or throws. Most cases that build something build a new instance on every call, so any caching is
 * up to the caller. Three cases look up a deep-link component and need DeepLinkLauncher.appContext
 * to be set before they run. Two cases assemble Moshi registries: one for loosely typed JSON maps,
 * and one wired with the ad-config and event adapters for JsonParserImpl.
 */
package app.dispatch3;

import app.telemetry.BigDecimalJsonAdapter;
import java.util.concurrent.atomic.AtomicBoolean;
import boxing.ValueBox;
import kotlin.collections.CollectionsKt;
import json.JsonParserImpl;
import defaults.DefaultValue;
import kotlin.KotlinNothingValueException;
import json.AdapterFactory;
import holders.StateHolder;
import io.ktor.util.AttributeKey;
import lambdas.Callback;
import components.LoadableComponent;
import placeholders.EmptyValue;
import com.squareup.moshi.Moshi;
import androidx.compose.runtime.PreconditionsKt;
import com.squareup.moshi.Types;
import app.links.LinkEventParser;
import app.deeplink2.DeepLinkLauncher;
import app.deeplink2.DeepLinkCallback;
import app.deeplink2.DeepLinkRouter;
import app.deeplink2.DeepLinkReceiver;
import deeplink.InAppEventParser;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.media.s9_2;
import com.inmobi.media.v6_2;
import com.inmobi.media.vk_2;
import com.inmobi.media.w6_2;
import com.inmobi.media.xi_2;
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.BidTypeAdapter;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.DtoAdapterFactory;
import com.ixtenix.inventory.navidad.core.events.types.AdEventInfoPricePrecisionAdapter;
import com.ixtenix.inventory.navidad.core.events.types.AdEventInfoRevenueSourceAdapter;
import com.ixtenix.inventory.navidad.core.events.types.AdEventInfoTypeAdapter;
import com.ixtenix.inventory.navidad.o7.config.AdAdapterTypeAdapter;
import com.ixtenix.inventory.navidad.o7.config.DurationAdapter;
import com.ixtenix.inventory.navidad.o7.config.StopConditionAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ServiceConfigurationError;
import java.util.concurrent.locks.ReentrantLock;

public final class ProviderFactory implements Callback {
    /**
     * Selects the case in invoke. Values above 28, or below 0, fall to the default AttributeKey.
     */
    public final int variant;

    public ProviderFactory(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return s9_2.c();
            case 1:
                return v6_2.a();
            case 2:
                return vk_2.c();
            case 3:
                return w6_2.a();
            case 4:
                return w6_2.c();
            case 5:
                return w6_2.e();
            case 6:
                return w6_2.b();
            case 7:
                return w6_2.d();
            case 8:
                return w6_2.f();
            case 9:
                return xi_2.A();
            case 10:
                return xi_2.y();
            case 11:
                return xi_2.f();
            case 12:
                return IronSourceAdQuality.getInstance();
            case 13:
                {
                    return DefaultValue.INSTANCE;
                }
            case 14:
                {
                    // The long is autoboxed to a Long because invoke returns Object. Case 20 gives
                    // the same reading.
                    return System.currentTimeMillis();
                }
            case 15:
                {
                    // The throw makes sure this case always ends abruptly, even if throwIllegalStateException returns
                    // normally.
                    PreconditionsKt.throwIllegalStateException("Unexpected call to default provider");
                    throw new KotlinNothingValueException();
                }
            case 16:
                // Reaching this case always throws, so a caller that resolves this provider fails
                // instead of receiving a value.
                throw new IllegalStateException("CompositionLocal LocalHostDefaultProvider not present");
            case 17:
                // A new flag starting at true on each call, so two invocations never share state.
                return new AtomicBoolean(true);
            case 18:
                return EmptyValue.INSTANCE;
            case 19:
                // Each call returns a distinct lock. Callers that need mutual exclusion must keep
                // and share one instance rather than invoking again.
                return new ReentrantLock();
            case 20:
                return System.currentTimeMillis();
            case 21:
                {
                    Moshi.Builder builder = new Moshi.Builder();
                    // BigDecimal is registered before the registry is built, so decimal values
                    // inside the map go through BigDecimalJsonAdapter.
                    builder.add(BigDecimal.class, new BigDecimalJsonAdapter());
                    // Types.newParameterizedType describes Map<String, Object>, so the returned
                    // JsonAdapter reads JSON objects into maps and writes maps back. The registry
                    // is rebuilt on every call, so each invocation pays that setup cost.
                    return builder.build().adapter(Types.newParameterizedType(Map.class, String.class, Object.class));
                }
            case 22:
                {
                    Looper mainLooper = Looper.getMainLooper();
                    // Binding to the main looper makes runnables posted through this Handler
                    // execute on the main thread, whichever thread called invoke.
                    return new Handler(mainLooper);
                }
            case 23:
                // Boxes a fresh StateHolder through ValueBox.box_impl, so each call starts from a
                // new holder.
                return ValueBox.box_impl(new StateHolder());
            case 24:
                {
                    Moshi.Builder builder = new Moshi.Builder();
                    // Moshi asks registered adapters in the order they were added, so
                    // AdapterFactory(0) is consulted first and wins over any later adapter for the
                    // same type. Reordering these lines can change which adapter handles a type.
                    builder.add(new AdapterFactory(0));
                    builder.add(new StopConditionAdapter());
                    builder.add(new AdAdapterTypeAdapter());
                    builder.add(new DurationAdapter());
                    builder.add(new AdEventInfoPricePrecisionAdapter());
                    builder.add(new AdEventInfoTypeAdapter());
                    builder.add(new AdEventInfoRevenueSourceAdapter());
                    builder.add(new BidTypeAdapter());
                    builder.add(new DtoAdapterFactory());
                    Moshi adapterRegistry = builder.build();
                    // The parser receives the finished registry, so every adapter above is
                    // available to it. A type none of them covers falls back to Moshi's built-in
                    // adapters.
                    return new JsonParserImpl(adapterRegistry);
                }
            case 25:
                {
                    // loads every registered implementation; at most one is allowed
                    Context context = DeepLinkLauncher.appContext;
                    // Fails fast when appContext has not been set, since each candidate's load
                    // call below needs it.
                    if (context == null) {
                        throw new IllegalStateException("Required value was null.");
                    }
                    Iterator iterator;
                    try {
                        // InAppEventParser is the in-app event handler that the app bundles.
                        iterator = Arrays.asList(new DeepLinkCallback[]{new InAppEventParser()}).iterator();
                    } catch (Throwable e) {
                        String message = e.getMessage();
                        // Any failure while creating the candidate array, such as an exception
                        // from a constructor, is rethrown as ServiceConfigurationError with the
                        // original exception as its cause.
                        throw new ServiceConfigurationError(message, e);
                    }
                    ArrayList list = new ArrayList();
                    while (iterator.hasNext()) {
                        // Every candidate must implement LoadableComponent, or the cast throws
                        // ClassCastException. Each one is loaded with the context before it is
                        // kept, so a load that throws ends the lookup.
                        LoadableComponent loadable = (LoadableComponent) iterator.next();
                        loadable.load(context);
                        list.add(loadable);
                    }
                    // With the single candidate listed above the size is 1 and the check passes.
                    // Adding a second candidate would make every call here throw.
                    if (list.size() > 1) {
                        String s = "Multiple implementations available when expecting only one for: '"
                                + DeepLinkCallback.class.getName() + "'";
                        throw new IllegalStateException(s);
                    }
                    // firstOrNull yields null only for an empty list. With one candidate, it
                    // returns the loaded InAppEventParser.
                    return (DeepLinkCallback) CollectionsKt.firstOrNull(list);
                }
            case 26:
                {
                    // loads every registered implementation; at most one is allowed
                    Context context = DeepLinkLauncher.appContext;
                    // Same appContext precondition as the DeepLinkCallback case above.
                    if (context == null) {
                        throw new IllegalStateException("Required value was null.");
                    }
                    Iterator iterator;
                    try {
                        // LinkEventParser is the only candidate offered for
                        // DeepLinkReceiver.
                        iterator = Arrays.asList(new DeepLinkReceiver[]{new LinkEventParser()}).iterator();
                    } catch (Throwable e) {
                        String message = e.getMessage();
                        // Construction failures surface the same way as above, as
                        // ServiceConfigurationError wrapping the cause.
                        throw new ServiceConfigurationError(message, e);
                    }
                    ArrayList list = new ArrayList();
                    while (iterator.hasNext()) {
                        // LinkEventParser is cast to LoadableComponent and loaded with the context
                        // before it is collected.
                        LoadableComponent loadable = (LoadableComponent) iterator.next();
                        loadable.load(context);
                        list.add(loadable);
                    }
                    // One candidate gives a size of 1, so this check does not throw unless another
                    // receiver is added to the array.
                    if (list.size() > 1) {
                        String s = "Multiple implementations available when expecting only one for: '"
                                + DeepLinkReceiver.class.getName() + "'";
                        throw new IllegalStateException(s);
                    }
                    // Returns the loaded LinkEventParser, cast back to DeepLinkReceiver.
                    return (DeepLinkReceiver) CollectionsKt.firstOrNull(list);
                }
            case 27:
                {
                    // loads every registered implementation; at most one is allowed
                    Context context = DeepLinkLauncher.appContext;
                    // Throws before any lookup when appContext is unset, as in the two cases
                    // above.
                    if (context == null) {
                        throw new IllegalStateException("Required value was null.");
                    }
                    Iterator iterator;
                    try {
                        iterator = Arrays.asList(new DeepLinkRouter[0]).iterator();
                    } catch (Throwable e) {
                        String message = e.getMessage();
                        throw new ServiceConfigurationError(message, e);
                    }
                    ArrayList list = new ArrayList();
                    while (iterator.hasNext()) {
                        LoadableComponent loadable = (LoadableComponent) iterator.next();
                        loadable.load(context);
                        list.add(loadable);
                    }
                    if (list.size() > 1) {
                        String s = "Multiple implementations available when expecting only one for: '"
                                + DeepLinkRouter.class.getName() + "'";
                        throw new IllegalStateException(s);
                    }
                    DeepLinkRouter service = (DeepLinkRouter) (LoadableComponent) CollectionsKt.firstOrNull(list);
                    return null;
                }
            case 28:
                // A new insertion-ordered map per call, so iteration follows the order in which
                // keys were first put.
                return new LinkedHashMap<>();
            default:
                // Values of 29 or more, and negatives, reach this default and receive a new
                // AttributeKey named by the string.
                return new AttributeKey<>("io.ktor.client.plugins.SaveBody");
        }
    }
}
