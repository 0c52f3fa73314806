/*
 * Function1 that copies its two stored booleans onto the AdsSettings it receives and returns Unit.
 */
package app.ads2;

import app.ads.manager.AdsSettings;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class PlaybackFlagSetter implements Function1 {
	public final boolean muted;
	public final boolean visible;

	public PlaybackFlagSetter(boolean muted, boolean visible) {
		this.muted = muted;
		this.visible = visible;
	}

	@Override
	public final Object invoke(Object obj) {
		boolean muted = this.muted;
		boolean visible = this.visible;
		AdsSettings adsSettings = (AdsSettings) obj;
		// muted goes to bannersLoaded and visible to paidUser; the argument must be an
		// AdsSettings.
		adsSettings.bannersLoaded = muted;
		adsSettings.paidUser = visible;
		return Unit.INSTANCE;
	}
}
