package app.promo.hub;

import kotlin.math.MathKt;
import kotlin.text.StringsKt;

import java.util.Map;

public abstract class MapValueParser {
    /**
     * Returns null when the key is absent or its text doesn't parse as a number.
     */
    public static final Integer getIntegerValue(String str, Map<String, ?> map) {
        String obj;
        Double parseDouble;
        Object obj3 = map.get(str);
        Integer num = null;
        if (!(obj3 == null || (obj = obj3.toString()) == null || (parseDouble = StringsKt.toDoubleOrNull(obj)) == null)) {
            num = MathKt.roundToInt(parseDouble);
        }
        return num;
    }
}
