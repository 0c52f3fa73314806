/*
 * Single lookup from one X509Certificate to another X509Certificate.
 */
package xr;

import java.security.cert.X509Certificate;

public interface TrustRootIndex {

    X509Certificate findByIssuerAndSignature(X509Certificate x509Certificate);
}
