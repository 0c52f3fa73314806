package app.billing;

import com.ixtenix.felis.billing.api.InAppProduct$InAppProductType;

/**
 * Read-only view of a product: its id, type and active flag.
 */
public interface InAppProduct {
    String getId();

    InAppProduct$InAppProductType getType();

    boolean isActive();
}
