/*
 * ArrayList of strings whose lookup and remove-by-object methods return a not-found answer (false
 * or -1) for any argument that is not a String. For example, contains(null) and indexOf(null)
 * report not found even if null was added to the list.
 */
package app.network6;

import java.util.ArrayList;

public final class StringOnlyArrayList extends ArrayList<String> {
    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof String) {
            return super.contains((String) obj);
        }
        return false;
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof String) {
            return super.indexOf((String) obj);
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof String) {
            return super.lastIndexOf((String) obj);
        }
        return -1;
    }

    @Override
    public final boolean remove(Object obj) {
        if (obj instanceof String) {
            return super.remove((String) obj);
        }
        return false;
    }
}
