package device.time

/**
 * The current time in milliseconds as the app trusts it, whatever the user set the clock to.
 */
interface DeviceTime {
    fun now(): Long
}
