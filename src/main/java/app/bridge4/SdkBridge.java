/*
 * Marker interface that adds no members beyond those inherited from Base.
 */
package app.bridge4;

import component.Base;

public interface SdkBridge extends Base {
}
