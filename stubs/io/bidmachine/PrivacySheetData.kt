// Stand-in for the BidMachine SDK's privacy sheet data (the SDK isn't served), with the one member that
// showcase/ClickHandler reads.
package io.bidmachine

import valvabex.PrivacySheetParams

class PrivacySheetData(val privacySheetParams: PrivacySheetParams?)
