package ads.consent;

import app.legislation.ConsentType;
import app.legislation.LegislationUserData;
import app.legislation.ValidationResult;

/** The legislation service that ad adapters ask for consent, zone and subject data; ComplianceHelper implements it. */
public interface ComplianceApi {
    ValidationResult getConsentStatus();

    ConsentType getJurisdictionZone();

    LegislationUserData getSubjectInfo(String adNetwork);

    /** The adapter's check result (ComplianceHelper gives a ListenerRegistry). */
    Object buildComplianceResult(String adNetwork);
}
