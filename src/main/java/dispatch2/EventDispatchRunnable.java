/*
 * Wraps one of several unrelated deferred calls in a single Runnable, holding a kind code with an
 * untyped target and argument that are fixed at construction. Most kinds forward the pair to a
 * static helper or a listener method. Kind 7 instead updates a PromoDataStore from a JSON payload:
 * it stores the payload's "gts" timestamp in SharedPreferences, replaces the grid data, and tells
 * each registered loader whether the grid is newer than the last stored time.
 */
package dispatch2;

import promodata.PromoDataStore;

import promo.BasePromoLoader;
import promo.CreativeHolder;


import player2.BitmapSink;

import app.preload.ValueHolder;


import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.RewardedRequestError;
import com.smaato.sdk.rewarded.viewmodel.RewardedAdEventListenerNotifications;
import com.vungle.ads.internal.j1_2;
import com.vungle.ads.internal.network.w_2;
import com.vungle.ads.internal.session.b_2;
import com.vungle.ads.internal.util.p_2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Runs one deferred action chosen by kind. Target and argument are cast per kind, so a wrong
 * pairing throws ClassCastException when run, not when constructed. A kind not listed does nothing.
 */
public final class EventDispatchRunnable implements Runnable {

    public final int kind;

    public final Object target;
    public final Object argument;

    public EventDispatchRunnable(int kind, final Object target, final Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> com.vungle.ads.internal.platform.c_2.a((com.vungle.ads.internal.platform.c_2) target, (w_2) argument);
            case 2 -> b_2.a((b_2) target, (String) argument);
            case 7 -> applyGridTimestamp();
            case 8 -> ((CreativeHolder) ((slot.AdSlot) target).holder).bind((promo.PlaylistItem2) (argument), true,true);
            case 14 -> BitmapSink.onBitmap((BitmapSink) target, (Bitmap) argument);
            case 15 -> {
                // The target must be a List of listeners, and each one receives the same value
                // from the ValueHolder argument, in list order.
                for (final callbacks.ValueListener l : (List<callbacks.ValueListener>) target) {
                    l.onValue(((ValueHolder) argument).value);
                }
            }
            case 16 -> RewardedAdEventListenerNotifications.e((EventListener) target, (RewardedRequestError) argument);
            case 17 -> RewardedAdEventListenerNotifications.g((RewardedAdEventListenerNotifications) target, (Consumer) argument);
            case 21 -> p_2.a((String) target, (functions.Callback) (j1_2) argument);
        }
    }

    /**
     * Expects the target to be a PromoDataStore and the argument a JSONObject. Otherwise the first
     * cast throws.
     */
    private final void applyGridTimestamp() {
        // A missing or zero "gts" reads as 0L. That clears the grid data, marks it not updated and
        // returns without notifying listeners.
        final long gts = ((JSONObject) argument).optLong("gts", 0L);
        if (gts == 0L) {
            ((PromoDataStore) target).gridData = null;
            new Date(0L);

            ((PromoDataStore) target).gridUpdated = false;
        } else {
            Date date;
            try {
                date = new Date(gts);
            } catch (final Exception ignore) {
                ((PromoDataStore) target).gridData = null;
                new Date(0L);

                ((PromoDataStore) target).gridUpdated = false;
                return;
            }

            final SharedPreferences prefs = ((PromoDataStore) target).preferences;
            // When no time has been saved yet, the stored time defaults to 0, so any positive
            // timestamp counts as an update.
            final Date lastTime = new Date(prefs.getLong("NewsGridDataProxy.Grid.LastTime", 0L));
            lastTime.after(date);

            final SharedPreferences.Editor editor = ((PromoDataStore) target).preferences.edit();
            // The new time is written even when it is older than the stored one. For example,
            // stored 2000 and gts 1500 leave 1500 stored and gridUpdated false. apply() writes
            // asynchronously.
            editor.putLong("NewsGridDataProxy.Grid.LastTime", date.getTime());
            editor.apply();
			((PromoDataStore) target).gridData = ((JSONObject) argument);
			((PromoDataStore) target).gridUpdated = date.after(lastTime);
			// Listeners are copied under the list's lock so that callbacks run without holding it.
			// Changes a listener makes to the list do not affect this pass.
			final ArrayList<BasePromoLoader> listeners = new ArrayList<>();
			synchronized (((PromoDataStore) target).listeners) {
				listeners.addAll(((PromoDataStore) target).listeners);
			}
			for (final BasePromoLoader listener : listeners) {
				// Every listener gets the same grid object and the same updated flag.
				listener.onGridLoaded(((PromoDataStore) target).gridData, ((PromoDataStore) target).gridUpdated);
			}
        }
    }
}
