/*
 * Declares an empty abstract base type that is only usable through subclasses.
 */
package ads.mediation

abstract class AdRequestConfig
