/*
 * Reads a map entry as an Integer by parsing its string form as a double and rounding it, so "2.6"
 * gives 3. A missing key, a null value or unparsable text gives null.
 */
package app.promo.hub;

import kotlin.math.MathKt;
import kotlin.text.StringsKt;

import java.util.Map;

public abstract class MapValueParser {
    public static final Integer getIntegerValue(String key, Map<String, ?> map) {
        String text;
        Double parseDouble;
        Object value = map.get(key);
        Integer num = null;
        if (!(value == null || (text = value.toString()) == null || (parseDouble = StringsKt.toDoubleOrNull(text)) == null)) {
            num = MathKt.roundToInt(parseDouble);
        }
        return num;
    }
}
