// Stand-in for a piece of the next-gen Google Mobile Ads SDK (not served; obfuscated name): the serial event
// queue that app/bridge2/PromoParser's second constructor keeps.
package dramerex

class ub3
