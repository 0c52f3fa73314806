/*
 * Holds no members, and the private constructor prevents instances outside the class.
 */
package ads2

class Constants private constructor()
