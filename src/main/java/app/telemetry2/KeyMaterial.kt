/*
 * Pairs a requested PEM and key id with the JWE encrypter and header built for them.
 */
package app.telemetry2

import com.nimbusds.jose.JWEEncrypter
import com.nimbusds.jose.JWEHeader

internal data class KeyMaterial(
    val requestedPem: String,
    val requestedKid: String,
    val encrypter: JWEEncrypter,
    val header: JWEHeader,
)
