/*
 * Seals telemetry JSON into JWE compact strings using a public key from the current config or a
 * bundled default. encrypt resolves the PEM and key id and reuses cachedKeyMaterial when both
 * match the last request. Otherwise it calls buildKeyMaterial, which parses the key as EC P-256 or
 * RSA and picks the matching key-management algorithm. A key that fails to build is logged and
 * replaced by the bundled one.
 */
package app.telemetry2

import app.logging.telemetryLogger
import app.tree.TreeRegistry
import com.elvelin.mediation.config.A11Config
import com.nimbusds.jose.EncryptionMethod
import com.nimbusds.jose.JWEAlgorithm
import com.nimbusds.jose.JWEHeader
import com.nimbusds.jose.JWEObject
import com.nimbusds.jose.Payload
import com.nimbusds.jose.crypto.ECDHEncrypter
import com.nimbusds.jose.crypto.RSAEncrypter
import com.nimbusds.jose.jwk.Curve
import com.nimbusds.jose.util.Base64
import config2.ConfigHolder

import java.security.KeyFactory
import java.security.interfaces.ECPublicKey
import java.security.interfaces.RSAPublicKey
import java.security.spec.X509EncodedKeySpec

/** Builds encrypters from [keyProvider]'s current [A11Config] and seals telemetry payloads (JWE). */
internal class TelemetryEncryptor(val keyProvider: ConfigHolder) : Encryptor {

    companion object {
        @Suppress("SpellCheckingInspection")
        private const val DEFAULT_TELEMETRY_PUBLIC_KEY_PEM =
            "-----BEGIN PUBLIC KEY-----\n" +
                "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAE4SelOODH1wQ3r/DymY035rr5Difz\n" +
                "anlbY0olZmcNrD2QAZ869Cbi8HadG5WQDsbsfl4miPqicV+jNuT2c8Voow==\n" +
                "-----END PUBLIC KEY-----"

        private const val FALLBACK_KID = "default2"

        /**
         * Strips the PEM armor and all whitespace, Base64-decodes the rest to X.509 DER, then
         * tries EC before RSA. An EC key on a curve other than P-256, or bytes that are neither EC
         * nor RSA, throw to the caller.
         */
        fun buildKeyMaterial(publicKeyPem: String, kid: String): KeyMaterial {
            val pem = publicKeyPem
                .replace("-----BEGIN PUBLIC KEY-----", "")
                .replace("-----END PUBLIC KEY-----", "")
                .replace(Regex("\\s"), "")
            val der = Base64.from(pem).decode()
            val spec = X509EncodedKeySpec(der)

            // A failed EC parse yields null here rather than an exception, which sends the same
            // spec on to the RSA branch.
            val ecKey =
                runCatching {
                    KeyFactory.getInstance("EC").generatePublic(spec) as ECPublicKey
                }.getOrNull()

            val (_, algorithm, encrypter) =
                if (ecKey != null) {
                    require(Curve.forECParameterSpec(ecKey.params) == Curve.P_256)
                    Triple(ecKey, JWEAlgorithm.ECDH_ES_A256KW, ECDHEncrypter(ecKey))
                } else {
                    val rsaKey = KeyFactory.getInstance("RSA").generatePublic(spec) as RSAPublicKey
                    Triple(rsaKey, JWEAlgorithm.RSA_OAEP_256, RSAEncrypter(rsaKey as RSAPublicKey))
                }

            // Content is always encrypted with A256GCM; only the key-management algorithm depends
            // on the key type.
            val enc = EncryptionMethod.A256GCM
            val header = JWEHeader.Builder(algorithm, enc).keyID(kid).build()
            return KeyMaterial(
                requestedPem = publicKeyPem,
                requestedKid = kid,
                encrypter = encrypter,
                header = header,
            )
        }
    }

    /**
     * Read once into a local on each call, so the match check and the later use see the same
     * instance. Concurrent misses may each build material, and the last write wins.
     */
    @Volatile
    var cachedKeyMaterial: KeyMaterial? = null

    override fun encrypt(json: String): String {
        val keyId =
            keyProvider.configService.config.value
                ?.telemetry
                ?.keyId
                ?.takeIf(String::isNotBlank)
        // The configured key is only used together with a configured key id.
        val configuredPem =
            keyProvider.configService.config.value
                ?.telemetry
                ?.publicKey
                ?.takeIf(String::isNotBlank)
                ?.let { String(Base64.from(it).decode(), Charsets.UTF_8) }
                ?.takeIf { keyId != null }
        val requestedPem = configuredPem ?: DEFAULT_TELEMETRY_PUBLIC_KEY_PEM
        // The configured id is used only together with a configured PEM; e.g. a set keyId with a
        // blank publicKey gives the bundled PEM with FALLBACK_KID.
        val requestedKid = keyId?.takeIf { configuredPem != null } ?: FALLBACK_KID
        val cached = cachedKeyMaterial
        val materialSource =
            if (cached != null && cached.requestedPem == requestedPem && cached.requestedKid == requestedKid) {
                cached
            } else {
                val built =
                    runCatching { buildKeyMaterial(requestedPem, requestedKid) }
                        .getOrElse { e ->
                            TreeRegistry.nullTree.telemetryLogger().error(
                                e,
                                "Invalid telemetry public key from config; using bundled key",
                            )
                            buildKeyMaterial(DEFAULT_TELEMETRY_PUBLIC_KEY_PEM, FALLBACK_KID)
                        }
                // Stored under the requested PEM and id even when the bundled key was substituted.
                // The same config then hits the cache later instead of rebuilding and logging
                // again.
                KeyMaterial(
                    requestedPem = requestedPem,
                    requestedKid = requestedKid,
                    encrypter = built.encrypter,
                    header = built.header,
                ).also { cachedKeyMaterial = it }
            }

        val jwe = JWEObject(materialSource.header, Payload(json))
        jwe.encrypt(materialSource.encrypter)
        return jwe.serialize()
    }

}
