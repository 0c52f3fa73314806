// Stand-in for the Google Mobile Ads SDK's thread role for a thread run at a set priority (obfuscated; not served).
package dramerex;

public final class er3 {
    public final int a;

    public er3(int priority) {
        this.a = priority;
    }
}
