/*
 * Holds five int arrays of attribute ids as public constants; being arrays, their elements stay
 * writable, so a change made by any caller is seen by all.
 */
package app.styles;

// Styleable attribute id arrays.
public abstract class AttrIds {
    public static final int[] attrs1 = new int[]{16842960, 2130968941, 2130969000, 2130969010, 2130969187, 2130969470, 2130969471, 2130969472, 2130969473, 2130969474, 2130969526};
    public static final int[] attrs2 = new int[]{16842755, 16843245, 2130968644, 2130969416};
    public static final int[] attrs3 = new int[]{16844014, 2130968578, 2130969358, 2130969828};
    public static final int[] attrs4 = new int[]{2130969638};
    public static final int[] attrs5 = new int[]{16842753, 16842960, 2130969533};
}
