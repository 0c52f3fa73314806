/*
 * Stateless static helpers that convert ad enum names to small integer codes and back, merge style
 * values, and build drawables, bundles, layout params, billing results, maps, JSON lookups and log
 * strings in one call. The ad converters share one numbering: clients are 1 VAST, 2 IMA, 3
 * IMA_DAI; positions are 1 PRE through 5 UNKNOWN; companion types are 1 STATIC through 3 HTML. E
 * and G are inverses for positions, D is the inverse of the exact-name part of c, and b and c
 * accept looser input than the exact parsers.
 */
package androidx.media3.exoplayer.audio;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.media3.common.r_2;
import androidx.media3.common.s_2;
import androidx.recyclerview.widget.RecyclerView;

import style.CompositeStyleValue;
import style.StyleFallback;
import style.StyleValue;
import style.StyleValues;

import adapter.AdapterImpl2;

import com.android.billingclient.api.BillingResult;
import com.applovin.impl.j5_2;
import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.impl.z4_2;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import output.FormatOutput;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class o_2 {
    /**
     * The builder's earlier contents are part of the logged message, because the whole builder is
     * logged under str2 after str is appended.
     */
    public static void A(StringBuilder sb, String str, com.applovin.impl.sdk.p_2 logger, String str2) {
        sb.append(str);
        logger.a(str2, sb.toString());
    }

    /**
     * Scales the difference and caps it at n4; for example (10, 4, 3, 15) gives min(6 * 3, 15) =
     * 15. The product is not checked for overflow.
     */
    public static int B(int n, int n2, int n3, int n4) {
        return Math.min((n - n2) * n3, n4);
    }

    /**
     * For example (2, 3, 1, 4) gives (2 * 3 + 1) * 4 = 28.
     */
    public static int C(int n, int n2, int n3, int n4) {
        return (n * n2 + n3) * n4;
    }

    /**
     * Codes outside 1..3 reach throw null, which raises a NullPointerException rather than an
     * IllegalArgumentException.
     */
    public static String D(int n) {
        if (n != 1) {
            if (n != 2) {
                if (n != 3) {
                    throw null;
                }
                return "IMA_DAI";
            }
            return "IMA";
        }
        return "VAST";
    }

    /**
     * Inverse of G; any code outside 1..5 throws a NullPointerException through throw null.
     */
    public static String E(int n) {
        if (n != 1) {
            if (n != 2) {
                if (n != 3) {
                    if (n != 4) {
                        if (n != 5) {
                            throw null;
                        }
                        return "UNKNOWN";
                    }
                    return "API";
                }
                return "POST";
            }
            return "MID";
        }
        return "PRE";
    }

    /**
     * Matches case-sensitively, unlike b and c: "static" is rejected with
     * IllegalArgumentException, and null throws NullPointerException.
     */
    public static int F(String string) {
        if (string != null) {
            if (string.equals("STATIC")) {
                return 1;
            }
            if (string.equals("IFRAME")) {
                return 2;
            }
            if (string.equals("HTML")) {
                return 3;
            }
            throw new IllegalArgumentException("No enum constant com.jwplayer.pub.api.media.ads.AdCompanionType.".concat(string));
        }
        throw new NullPointerException("Name is null");
    }

    /**
     * Exact-case position parser used by b after upper-casing; unknown names throw
     * IllegalArgumentException, which b catches.
     */
    public static int G(String string) {
        if (string != null) {
            if (string.equals("PRE")) {
                return 1;
            }
            if (string.equals("MID")) {
                return 2;
            }
            if (string.equals("POST")) {
                return 3;
            }
            if (string.equals("API")) {
                return 4;
            }
            if (string.equals("UNKNOWN")) {
                return 5;
            }
            throw new IllegalArgumentException("No enum constant com.jwplayer.pub.api.media.ads.AdPosition.".concat(string));
        }
        throw new NullPointerException("Name is null");
    }

    // Merges two style values; the new one wins unless only the old one is composite.
    public static StyleValue a(StyleValue old, StyleValue new_) {
        // When both are composite, the result keeps the new node, and its value is the new value
        // with a StyleFallback over old, built with flag 0.
        if (new_ instanceof CompositeStyleValue && old instanceof CompositeStyleValue) {
            return new CompositeStyleValue(((CompositeStyleValue) new_).node, StyleValues._access$takeOrElse(((CompositeStyleValue) new_).value, new StyleFallback(old, 0)));
        } else if (new_ instanceof CompositeStyleValue && !(old instanceof CompositeStyleValue)) {
            return new_;
        } else {
            // Only old is composite, so new_ is discarded entirely.
            if (!(new_ instanceof CompositeStyleValue) && (old instanceof CompositeStyleValue)) {
                return old;
            }
            // Neither is composite: new_ gets old as its fallback, built with flag 1 rather than
            // the 0 used when both are composite.
            return new_.withFallback(new StyleFallback(old, 1));
        }
    }

    /**
     * Lenient position parser. It tries the upper-cased name first. If that fails, input ending in
     * % counts as MID (2), a number above zero as MID, zero or below as PRE (1), and anything else
     * as UNKNOWN (5). For example "pre" gives 1, "50%" 2, "0" 1, "12.5" 2 and "abc" 5. A null
     * string throws NullPointerException, which is not caught.
     */
    public static int b(String string) {
        try {
            return G(string.toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            if (string.endsWith("%")) {
                return 2;
            }
            try {
                if (Double.parseDouble(string) > 0.0) {
                    return 2;
                }
                return 1;
            } catch (NumberFormatException e2) {
                e2.printStackTrace();
                return 5;
            }
        }
    }

    public static int c(String string) {
        String obj;
        // Returns the first code, in the order AdapterImpl2.constants(3) yields them, whose D or d
        // name contains the upper-cased input. Because the match is by substring, "IMA" occurs in
        // both IMA and IMA_DAI, so that order decides which code wins; "googima" matches only
        // through d's GOOGIMA_SDKS.
        for (int i : AdapterImpl2.constants(3)) {
            obj = D(i);
            Locale locale = Locale.US;
            if (obj.contains(string.toUpperCase(locale))) {
                return i;
            } else if (d(i).contains(string.toUpperCase(locale))) {
                return i;
            }
        }
        // toUpperCase here throws on a null input, so the null check below cannot fail. Input that
        // no name contains and that is not an exact name ends in IllegalArgumentException.
        obj = string.toUpperCase(Locale.US);
        if (obj != null) {
            if (obj.equals("VAST")) {
                return 1;
            }
            if (obj.equals("IMA")) {
                return 2;
            }
            if (obj.equals("IMA_DAI")) {
                return 3;
            }
            throw new IllegalArgumentException("No enum constant com.jwplayer.pub.api.media.ads.AdClient.".concat(obj));
        }
        throw new NullPointerException("Name is null");
    }

    /**
     * Alternate client names that c checks alongside D; it differs from D only for code 2, and
     * other codes outside 1..3 throw through throw null.
     */
    public static String d(int n) {
        if (n != 1) {
            if (n != 2) {
                if (n != 3) {
                    throw null;
                }
                return "IMA_DAI";
            }
            return "GOOGIMA_SDKS";
        }
        return "VAST";
    }

    /**
     * Division happens first and truncates; for example (7, 2, 3, 1) gives 3 * 3 + 1 = 10. An n2
     * of zero throws ArithmeticException.
     */
    public static int e(int n, int n2, int n3, int n4) {
        return (n / n2) * n3 + n4;
    }

    public static GradientDrawable f(int n) {
        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(n);
        return gradientDrawable;
    }

    /**
     * n is only the bundle's initial capacity; the bundle holds just the one string entry.
     */
    public static Bundle g(int n, String string, String string2) {
        final Bundle bundle = new Bundle(n);
        bundle.putString(string, string2);
        return bundle;
    }

    /**
     * n2 is added as a rule verb with no anchor view.
     */
    public static RelativeLayout.LayoutParams h(int horizontal, int vertical, int n2) {
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(horizontal, vertical);
        layoutParams.addRule(n2);
        return layoutParams;
    }

    public static BillingResult i(int n, String string) {
        BillingResult.Builder newBuilder = BillingResult.newBuilder();
        newBuilder.setResponseCode(n);
        newBuilder.setDebugMessage(string);
        return newBuilder.build();
    }

    /**
     * The duration is converted to milliseconds and boxed; for example 2 SECONDS is passed on as
     * 2000.
     */
    public static z4_2 j(String string, long n, TimeUnit unit) {
        return z4_2.a(string, Long.valueOf(unit.toMillis(n)));
    }

    /**
     * Appends in the order first, number, second, third; for example (5, "a", "b", "c") gives
     * "a5bc".
     */
    public static String k(int number, String first, String second, String third) {
        return new StringBuilder(first).append(number).append(second).append(third).toString();
    }

    /**
     * The caller's builder is changed in place, and the returned string includes whatever it held
     * before.
     */
    public static String l(long value, String prefix, StringBuilder sb) {
        sb.append(prefix);
        sb.append(value);
        return sb.toString();
    }

    public static String m(RecyclerView recyclerView, StringBuilder str1) {
        str1.append(recyclerView.exceptionLabel());
        return str1.toString();
    }

    public static String n(Throwable th, StringBuilder str) {
        str.append(th.getMessage());
        return str.toString();
    }

    /**
     * Joins with a bare comma and no spaces; {"a","b","c"} gives "a,b,c", and an empty array gives
     * "".
     */
    public static String o(CharSequence[] charSequenceArr) {
        StringBuilder sb = new StringBuilder();
        if (charSequenceArr.length > 0) {
            sb.append(charSequenceArr[0]);
            int i = 1;
            if (1 < charSequenceArr.length) {
                do {
                    sb.append(",");
                    sb.append(charSequenceArr[i]);
                    i++;
                } while (i < charSequenceArr.length);
            }
        }
        return sb.toString();
    }

    /**
     * Appends in the order str, str2, str3, n, str4. It returns the builder, not a string, so
     * callers can keep appending.
     */
    public static StringBuilder p(int n, String str, String str2, String str3, String str4) {
        return new StringBuilder(str).append(str2).append(str3).append(n).append(str4);
    }

    public static HashMap q(String key, String value) {
        HashMap hashMap = new HashMap();
        hashMap.put(key, value);
        return hashMap;
    }

    /**
     * If key1 equals key2, value2 replaces value1 and the map holds one entry.
     */
    public static HashMap r(String key1, String value1, String key2, String value2) {
        HashMap hashMap = new HashMap();
        hashMap.put(key1, value1);
        hashMap.put(key2, value2);
        return hashMap;
    }

    /**
     * Passes a fresh empty JSONArray as the default for the lookup by key.
     */
    public static JSONArray s(String key, JSONObject obj) {
        return JsonUtils.getJSONArray(obj, key, new JSONArray());
    }

    /**
     * Passes a fresh empty JSONObject as the default for the store lookup.
     */
    public static JSONObject t(j5_2 store, String string) {
        return store.a(string, new JSONObject());
    }

    /**
     * Drops the last n characters; an n larger than the length makes the new length negative and
     * throws.
     */
    public static void u(int n, StringBuilder sb) {
        sb.setLength(sb.length() - n);
    }

    /**
     * Builds an s_2 from the builder and hands it straight to the output.
     */
    public static void v(r_2 builder, FormatOutput output) {
        output.format(new s_2(builder));
    }

    public static void w(MaxAdFormat adFormat, StringBuilder sb, String suffix) {
        sb.append(adFormat.getLabel());
        sb.append(suffix);
    }

    /**
     * The message is prefix followed by suffix, logged under key.
     */
    public static void x(String prefix, String suffix, com.applovin.impl.sdk.p_2 logger, String key) {
        logger.a(key, new StringBuilder(prefix).append(suffix).toString());
    }

    /**
     * The listener is appended through its string form before the whole builder is logged under
     * key.
     */
    public static void y(StringBuilder sb, MaxAdListener adListener, com.applovin.impl.sdk.p_2 logger, String key) {
        sb.append(adListener);
        logger.a(key, sb.toString());
    }

    /**
     * Mutates the caller's builder and returns nothing; the caller reads the result from sb.
     */
    public static void z(StringBuilder sb, String prefix, long value, String suffix) {
        sb.append(prefix);
        sb.append(value);
        sb.append(suffix);
    }
}
