/*
 * Maps RequestType ordinals to switch labels: ordinal 0 maps to 1 and ordinal 1 maps to 2, while
 * any other ordinal stays 0.
 */
package ads.base;

import ads.request.RequestType;

public abstract class RequestTypeSwitchMap {

    public static final int[] $SwitchMap$ads$request$RequestType = new int[RequestType.values().length];

    static {
        try {
            $SwitchMap$ads$request$RequestType[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$ads$request$RequestType[1] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
