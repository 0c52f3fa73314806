/*
 * Abstract type with one method mapping a list and a string to a list, plus a static d_2 field.
 */
package xr;

import java.util.List;

public abstract class CertificateChainCleaner {
    public static final d_2 a = new d_2(null);

    public abstract List a(List list, String str);
}
