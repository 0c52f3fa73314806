package ads.model2;

import java.util.Locale;

public final class LowerCaseKey {
    public final String normalizedKey;

    public LowerCaseKey(String rawKey) {
        // A fixed locale makes the key independent of the device default locale.
        Locale locale = Locale.ENGLISH;
        // lower-cases rawKey with the English locale
        this.normalizedKey = androidx.lifecycle.s0_2.q(locale, "ENGLISH", rawKey, locale, "this as java.lang.String).toLowerCase(locale)");
    }
}
