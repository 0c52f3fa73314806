// Stand-in for the next-gen Google Mobile Ads SDK's banner implementation (obfuscated; not served):
// b() gives its state, whose m() is the filled size (a x b dp) or null.
package dramerex;

public abstract class wo_2 extends Nb.d_2 {
    public abstract State b();

    public interface State {
        Size m();
    }

    public static class Size {
        public final int a;
        public final int b;

        public Size(int width, int height) {
            a = width;
            b = height;
        }
    }
}
