/*
 * Answers whether an InterstitialAdapter currently has a listener, as a boxed Boolean; both
 * branches of the kind switch run the same test, so kind never changes the answer.
 */
package admob;

import kotlin.jvm.functions.Function0;

public final class ImageReadyCheck implements Function0 {
    public final int kind;
    public final InterstitialAdapter owner;

    public ImageReadyCheck(final InterstitialAdapter owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        boolean b;
        switch (this.kind) {
            case 0:
                b = (this.owner.listener != null);
                break;
            default:
                b = (this.owner.listener != null);
                break;
        }
        return b;
    }
}
