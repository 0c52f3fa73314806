/*
 * Serves as a table of no-argument factories: each instance holds one variant, and every invoke
 * calls the static method that variant selects among the imported classes, returning the result as
 * an Object. No state is kept besides the variant, so invoking the same instance twice makes the
 * call twice. Callers must cast the result to the type the chosen method returns.
 */
package app.dispatch3;

import com.inmobi.media.Lb_2;
import com.inmobi.media.Mc_2;
import com.inmobi.media.Mh_2;
import com.inmobi.media.Oi_2;
import com.inmobi.media.P2_2;
import com.inmobi.media.S4_2;
import com.inmobi.media.Ve_2;
import com.inmobi.media.Yc_2;
import com.inmobi.media.aa_2;
import com.inmobi.media.bp_2;
import com.inmobi.media.dp_2;
import com.inmobi.media.fh_2;
import com.inmobi.media.fj_2;
import com.inmobi.media.mh_2;
import com.inmobi.media.mj_2;
import com.inmobi.media.nk_2;
import com.inmobi.media.r4_2;
import com.inmobi.media.s9_2;

import lambdas.Callback;

public final class InmobiProviderFactory implements Callback {
    /**
     * Index into the switch below. It is fixed per instance, so one factory always answers for the
     * same target.
     */
    public final int variant;

    public InmobiProviderFactory(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return Lb_2.a();
            case 1:
                return Mc_2.d();
            case 2:
                return Mc_2.b();
            case 3:
                return Mh_2.a();
            case 4:
                return Oi_2.a();
            case 5:
                return P2_2.b();
            case 6:
                return S4_2.b();
            case 7:
                return Ve_2.a();
            case 8:
                return Ve_2.e();
            case 9:
                return Ve_2.d();
            case 10:
                return Ve_2.i();
            case 11:
                return Ve_2.b();
            case 12:
                return Ve_2.c();
            case 13:
                return Ve_2.f();
            case 14:
                return Ve_2.g();
            case 15:
                return Ve_2.h();
            case 16:
                return Yc_2.a();
            case 17:
                return aa_2.b();
            case 18:
                return bp_2.a();
            case 19:
                return dp_2.a();
            case 20:
                // Written fully qualified here, unlike the other targets, because e_2 is not
                // imported.
                return com.inmobi.media.e_2.a();
            case 21:
                return fh_2.a();
            case 22:
                return fh_2.f();
            case 23:
                return fj_2.a();
            case 24:
                return mh_2.c();
            case 25:
                return mj_2.a();
            case 26:
                return mj_2.b();
            case 27:
                return nk_2.a();
            case 28:
                return r4_2.a();
            // Values 29 and up, and negatives, all land on s9_2.a. When adding a case, keep the
            // existing indexes unchanged, or callers holding an old index will get a different
            // provider without any error.
            default:
                return s9_2.a();
        }
    }
}
