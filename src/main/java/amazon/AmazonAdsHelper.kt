/*
 * Declares an empty class whose private constructor blocks outside instantiation.
 */
package amazon

class AmazonAdsHelper private constructor()
