/*
 * Declares an empty class with no fields or behavior.
 */
package image.source

class DefaultArgs
