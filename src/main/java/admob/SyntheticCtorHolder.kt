/*
 * Declares an empty private class, visible only within this file.
 */
package admob

private class SyntheticCtorHolder
