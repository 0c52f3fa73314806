package consentapi

/** What the compliance module knows of an ad vendor, as named values ("isSystemOptOut" and the like). */
class VendorInfo(val details: Map<String, String> = emptyMap())
