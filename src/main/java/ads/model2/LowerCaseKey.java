package ads.model2;

import java.util.Locale;

public final class LowerCaseKey {
    public final String normalizedKey;

    public LowerCaseKey(String rawKey) {
        // A fixed locale makes the key independent of the device default locale.
        Locale locale = Locale.ENGLISH;
        // lower-cases rawKey with the English locale
        this.normalizedKey = rawKey.toLowerCase(locale);
    }
}
