// Stand-in for the ads SDK's obfuscated content-rating values (the SDK is not served): the same values as AdContentRating.
package Ob

typealias m_2 = app.ads.suspend.AdContentRating
