// Stand-in for the next-gen Google Mobile Ads SDK's obfuscated banner request (not served): the banner request itself.
package Nb

typealias h_2 = banner2.BannerAdRequest
