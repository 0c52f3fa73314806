// Stand-in for the RenlaRix ads SDK's bidding-token listener (the SDK is not served): it hands on the token or the failure.
package com.renlarix.sdk.internal

interface TokenGeneratorListener {
    fun onTokenGenerated(token: String)

    fun onTokenGenerationFailed(error: String)
}
