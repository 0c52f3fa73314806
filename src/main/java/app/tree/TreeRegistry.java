/*
 * Static shared state: a default Logger2, a planted list, and a volatile Tree array that starts
 * empty.
 */
package app.tree;

import java.util.ArrayList;

public abstract class TreeRegistry {
    public static final Logger2 nullTree = new Logger2();
    public static final ArrayList planted = new ArrayList();
    public static volatile Tree[] treeArray = new Tree[0];
}
