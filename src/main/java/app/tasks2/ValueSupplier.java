/*
 * Supplies thirty shared instances whose get returns one value from the measurement library,
 * chosen by the kind given at construction. Each branch from 0 to 27 reads zzfy.a and then calls a
 * static getter on zzpc, zzqm, zzrn, zzpr, zzrh, zzqp, zzpl or zzqv. Kinds 0, 6, 7, 10, 11, 13,
 * 17, 18, 19 and 20 narrow the result with an int cast, kind 28 boxes the zzqd.zza result and any
 * other kind boxes the zzre.zza result.
 */
package app.tasks2;

import com.google.android.gms.internal.measurement.zzpc;
import com.google.android.gms.internal.measurement.zzpl;
import com.google.android.gms.internal.measurement.zzpr;
import com.google.android.gms.internal.measurement.zzqd;
import com.google.android.gms.internal.measurement.zzqm;
import com.google.android.gms.internal.measurement.zzqp;
import com.google.android.gms.internal.measurement.zzqv;
import com.google.android.gms.internal.measurement.zzre;
import com.google.android.gms.internal.measurement.zzrh;
import com.google.android.gms.internal.measurement.zzrn;
import com.google.android.gms.measurement.internal.zzfy;

import java.util.List;

public final class ValueSupplier implements Supplier {
    /**
     * One shared instance per kind 0 to 29; among these constants only SUPPLIER_29 reaches the
     * default branch.
     */
    public static final ValueSupplier SUPPLIER_0 = new ValueSupplier(0);
    public static final ValueSupplier SUPPLIER_1 = new ValueSupplier(1);
    public static final ValueSupplier SUPPLIER_2 = new ValueSupplier(2);
    public static final ValueSupplier SUPPLIER_3 = new ValueSupplier(3);
    public static final ValueSupplier SUPPLIER_4 = new ValueSupplier(4);
    public static final ValueSupplier SUPPLIER_5 = new ValueSupplier(5);
    public static final ValueSupplier SUPPLIER_6 = new ValueSupplier(6);
    public static final ValueSupplier SUPPLIER_7 = new ValueSupplier(7);
    public static final ValueSupplier SUPPLIER_8 = new ValueSupplier(8);
    public static final ValueSupplier SUPPLIER_9 = new ValueSupplier(9);
    public static final ValueSupplier SUPPLIER_10 = new ValueSupplier(10);
    public static final ValueSupplier SUPPLIER_11 = new ValueSupplier(11);
    public static final ValueSupplier SUPPLIER_12 = new ValueSupplier(12);
    public static final ValueSupplier SUPPLIER_13 = new ValueSupplier(13);
    public static final ValueSupplier SUPPLIER_14 = new ValueSupplier(14);
    public static final ValueSupplier SUPPLIER_15 = new ValueSupplier(15);
    public static final ValueSupplier SUPPLIER_16 = new ValueSupplier(16);
    public static final ValueSupplier SUPPLIER_17 = new ValueSupplier(17);
    public static final ValueSupplier SUPPLIER_18 = new ValueSupplier(18);
    public static final ValueSupplier SUPPLIER_19 = new ValueSupplier(19);
    public static final ValueSupplier SUPPLIER_20 = new ValueSupplier(20);
    public static final ValueSupplier SUPPLIER_21 = new ValueSupplier(21);
    public static final ValueSupplier SUPPLIER_22 = new ValueSupplier(22);
    public static final ValueSupplier SUPPLIER_23 = new ValueSupplier(23);
    public static final ValueSupplier SUPPLIER_24 = new ValueSupplier(24);
    public static final ValueSupplier SUPPLIER_25 = new ValueSupplier(25);
    public static final ValueSupplier SUPPLIER_26 = new ValueSupplier(26);
    public static final ValueSupplier SUPPLIER_27 = new ValueSupplier(27);
    public static final ValueSupplier SUPPLIER_28 = new ValueSupplier(28);
    public static final ValueSupplier SUPPLIER_29 = new ValueSupplier(29);
    /**
     * Selects the switch branch in get and does not change after construction.
     */
    public final int kind;

    public ValueSupplier(int i) {
        kind = i;
    }

    @Override
    public final Object get() {
        // Nothing is cached: every get call goes back to the library getter, so the result
        // reflects its state at the time of the call.
        switch (this.kind) {
            case 0:
                // Reading zzfy.a forces zzfy's class initialization before the getter runs, the
                // preamble every branch up to 27 repeats.
                List list = zzfy.a;
                // Narrowed to int and boxed as Integer, as are kinds 6, 7, 10, 11, 13 and 17 to
                // 20.
                return (int)zzpc.zzO();
            case 1:
                List list2 = zzfy.a;
                return zzpc.zzQ();
            case 2:
                List list3 = zzfy.a;
                return zzpc.zzaf();
            case 3:
                List list4 = zzfy.a;
                return zzpc.zzE();
            case 4:
                List list5 = zzfy.a;
                return zzpc.zzy();
            case 5:
                List list6 = zzfy.a;
                return zzpc.zzag();
            case 6:
                List list7 = zzfy.a;
                return (int)zzpc.zzas();
            case 7:
                List list8 = zzfy.a;
                return (int)zzpc.zzo();
            case 8:
                List list9 = zzfy.a;
                return zzpc.zzH();
            case 9:
                List list10 = zzfy.a;
                return zzpc.zzg();
            case 10:
                List list11 = zzfy.a;
                // The only zzqm value in this supplier, and also narrowed to int.
                return (int)zzqm.zzd();
            case 11:
                List list12 = zzfy.a;
                return (int)zzpc.zzu();
            case 12:
                List list13 = zzfy.a;
                return zzpc.zzad();
            case 13:
                List list14 = zzfy.a;
                return (int)zzpc.zzx();
            case 14:
                List list15 = zzfy.a;
                return zzpc.zzY();
            case 15:
                List list16 = zzfy.a;
                return zzpc.zzD();
            case 16:
                List list17 = zzfy.a;
                return zzpc.zzab();
            case 17:
                List list18 = zzfy.a;
                return (int)zzpc.zzW();
            case 18:
                List list19 = zzfy.a;
                return (int)zzpc.zzv();
            case 19:
                List list20 = zzfy.a;
                return (int)zzpc.zzB();
            case 20:
                List list21 = zzfy.a;
                return (int)zzpc.zzai();
            case 21:
                List list22 = zzfy.a;
                // Kinds 21 to 27 each read a class other than zzpc, with 24 and 25 sharing zzqp.
                return zzrn.zzb();
            case 22:
                List list23 = zzfy.a;
                return zzpr.zzb();
            case 23:
                List list24 = zzfy.a;
                return zzrh.zza();
            case 24:
                List list25 = zzfy.a;
                return zzqp.zzb();
            case 25:
                List list26 = zzfy.a;
                return zzqp.zzc();
            case 26:
                List list27 = zzfy.a;
                return zzpl.zza();
            case 27:
                List list28 = zzfy.a;
                return zzqv.zza();
            case 28:
                // Kind 28 and the default branch skip the zzfy.a read and box with the Boolean
                // constructor, which creates a new object on each call.
                boolean enabled = zzqd.zza();
                return new Boolean(enabled);
            default:
                boolean enabled2 = zzre.zza();
                return new Boolean(enabled2);
        }
    }
}
