// Stand-in for the next-gen Google Mobile Ads SDK's banner refresh events (obfuscated; not served): c refreshed, d refresh failed.
package Nb;

public interface f_2 {
    void c();

    void d(Ob.x_2 error);
}
