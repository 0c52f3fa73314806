package consentapi

/** What the compliance module knows of an ad vendor. */
class VendorInfo
