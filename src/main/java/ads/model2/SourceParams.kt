/*
 * Pairs an ad variant with an enabled flag that is false unless set.
 */
package ads.model2

class SourceParams(val source: AdVariant, val enabled: Boolean = false)
