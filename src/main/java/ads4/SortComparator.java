/*
 * Bundles eleven orderings in one Comparator, with the ordering fixed by kind at construction.
 * Each case casts both arguments to its own element type, so using a comparator on elements of
 * another type throws ClassCastException.
 */
package ads4;

import android.view.View;

import androidx.core.view.M_2;
import androidx.core.view.V_2;

import java.io.File;
import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;

import app.graphics.h0_2;

import app.billing3.PurchaseHistoryRecord;

import app.vast.CompanionAd;

import vast.VastMediaConfig;

import ads.schedule.QualityOption;
import ads.schedule.ScheduledAd;

import app.vast4.Companion2;

public final class SortComparator implements Comparator {
	public final int kind;

	public SortComparator(int kind) {
		this.kind = kind;
	}

	@Override
	public final int compare(Object t, Object t2) {
		switch (this.kind) {
			case 0:
				return h0_2.b((String) ((Map.Entry) t).getKey(), (String) ((Map.Entry) t2).getKey());
			case 1:
				// The arguments are passed to h0_2.b as t2 then t, the reverse of cases 0 and 8,
				// so records sort in the opposite direction by purchase time.
				return h0_2.b(((PurchaseHistoryRecord) t2).details.purchaseTime, ((PurchaseHistoryRecord) t).details.purchaseTime);
			case 2:
				// reading the field makes sure V_2 is initialized
				WeakHashMap viewMap = V_2.a;
				float depth = M_2.g((View) t);
				float otherDepth = M_2.g((View) t2);
				// A larger M_2.g value sorts first, so views come out in descending order of that
				// value, and equal values compare as 0.
				if (depth > otherDepth) {
					return -1;
				}
				return depth < otherDepth ? 1 : 0;
			case 3:
				return h0_2.b((String) ((Map.Entry) t).getKey(), (String) ((Map.Entry) t2).getKey());
			case 4:
				// The last-modified times are boxed so that h0_2.b receives them as Long objects.
				return h0_2.b(Long.valueOf(((File) t).lastModified()), Long.valueOf(((File) t2).lastModified()));
			case 5:
				// The ordering compares height times width with the arguments swapped. For
				// example, a 300x250 companion (75000) and a 320x50 one (16000) sort in the
				// reverse of the order case 4 uses for plain values. Cases 6, 9 and the default
				// use the same swapped area rule.
				return h0_2.b(Integer.valueOf(((CompanionAd) t2).getHeight() * ((CompanionAd) t2).getWidth()), Integer.valueOf(((CompanionAd) t).getHeight() * ((CompanionAd) t).getWidth()));
			case 6:
				return h0_2.b(Integer.valueOf(((VastMediaConfig) t2).width * ((VastMediaConfig) t2).height), Integer.valueOf(((VastMediaConfig) t).width * ((VastMediaConfig) t).height));
			case 7:
				// The bitrate ordering is swapped in the same way, the reverse of the direction
				// case 8 uses for positions.
				return h0_2.b(((QualityOption) t2).bitrate, ((QualityOption) t).bitrate);
			case 8:
				return h0_2.b(((ScheduledAd) t).getPositionUs(), ((ScheduledAd) t2).getPositionUs());
			case 9:
				return h0_2.b(Integer.valueOf(((Companion2) t2).getHeight() * ((Companion2) t2).getWidth()), Integer.valueOf(((Companion2) t).getHeight() * ((Companion2) t).getWidth()));
			default:
				return h0_2.b(Integer.valueOf(((wl.OmidVerificationData) t2).width * ((wl.OmidVerificationData) t2).height), Integer.valueOf(((wl.OmidVerificationData) t).width * ((wl.OmidVerificationData) t).height));
		}
	}
}
