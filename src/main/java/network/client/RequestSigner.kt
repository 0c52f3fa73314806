/*
 * Makes signature parameters for a payload; the timestamp defaults to the current millisecond
 * time.
 */
package network.client

import app.signing.SignatureType

interface RequestSigner {
    suspend fun generateSignatureParams(
        signaturePayload: SignatureType,
        timestamp: Long = System.currentTimeMillis(),
    ): Map<String, Any>
}
