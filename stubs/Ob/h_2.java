// Stand-in for the next-gen Google Mobile Ads SDK's ad load callback (obfuscated; not served).
package Ob;

public interface h_2<T> {
    void onAdLoaded(T ad);

    void onAdFailedToLoad(x_2 error);
}
