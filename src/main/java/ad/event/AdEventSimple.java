/*
 * Thin subclass of AnalyticsEvent whose only constructor hands its ten arguments straight to the
 * superclass in the same order. Each value's meaning comes from the superclass slot it fills.
 */
package ad.event;

import ads.model.AnalyticsEvent;

public final class AdEventSimple extends AnalyticsEvent {

    public AdEventSimple(
            String requestMethod, String baseCategory, String tag, String normalizedTag, Long urlExtraLength, Long requestMaxId,
            String categoryBase, String action, Long requestEarliestId, boolean requestRememberedSet) {
        super(
            requestMethod,
            baseCategory,
            tag,
            normalizedTag,
            urlExtraLength,
            requestMaxId,
            categoryBase,
            action,
            requestEarliestId,
            requestRememberedSet
        );
    }
}
