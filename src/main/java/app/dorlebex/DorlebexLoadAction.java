/*
 * Zero-argument action that starts one of three ad loads on the Dorlebex adapter for a stored
 * activity and load callback. The index fixed at construction picks the load: 0 for interstitial,
 * 1 for rewarded, and any other value for banner. Each static start method receives the adapter as
 * its first argument, and its return value is passed back unchanged.
 */
package app.dorlebex;

import android.app.Activity;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.ixtenix.inventory.navidad.adapters.admob.tm.custom.dorlebex.AdmobTMDorlebexAdapter;

import sq.ErrorDialogListener;

public final class DorlebexLoadAction implements ErrorDialogListener
{
	public final Activity activity;
	public final MediationAdLoadCallback loadCallback;
	public final AdmobTMDorlebexAdapter adapter;
	public final int index;

	public DorlebexLoadAction(AdmobTMDorlebexAdapter adapter, Activity activity, MediationAdLoadCallback loadCallback, int index)
	{
		this.index = index;
		this.adapter = adapter;
		this.activity = activity;
		this.loadCallback = loadCallback;
	}

	@Override
	public final Object invoke()
	{
		switch (index)
		{
		case 0:
			Activity activity = this.activity;
			MediationAdLoadCallback callback = this.loadCallback;
			return AdmobTMDorlebexAdapter.startInterstitialLoad(adapter, activity, callback);

		case 1:
			activity = this.activity;
			callback = this.loadCallback;
			return AdmobTMDorlebexAdapter.startRewardedLoad(adapter, activity, callback);

		// Any index other than 0 or 1, including negatives, starts a banner load.
		default:
			activity = this.activity;
			callback = this.loadCallback;
			return AdmobTMDorlebexAdapter.startBannerLoad(adapter, activity, callback);
		}
	}
}
