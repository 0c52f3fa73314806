// Stand-in for the BidMachine SDK (not served): an ad's format, which a placement's configuration names.
package io.bidmachine

abstract class AdFormat
