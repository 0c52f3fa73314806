/*
 * Flattens a set of LibraryVersion entries into one string when constructed and keeps that string
 * alongside a TypedDelegate.
 */
package app.delegate;

import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionList {
    public final String libraryVersions;
    public final TypedDelegate context;

    public LibraryVersionList(Set<LibraryVersion> versions, TypedDelegate context) {
        // The string is built once here, so later changes to the set are not reflected; a null set
        // throws when iterator() is called.
        this.libraryVersions = toVersionString(versions);
        this.context = context;
    }

    // Joins the entries as "name/version", separated by spaces.
    public static String toVersionString(Set<LibraryVersion> versions) {
        StringBuilder sb = new StringBuilder();
        Iterator it = versions.iterator();
        while (it.hasNext()) {
            LibraryVersion version = (LibraryVersion) it.next();
            sb.append(version.libraryName);
            sb.append('/');
            sb.append(version.version);
            // The space goes only between entries, so {a/1, b/2} yields "a/1 b/2" with no trailing
            // space, and an empty set yields "". Order follows the set's iterator.
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }
}
