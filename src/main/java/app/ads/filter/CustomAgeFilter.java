/*
 * Rejects an adapter unless the subject's known age falls within limits read from the config map's
 * CUSTOM_AGE_FILTER entry. matches returns true for a rejection and records the reason, which
 * getReason then returns.
 */
package app.ads.filter;

import adfilter.FilterInput;
import ads.AppServices;
import ads.consent.ComplianceHelper;
import app.legislation.LegislationUserData;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;
import java.util.Map;
import java.util.Objects;

public final class CustomAgeFilter implements FilterRule {
    public final AppServices services;
    /**
     * matches writes this only when it rejects, so a passing call leaves the last reason in place;
     * it is null before any rejection.
     */
    public String rejectReason;
    public final Map config;

    public CustomAgeFilter(AppServices services, Map config) {
        this.services = services;
        this.config = config;
    }

    @Override
    public final AdapterFilters getType() {
        return AdapterFilters.CUSTOM_AGE_FILTER;
    }

    @Override
    public final boolean matches(FilterInput input) {
        boolean rejected;
        LegislationUserData subject = ((ComplianceHelper) this.services.legislationService).getSubjectInfo(input.adapterId);
        Map ageLimits = (Map) this.config.get("CUSTOM_AGE_FILTER");
        // These defaults make a missing MIN_AGE or MAX_AGE act as no bound on that side.
        Integer from = Integer.MIN_VALUE;
        Integer to = Integer.MAX_VALUE;
        Integer currentAge = subject.getSummary();

        if (currentAge == null) {
            this.rejectReason = "age-not-known";
            return true;
        } else if (ageLimits == null || ageLimits.isEmpty()) {
            this.rejectReason = "no-age-limit-set";
            return true;
        } else {
            if (ageLimits.containsKey("MIN_AGE")) {
                String minAge = (String) ageLimits.get("MIN_AGE");
                // A present key with a null value throws NullPointerException here, and a
                // non-numeric string makes parseInt throw NumberFormatException.
                Objects.requireNonNull(minAge);
                from = Integer.parseInt(minAge);
            }

            if (ageLimits.containsKey("MAX_AGE")) {
                String maxAge = (String) ageLimits.get("MAX_AGE");
                Objects.requireNonNull(maxAge);
                to = Integer.parseInt(maxAge);
            }

            // The range is half-open. With MIN_AGE "18" and MAX_AGE "65", age 17 is below-min,
            // ages 18 through 64 pass, and 65 is over-max.
            if (currentAge < from) {
                this.rejectReason = "below-min-age-limit";
                rejected = true;
            } else if (currentAge >= to) {
                this.rejectReason = "over-max-age-limit";
                rejected = true;
            } else {
                rejected = false;
            }
            return rejected;
        }
    }

    @Override
    public final String getReason() {
        return this.rejectReason;
    }
}
