package app.ads.callback

/**
 * Test device settings handed to the compliance setup; none are given by default.
 */
class TestDeviceConfig
