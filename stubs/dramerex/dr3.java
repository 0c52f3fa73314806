// Stand-in for the Google Mobile Ads SDK's default thread role (obfuscated; not served).
package dramerex;

public final class dr3 {
    public static final dr3 a = new dr3();

    private dr3() {}
}
