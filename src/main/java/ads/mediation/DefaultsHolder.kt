/*
 * Declares a class with no members, constructor parameters or state.
 */
package ads.mediation

class DefaultsHolder
