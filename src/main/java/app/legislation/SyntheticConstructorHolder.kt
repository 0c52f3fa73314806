/*
 * Declares a class with only a private constructor, so it cannot be instantiated from outside.
 */
package app.legislation

class SyntheticConstructorHolder private constructor()
