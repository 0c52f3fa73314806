/*
 * Marker interface that adds no members beyond those inherited from Base.
 */
package app.referrer;

import component.Base;

public interface InstallReferrerModule extends Base {
}
