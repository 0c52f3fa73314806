/*
 * Declares PlacementDefaults as an empty class with no members or constructor arguments.
 */
package ads.model2

class PlacementDefaults
