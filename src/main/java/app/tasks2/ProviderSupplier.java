/*
 * Provides thirty shared instances whose get returns one value from the measurement library,
 * chosen by the kind given at construction, and which also serve as a component Factory delegating
 * to AnalyticsConnectorRegistrar.zza. Each branch reads zzfy.a and then calls a static getter on
 * zzpc, zzqm, zzpu, zzrq, zzpr, zzqp or zzow. Kinds 7, 11, 13, 16, 17 and 27 narrow the result
 * with an int cast, and any kind outside 0 to 27 returns the zzqg.zza result boxed as a Boolean.
 */
package app.tasks2;

import app.components.Container;
import app.components.Factory;

import com.google.android.gms.internal.measurement.zzow;
import com.google.android.gms.internal.measurement.zzpc;
import com.google.android.gms.internal.measurement.zzpr;
import com.google.android.gms.internal.measurement.zzpu;
import com.google.android.gms.internal.measurement.zzqg;
import com.google.android.gms.internal.measurement.zzqm;
import com.google.android.gms.internal.measurement.zzqp;
import com.google.android.gms.internal.measurement.zzrq;
import com.google.android.gms.measurement.internal.zzfy;
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;

import java.util.List;

public final class ProviderSupplier implements Supplier, Factory {
    /**
     * Kinds 0 to 29 each get one shared instance; 28 and 29 both reach the default branch and so
     * behave alike in get.
     */
    public static final ProviderSupplier PROVIDER_0 = new ProviderSupplier(0);
    public static final ProviderSupplier PROVIDER_1 = new ProviderSupplier(1);
    public static final ProviderSupplier PROVIDER_2 = new ProviderSupplier(2);
    public static final ProviderSupplier PROVIDER_3 = new ProviderSupplier(3);
    public static final ProviderSupplier PROVIDER_4 = new ProviderSupplier(4);
    public static final ProviderSupplier PROVIDER_5 = new ProviderSupplier(5);
    public static final ProviderSupplier PROVIDER_6 = new ProviderSupplier(6);
    public static final ProviderSupplier PROVIDER_7 = new ProviderSupplier(7);
    public static final ProviderSupplier PROVIDER_8 = new ProviderSupplier(8);
    public static final ProviderSupplier PROVIDER_9 = new ProviderSupplier(9);
    public static final ProviderSupplier PROVIDER_10 = new ProviderSupplier(10);
    public static final ProviderSupplier PROVIDER_11 = new ProviderSupplier(11);
    public static final ProviderSupplier PROVIDER_12 = new ProviderSupplier(12);
    public static final ProviderSupplier PROVIDER_13 = new ProviderSupplier(13);
    public static final ProviderSupplier PROVIDER_14 = new ProviderSupplier(14);
    public static final ProviderSupplier PROVIDER_15 = new ProviderSupplier(15);
    public static final ProviderSupplier PROVIDER_16 = new ProviderSupplier(16);
    public static final ProviderSupplier PROVIDER_17 = new ProviderSupplier(17);
    public static final ProviderSupplier PROVIDER_18 = new ProviderSupplier(18);
    public static final ProviderSupplier PROVIDER_19 = new ProviderSupplier(19);
    public static final ProviderSupplier PROVIDER_20 = new ProviderSupplier(20);
    public static final ProviderSupplier PROVIDER_21 = new ProviderSupplier(21);
    public static final ProviderSupplier PROVIDER_22 = new ProviderSupplier(22);
    public static final ProviderSupplier PROVIDER_23 = new ProviderSupplier(23);
    public static final ProviderSupplier PROVIDER_24 = new ProviderSupplier(24);
    public static final ProviderSupplier PROVIDER_25 = new ProviderSupplier(25);
    public static final ProviderSupplier PROVIDER_26 = new ProviderSupplier(26);
    public static final ProviderSupplier PROVIDER_27 = new ProviderSupplier(27);
    public static final ProviderSupplier PROVIDER_28 = new ProviderSupplier(28);
    public static final ProviderSupplier PROVIDER_29 = new ProviderSupplier(29);
    /**
     * Selects the branch in get; create ignores it.
     */
    public final int kind;


    public ProviderSupplier(int i) {
        kind = i;
    }

    @Override
    public Object create(Container container) {
        // The same registrar call serves every kind, so any of the constants works as this
        // Factory.
        return AnalyticsConnectorRegistrar.zza(container);
    }

    @Override
    public Object get() {
        // Nothing is cached here: every get call goes back to the library getter, so the result
        // reflects its state at the moment of the call.
        switch (this.kind) {
            case 0:
                // Reading zzfy.a forces zzfy's class initialization before the getter runs, a
                // preamble each numbered case repeats.
                List list = zzfy.a;
                return zzpc.zzS();
            case 1:
                List list2 = zzfy.a;
                return zzpc.zzI();
            case 2:
                List list3 = zzfy.a;
                return zzpc.zzav();
            case 3:
                List list4 = zzfy.a;
                return zzpc.zzi();
            case 4:
                List list5 = zzfy.a;
                return zzpc.zzV();
            case 5:
                List list6 = zzfy.a;
                return zzpc.zzh();
            case 6:
                List list7 = zzfy.a;
                return zzpc.zzap();
            case 7:
                List list8 = zzfy.a;
                // The result is narrowed to int and boxed as Integer, so for kinds 7, 11, 13, 16,
                // 17 and 27 get returns an Integer.
                return (int)zzpc.zzt();
            case 8:
                List list9 = zzfy.a;
                // Kinds 8 to 10 read zzqm instead of zzpc.
                return zzqm.zza();
            case 9:
                List list10 = zzfy.a;
                return zzqm.zze();
            case 10:
                List list11 = zzfy.a;
                return zzqm.zzc();
            case 11:
                List list12 = zzfy.a;
                return (int)zzpc.zzq();
            case 12:
                List list13 = zzfy.a;
                return zzpc.zzae();
            case 13:
                List list14 = zzfy.a;
                return (int)zzpc.zzp();
            case 14:
                List list15 = zzfy.a;
                return zzpc.zzaa();
            case 15:
                List list16 = zzfy.a;
                return zzpc.zzaw();
            case 16:
                List list17 = zzfy.a;
                return (int)zzpc.zzar();
            case 17:
                List list18 = zzfy.a;
                return (int)zzpc.zzX();
            case 18:
                List list19 = zzfy.a;
                return zzpc.zzc();
            case 19:
                List list20 = zzfy.a;
                // Kinds 19 to 26 draw from zzpu, zzrq, zzpr, zzqp and zzow rather than zzpc, with
                // 19 and 20 sharing zzpu and 23 to 25 sharing zzqp.
                return zzpu.zzc();
            case 20:
                List list21 = zzfy.a;
                return zzpu.zzd();
            case 21:
                List list22 = zzfy.a;
                return zzrq.zza();
            case 22:
                List list23 = zzfy.a;
                return zzpr.zzc();
            case 23:
                List list24 = zzfy.a;
                return zzqp.zzg();
            case 24:
                List list25 = zzfy.a;
                return zzqp.zzi();
            case 25:
                List list26 = zzfy.a;
                return zzqp.zzf();
            case 26:
                List list27 = zzfy.a;
                return zzow.zza();
            case 27:
                List list28 = zzfy.a;
                return (int)zzpc.zzan();
            default:
                // Unlike the numbered cases this branch skips the zzfy.a read, and the Boolean
                // constructor creates a new object on each call rather than reusing a shared
                // instance.
                boolean enabled = zzqg.zza();
                return new Boolean(enabled);
        }
    }

}
