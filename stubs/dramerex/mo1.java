// Stand-in for the next-gen Google Mobile Ads SDK's interstitial implementation (obfuscated; not served):
// its show state b holds two flags (o, p) that the adapter sets before it shows the ad.
package dramerex;

import android.app.Activity;

public abstract class mo1 extends Vb.b_2 {
    public final State b = new State();

    public abstract void show(Activity activity);

    public static class State {
        public boolean o;
        public boolean p;
    }
}
