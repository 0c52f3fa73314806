/*
 * Immutable request-params value built around one UB unique id. equals, hashCode and toString all
 * depend only on that id, so two instances with equal ids, or with both ids null, compare equal
 * and hash alike.
 */
package app.adrequest;

import dramerex.v_2;

import com.smaato.sdk.core.ad.AdRequestParams;

public final class AdRequestParamsImpl extends AdRequestParams {
    public final String ubUniqueId;

    public AdRequestParamsImpl(String ubUniqueId) {
        this.ubUniqueId = ubUniqueId;
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (o == this) {
            return true;
        }
        // Any AdRequestParams is accepted and compared through its getter, so equality can hold
        // across different implementations of the base type.
        if (!(o instanceof AdRequestParams)) {
            return equals;
        }
        String ownId = this.ubUniqueId;
        String otherId = ((AdRequestParams)o).getUBUniqueId();
        if (ownId == null) {
            equals = otherId == null;
        } else {
            equals = ownId.equals(otherId);
        }
        return equals;
    }

    @Override
    public final String getUBUniqueId() {
        return this.ubUniqueId;
    }

    @Override
    public int hashCode() {
        String id = this.ubUniqueId;
        // A null id hashes as 0 before the XOR with the constant, which matches the
        // null-equals-null case in equals.
        return ((id == null ? 0 : id.hashCode())) ^ 1000003;
    }

    @Override
    public String toString() {
        String ubUniqueId = this.ubUniqueId;
        return v_2.q(new StringBuilder("AdRequestParams{UBUniqueId="), ubUniqueId, "}");
    }
}
