/*
 * Adapts a Dorlebex banner view to the mediation banner interface. Each getView call invokes show
 * on the banner before returning it.
 */
package app.dorlebex;

import android.view.View;

import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.cymevia.sdk.ads.banner.KPBannerView;

import net.dorlebex.ads.banner.DorlebexBannerView;

public final class DorlebexBannerAd implements MediationBannerAd
{
	public final DorlebexBannerView banner;

	public DorlebexBannerAd(DorlebexBannerView kidozbannerview)
	{
		banner = kidozbannerview;
	}

	@Override
	public final View getView()
	{
		KPBannerView view = banner;
		view.show();
		return view;
	}
}
