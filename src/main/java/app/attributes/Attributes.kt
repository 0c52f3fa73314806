/*
 * Builds an AttributesImpl with argument 0 when caseInsensitive, otherwise 1.
 */
package app.attributes

fun Attributes(caseInsensitive: Boolean = false): AttributesBuilder {
    return if (caseInsensitive) {
        AttributesImpl(0)
    } else {
        AttributesImpl(1)
    }
}
