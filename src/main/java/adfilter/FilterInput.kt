package adfilter

import adsettings.IbaState
import app.legislation.ValidationResult

/** What the ad filter rules check for one adapter before a load. */
class FilterInput {
    @JvmField var adapterId: String = ""
    @JvmField var sdkInitialized = false
    /** The IBA setting the adapter's SDK was initialized with, and the current one. */
    @JvmField var initializedWithIba = false
    @JvmField var ibaState: IbaState = IbaState.IBA_NOT_SET
    /** The age gate result. */
    @JvmField var pelneFenResult: ValidationResult? = null
    @JvmField var loadCount = 0
    @JvmField var loadCap = 0
    @JvmField var storedCount = 0
    @JvmField var storageLimit = 0
    /** The ad format and the ad network of the adapter. */
    @JvmField var format: String? = null
    @JvmField var network: String? = null
}
