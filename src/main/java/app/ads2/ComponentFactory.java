/*
 * Builds a new PromoAdContext on each get by pulling fourteen values from injected providers and
 * two from holders. The twelve em.e_2 providers and the two ServiceProviders are asked for values
 * at call time, while the activity and lifecycle objects are read from the a field of the two
 * em.d_2 holders. The constructor only stores references, so nothing is resolved until get runs,
 * and each value is cast to the type the PromoAdContext constructor expects at that position.
 */
package app.ads2;

import ads.banner2.BannerHost;

import ad.SessionTracker;

import norrara.AdScreenHost;

import app.ads.manager.AdsManager;

import app.auth.ServiceProvider;

import app.config.AdConfig2;

import app.ixbenia.IxbeNiaProvider;

import app.performance.LoadingConfig;

import app.rewarded.RewardedVideoTimer;

import androidx.fragment.app.FragmentActivity;

import androidx.lifecycle.x_2;

import di2.AutoNewsPolicy;

import app.storage.PersistentStore;

import app.logging.Logger;

import app.tracking.AdTracker;

import promo2.TalbeVioController;

public final class ComponentFactory implements em.c_2 {

	/**
	 * The provider names do not match what they yield. dataProvider gives the BannerHost and
	 * userProvider and settingsProvider both give a PersistentStore. ratesProvider gives the
	 * AutoNewsPolicy, eventProvider the TalbeVioController, bannerProvider the IxbeNiaProvider
	 * and networkProvider the AdsManager.
	 */
	public final em.e_2 dataProvider;
	public final em.e_2 userProvider;
	public final em.e_2 settingsProvider;
	/**
	 * Yields the AdScreenHost.
	 */
	public final em.e_2 adsProvider;
	/**
	 * Yields the RewardedVideoTimer.
	 */
	public final em.e_2 timerProvider;
	public final em.e_2 ratesProvider;
	public final em.e_2 eventProvider;
	/**
	 * Yields the SessionTracker.
	 */
	public final em.e_2 sessionProvider;
	/**
	 * Yields the AdTracker.
	 */
	public final em.e_2 trackerProvider;
	/**
	 * Yields the Logger.
	 */
	public final em.e_2 logProvider;
	public final em.e_2 bannerProvider;
	public final em.e_2 networkProvider;
	/**
	 * Its a field must already hold a FragmentActivity when get runs.
	 */
	public final em.d_2 activityHolder;
	/**
	 * Supplies the LoadingConfig.
	 */
	public final ServiceProvider configProvider;
	/**
	 * Its a field is passed on as the x_2 argument.
	 */
	public final em.d_2 lifecycleHolder;
	/**
	 * Supplies the AdConfig2 passed last.
	 */
	public final ServiceProvider featureProvider;

	/**
	 * Stores all sixteen references without calling any of them, so the order in which
	 * dependencies become ready matters only at get time.
	 */
	public ComponentFactory(em.e_2 dataProvider, em.e_2 userProvider, em.e_2 settingsProvider, em.e_2 adsProvider, em.e_2 timerProvider, em.e_2 ratesProvider, em.e_2 eventProvider, em.e_2 sessionProvider, em.e_2 trackerProvider, em.e_2 logProvider, em.e_2 bannerProvider, em.e_2 networkProvider, em.d_2 activityHolder, ServiceProvider configProvider, em.d_2 lifecycleHolder, ServiceProvider featureProvider) {
		this.dataProvider = dataProvider;
		this.userProvider = userProvider;
		this.settingsProvider = settingsProvider;
		this.adsProvider = adsProvider;
		this.timerProvider = timerProvider;
		this.ratesProvider = ratesProvider;
		this.eventProvider = eventProvider;
		this.sessionProvider = sessionProvider;
		this.trackerProvider = trackerProvider;
		this.logProvider = logProvider;
		this.bannerProvider = bannerProvider;
		this.networkProvider = networkProvider;
		this.activityHolder = activityHolder;
		this.configProvider = configProvider;
		this.lifecycleHolder = lifecycleHolder;
		this.featureProvider = featureProvider;
	}

	@Override
	public Object get() {
		// Every get asks each provider again, so whether instances are shared across contexts
		// depends on the providers, not on this class.
		BannerHost bannerHost = (BannerHost) this.dataProvider.get();
		// The two PersistentStore values come from separate providers and go in this order as the
		// second and third arguments; swapping them would still compile.
		PersistentStore persistentStore = (PersistentStore) this.userProvider.get();
		PersistentStore persistentStore2 = (PersistentStore) this.settingsProvider.get();
		AdScreenHost adScreenHost = (AdScreenHost) this.adsProvider.get();
		RewardedVideoTimer rewardedVideoTimer = (RewardedVideoTimer) this.timerProvider.get();
		AutoNewsPolicy autoNewsPolicy = (AutoNewsPolicy) this.ratesProvider.get();
		TalbeVioController talbeVioController = (TalbeVioController) this.eventProvider.get();
		SessionTracker sessionTracker = (SessionTracker) this.sessionProvider.get();
		AdTracker adTracker = (AdTracker) this.trackerProvider.get();
		Logger logger = (Logger) this.logProvider.get();
		IxbeNiaProvider ixbeNiaProvider = (IxbeNiaProvider) this.bannerProvider.get();
		AdsManager adsManager = (AdsManager) this.networkProvider.get();
		// The holder's current value is read at this moment, and a value of the wrong type fails
		// here with ClassCastException.
		FragmentActivity fragmentActivity = (FragmentActivity) this.activityHolder.a;
		LoadingConfig loadingConfig = (LoadingConfig) this.configProvider.get();
		// Argument order has to match the PromoAdContext constructor, since several positions are
		// only checked by the casts above.
		return new PromoAdContext(bannerHost, persistentStore, persistentStore2, adScreenHost, rewardedVideoTimer, autoNewsPolicy, talbeVioController, sessionTracker, adTracker, logger, ixbeNiaProvider, adsManager, fragmentActivity, loadingConfig, (x_2) this.lifecycleHolder.a, (AdConfig2) this.featureProvider.get());
	}
}
