/*
 * Runs one adapter load and blocks the caller until the load ends or times out. load first asks
 * the subclass's loadProvider whether to go on, and only an active answer leads to loadAndWait.
 * loadAndWait dispatches a DispatchTask to the main thread, waits for a permit on that task's
 * semaphore, then waits on loadedCondition for up to the adapter's loadTimeoutMillis. onLoaded and
 * onLoadFailed take the same lock, move state out of active and signal to end the wait. Every path
 * through load ends with the subclass's reportState, which reads the final state and loadResult.
 */
package ads.provider;

import app.icons.DispatchTask;

import app.async.CallbackExecutor;
import app.async.TaskExecutor;

import garderex.AdSelectionMetrics;

import ads.consent.AdUnitCounter;
import ads.consent.ErrorMetadataReporter;

import adapters.AdAdapter;
import adapters.AdAdapterState;

import errors.AdError2;
import errors.AdErrorCode;

import selection.SelectionContext;
import selection.AdSelector;

import cache.AdCache;

import android.app.Activity;

import com.ixtenix.inventory.api.core.AdUnits;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public abstract class AbstractAdProvider implements AdProvider {
    public final AdAdapter ad;
    public final AdUnits adUnits;
    /**
     * Bound to lock; loadAndWait waits on it, and whichever callback first moves state off active
     * signals it.
     */
    public final Condition loadedCondition;
    public final ReentrantLock lock;
    public final AdCache callback;
    public final TaskExecutor dispatcher;
    public SelectionContext currentProvider;
    public LoadState state;
    /**
     * Error for a failed or timed-out load, set under lock and read by subclasses in reportState.
     */
    public AdError2 loadResult;
    public ArrayList bidders;

    public abstract LoadState loadProvider(
            SelectionContext config,
            AdSelector gardeRex,
            Activity activity,
            int totalNumberOfLoaders,
            List fullProviderChainOrder,
            AdProvider listener,
            Double earliestStopTime,
            Double floorPrice
    );

    public abstract void reportState();

    public AbstractAdProvider(AdAdapter ad, AdUnits adUnits, AdCache callback, TaskExecutor dispatcher) {
        this.ad = ad;
        this.adUnits = adUnits;
        this.callback = callback;
        this.dispatcher = dispatcher;
        this.lock = new ReentrantLock();
        this.loadedCondition = lock.newCondition();
    }

    @Override
    public void destroy() {
        ((AdAdapterState) ad).cleanUp();
    }

    @Override
    public void notifyResult() {
    }

    /**
     * currentProvider is set before anything else so that onLoaded can tag its metadata with this
     * config's ad type.
     */
    public final LoadState load(SelectionContext config, AdSelector gardeRex, Activity activity, int totalNumberOfLoaders, List fullProviderChainOrder, AdProvider listener, Double earliestStopTime, Double floorPrice) {
        this.currentProvider = config;
        state = loadProvider(config, gardeRex, activity, totalNumberOfLoaders, fullProviderChainOrder, listener, earliestStopTime, floorPrice);
        if (state != LoadState.active) {
            reportState();
            return state;
        }
        state = loadAndWait(activity);
        reportState();
        return state;
    }

    public LoadState loadAndWait(Activity activity) {
        // When the adapter has no selection metrics, nothing is dispatched and the load ends as
        // stopped.
        AdSelectionMetrics metrics = ((AdAdapterState) ad).selectionMetrics;
        if (metrics == null) {
            return LoadState.stopped;
        }
        metrics.bidHistory = bidders;
        // The lock is held from before the dispatch until await releases it, so callbacks arriving
        // in between block and cannot signal before the wait begins.
        lock.lock();
        try {
            Semaphore doneLoading = new Semaphore(0);
            ((CallbackExecutor) dispatcher).dispatchOnMain(new DispatchTask(this, doneLoading, activity, metrics, 6));
            doneLoading.acquire();

            // await returns false when the time ran out without a signal. State is checked again
            // so that a callback finishing right at the deadline is not overwritten by timeout.
            if (!loadedCondition.await(((AdAdapterState) ad).loadTimeoutMillis, TimeUnit.MILLISECONDS)) {
                if (state == LoadState.active) {
                    state = LoadState.timeout;
                    AdUnitCounter.incrementCount(adUnits);

                    ErrorMetadataReporter.addErrorMetadata("numberOfLoadTimeoutsFor", AdUnitCounter.sumCountsByType(adUnits.getType()), adUnits.getType());
                    this.loadResult = new AdError2(AdErrorCode.TIMEOUT, null);
                }
            }
        } catch (InterruptedException e) {
            // Interrupted while waiting; a load still active ends as stopped and the interrupt is kept.
            if (state == LoadState.active) {
                state = LoadState.stopped;
            }
            Thread.currentThread().interrupt();
        } finally {
            lock.unlock();
        }
        return state;
    }

    /**
     * Only an active load becomes loaded. A late call after a timeout or failure leaves state
     * alone but still records the provider metadata when currentProvider is set.
     */
    public final void onLoaded(AdAdapterState adAdapter) {
        lock.lock();

        if (currentProvider != null) {
            ErrorMetadataReporter.addErrorMetadata("lastLoadedAdProviderFor", adAdapter.providerId, currentProvider.adType);
        }

        try {
            if (state == LoadState.active) {
                state = LoadState.loaded;
                loadedCondition.signal();
            }
        } finally {
            lock.unlock();
        }
    }

    public final void onLoadFailed(AdAdapter ad, AdError2 error) {
        lock.lock();
        try {
            if (state == LoadState.active) {
                String adUnitIdlogName = ((AdAdapterState) ad).logName;
                AdErrorCode errorCode = error.code;
                state = LoadState.failed;
                this.loadResult = error;
                loadedCondition.signal();
            }
        } finally {
            lock.unlock();
        }
    }
}
