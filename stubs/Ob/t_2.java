// Stand-in for the next-gen Google Mobile Ads SDK's full-screen show error (obfuscated; not served): code b, message c.
package Ob;

public class t_2 {
    public final int b;
    public final String c;

    public t_2(int code, String message) {
        b = code;
        c = message;
    }
}
