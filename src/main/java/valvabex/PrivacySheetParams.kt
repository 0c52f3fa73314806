package valvabex

/** Where a privacy sheet that an ad asked to open points. */
class PrivacySheetParams
