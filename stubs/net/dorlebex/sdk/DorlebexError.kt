// Stand-in for the ad network SDK's error (the SDK is not served).
package net.dorlebex.sdk

class DorlebexError(val code: Int, val message: String)
