/*
 * Contract for every ad format the app handles: banners, interstitials, rewarded, splash, MREC,
 * native and several named formats. Load methods take an Activity and report through
 * AdUnitListener, while show methods take an Activity and report through AdEventListener. Methods
 * that take a Continuation and return Object follow the Kotlin suspend calling style, so Java
 * callers receive either a result or the suspended marker. Settings reach the manager through init
 * and later through updateSettings.
 */
package app.ads.manager;

import ads.model.AdSize2;
import adtypes.BannerPosition;

import inventory.InventoryRenderer;
import inventory.InventorySize;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function1;

import java.util.List;

public interface AdsManager {
    Object autoNewsEnabled(Continuation continuation);

    /**
     * Returns the largest banner height as an int. The unit is not stated here.
     */
    int bannerMaxHeight();

    void bannerPositionChanged(BannerPosition bannerPosition);

    void closeDreamBubble();

    void closeMrec();

    /**
     * Builds a renderer for the given inventory size rather than loading an ad directly.
     */
    InventoryRenderer createInventoryRenderer(InventorySize renderPlacement);

    void destroy();

    List getExternalDangerousPermissions(Context context);

    List getIxbeNiaGridIconData();

    String getTalbeVioIconPath();

    /**
     * Suspend-style setup that takes the app Context and the AdsSettings that the manager works
     * with.
     */
    Object init(Context context, AdsSettings adsSettings, Continuation continuation);

    Object isLoadOnFirstSession(Continuation continuation);

    void loadAutoNews(Activity activity, AdUnitListener adUnitListener);

    void loadDreamBubble(Activity activity, AdUnitListener adUnitListener);

    void loadIxbeNiaGrid(Activity activity, AdUnitListener adUnitListener);

    void loadInterstitial(Activity activity, AdUnitListener adUnitListener);

    void loadTalbeVio(Activity activity, AdUnitListener adUnitListener);

    void loadMrec(Activity activity, AdUnitListener adUnitListener);

    void loadNative(Activity activity, AdUnitListener adUnitListener);

    void loadRewarded(Activity activity, AdUnitListener adUnitListener);

    void loadSplash(Activity activity, AdUnitListener adUnitListener);

    Object talbeVioEnabled(Continuation continuation);

    void showAutoNews(Activity activity, AdEventListener adEventListener);

    /**
     * Also takes a ViewGroup that the dream bubble is shown in, unlike the show methods that take
     * only an Activity.
     */
    void showDreamBubble(Activity activity, ViewGroup viewGroup, AdEventListener adEventListener);

    void showIxbeNiaGrid(Activity activity, AdEventListener adEventListener);

    void showInterstitial(Activity activity, AdEventListener adEventListener);

    void showTalbeVio(Activity activity, AdEventListener adEventListener);

    void showMrec(Activity activity, ViewGroup viewGroup, AdEventListener adEventListener);

    void showRewarded(Activity activity, AdEventListener adEventListener);

    void showSplash(Activity activity, AdEventListener adEventListener);

    /**
     * Suspend-style call that starts banners inside the given container at the given size and
     * reports events to the listener.
     */
    Object startBanners(Activity activity, ViewGroup viewGroup, AdSize2 adSize2, AdEventListener adEventListener, Continuation continuation);

    /**
     * Takes a Function1 for the change to apply, and runs in suspend style.
     */
    Object updateSettings(Function1 update, Continuation continuation);
}
