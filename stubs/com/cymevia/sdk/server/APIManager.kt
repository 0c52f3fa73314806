// Stand-in for the ad SDK's server client (the SDK and its server are not served): holds nothing.
package com.cymevia.sdk.server

open class APIManager
