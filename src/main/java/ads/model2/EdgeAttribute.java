/*
 * Pairs an Anchor with a lower-cased name so later comparisons ignore case.
 */
package ads.model2;

import java.util.Locale;

public final class EdgeAttribute {
    public final Anchor edge;
    public final String normalizedName;

    public EdgeAttribute(Anchor edge, String rawName) {
        this.edge = edge;
        // A fixed locale keeps the result independent of the device default, so "TITLE" becomes
        // "title" even under a Turkish default.
        Locale locale = Locale.ENGLISH;
        // lower-cases rawName with the English locale
        this.normalizedName = rawName.toLowerCase(locale);
    }
}
