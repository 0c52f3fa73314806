/*
 * Lists URL schemes by their prefix text, with a map from prefix to constant that is built once
 * when the enum loads.
 */
package app.links2;

import java.util.HashMap;

public enum UrlScheme {
    HTTP("http"),
    HTTPS("https"),
    JAVASCRIPT("javascript"),
    TEL("tel"),
    SMS("sms"),
    DEEPLINK("deeplink+"),
    AMAZON("amzn"),
    HUAWEI("appmarket"),
    GOOGLE_PLAY("market");

    public static final HashMap<String, UrlScheme> SCHEMES_BY_PREFIX;

    static {
        SCHEMES_BY_PREFIX = new HashMap<>();

        for (UrlScheme scheme : values()) {
            SCHEMES_BY_PREFIX.put(scheme.prefix, scheme);
        }
    }

    public final String prefix;
    UrlScheme(String prefix) {
        this.prefix = prefix;
    }

    /**
     * True only when url starts with the prefix plus a colon, so "https:" matches HTTPS but not
     * HTTP; a null url throws NullPointerException.
     */
    public final boolean matchesPrefix(final String url) {
        return url.startsWith(prefix + ":");
    }
}
