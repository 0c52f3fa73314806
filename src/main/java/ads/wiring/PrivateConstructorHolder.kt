/*
 * The constructor is private, so no code outside this class can create instances.
 */
package ads.wiring

class PrivateConstructorHolder private constructor()
