// Stand-in for the next-gen Google Mobile Ads SDK's rewarded ad events (obfuscated; not served): the full-screen events.
package Yb;

public interface e_2 extends Vb.c_2 {
}
