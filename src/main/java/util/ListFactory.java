package util;

import java.util.ArrayList;

/**
 * The list that a compiled service lookup fills, made once the lookup's iterator was checked.
 */
public final class ListFactory {

    private ListFactory() {
    }

    /**
     * A new empty list; [checked] is the value that the lookup got from [expression], which must
     * not be null.
     */
    public static ArrayList newList(Object checked, String expression) {
        if (checked == null) {
            throw new NullPointerException(expression + " must not be null");
        }
        return new ArrayList();
    }
}
