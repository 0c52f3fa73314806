/*
 * Click handler that computes a new selected value from an int state and passes it to
 * updateSelectedAge with the ButtonTap source. tag picks the rule: 0 steps down by one, and 1
 * steps up by one only when the boolean holder is true.
 */
package pelnefen.ui;

import kotlin.Unit;

public final class StateLambda implements functions.Callback {
    public final int tag;
    public final compose.IntState state;
    public final kotlin.jvm.functions.Function2 onClick;
    public final compose.StateHolder value;
    
    @Override
    public final Object invoke() {
        switch (tag) {
            case 0: {
                // A state of 5 gives 4 here; no lower bound is applied.
                int i = ((compose.MutableIntState) this.state).getIntValue() - 1;
                AdWebController tap = AdWebController.ButtonTap;
                PelneFenSliderKt.updateSelectedAge(this.onClick, this.value, this.state, i, tap);
                return Unit.INSTANCE;
            }
            default: {
                // value must hold a Boolean. With a state of 5, true gives 6 and false leaves 5.
                boolean booleanValue = ((Boolean) this.value.getValue()).booleanValue();
                compose.IntState intState = this.state;
                int i = booleanValue ? ((compose.MutableIntState) intState).getIntValue() + 1 : ((compose.MutableIntState) intState).getIntValue();
                AdWebController tap = AdWebController.ButtonTap;
                PelneFenSliderKt.updateSelectedAge(this.onClick, this.value, this.state, i, tap);
                return Unit.INSTANCE;
            }
        }
    }

    public StateLambda(compose.IntState state, kotlin.jvm.functions.Function2 onClick, compose.StateHolder value) {
        tag = 0;
        this.state = state;
        this.onClick = onClick;
        this.value = value;
    }

    /**
     * Takes the same parameter types as the other constructor in a different order; the order
     * alone selects tag 1.
     */
    public StateLambda(compose.StateHolder value, compose.IntState state, kotlin.jvm.functions.Function2 onClick) {
        tag = 1;
        this.value = value;
        this.state = state;
        this.onClick = onClick;
    }
}
