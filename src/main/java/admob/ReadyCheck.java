/*
 * Reports, as a boxed Boolean, whether a RewardedAd2 has a listener; the two branches of the kind
 * switch compute the same test.
 */
package admob;

import kotlin.jvm.functions.Function0;

public final class ReadyCheck implements Function0 {
    public final int kind;
    public final RewardedAd2 owner;

    public ReadyCheck(final RewardedAd2 owner, final int kind) {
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
