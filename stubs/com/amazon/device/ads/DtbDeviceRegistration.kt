// Stand-in for the Amazon Publisher Services SDK, which isn't served: only the member that the project calls.
package com.amazon.device.ads

object DtbDeviceRegistration {
    @JvmStatic fun a() {}
}
