/*
 * One-argument action that passes an initialization error message to the adapter's matching static
 * report method, together with the stored load callback. Index 0 selects interstitial, 1 selects
 * rewarded, and any other value selects banner. The report method's return value is returned as
 * is.
 */
package app.dorlebex;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.ixtenix.inventory.navidad.adapters.admob.tm.custom.dorlebex.AdmobTMDorlebexAdapter;

import sq.ActionHandler;

public final class DorlebexStringAction implements ActionHandler
{
	public final MediationAdLoadCallback loadCallback;
	public final AdmobTMDorlebexAdapter adapter;
	public final int index;

	public DorlebexStringAction(MediationAdLoadCallback mediationadloadcallback, AdmobTMDorlebexAdapter admobtmkidozadapter, int i)
	{
		index = i;
		loadCallback = mediationadloadcallback;
		adapter = admobtmkidozadapter;
	}

	@Override
	public final Object invoke(Object obj)
	{
		switch (index)
		{
		case 0:
			AdmobTMDorlebexAdapter admobtmkidozadapter = adapter;
			// The argument must be a String or null; any other type throws ClassCastException
			// here.
			String errorMessage = (String)obj;
			return AdmobTMDorlebexAdapter.reportInterstitialInitError(loadCallback, admobtmkidozadapter, errorMessage);

		case 1:
			admobtmkidozadapter = adapter;
			errorMessage = (String)obj;
			return AdmobTMDorlebexAdapter.reportRewardedInitError(loadCallback, admobtmkidozadapter, errorMessage);

		default:
			admobtmkidozadapter = adapter;
			errorMessage = (String)obj;
			return AdmobTMDorlebexAdapter.reportBannerInitError(loadCallback, admobtmkidozadapter, errorMessage);
		}
	}
}
