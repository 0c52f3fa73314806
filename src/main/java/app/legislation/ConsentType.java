package app.legislation;

/** The jurisdiction or consent regime that a consent loader applies; NONE when no zone matches. */
public enum ConsentType {
  GDPR,
  CCPA,
  LGPD,
  COPPA,
  SUBJECT_TO_COPPA,
  US_PRIVACY,
  DO_NOT_TRACK,
  NONE
}
