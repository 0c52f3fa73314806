/*
 * Holds only an empty companion object; the private constructor stops any instance being made.
 */
package billing.core

internal class CompanionHolder private constructor() {

    companion object
}
