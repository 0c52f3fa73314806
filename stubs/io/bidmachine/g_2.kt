// Stand-in for a BidMachine SDK class (the SDK isn't served): the callback through which the SDK follows one
// network ad; the project only passes it on.
package io.bidmachine

open class g_2
