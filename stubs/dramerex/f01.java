// Stand-in for the Google Mobile Ads SDK's thread-role marker (obfuscated; not served): a(role) tags the current thread.
package dramerex;

public final class f01 {
    private static final ThreadLocal<Object> ROLE = new ThreadLocal<>();

    private f01() {}

    public static void a(Object role) {
        ROLE.set(role);
    }
}
