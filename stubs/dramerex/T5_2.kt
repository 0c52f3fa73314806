// Stand-in for a piece of the next-gen Google Mobile Ads SDK (not served; obfuscated name), with only the
// member that app/bridge2/PromoParser.partition calls.
package dramerex

abstract class T5_2 {
    abstract fun h(): Boolean
}
