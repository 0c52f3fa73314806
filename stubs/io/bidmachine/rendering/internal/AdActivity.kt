// Stand-in for the BidMachine SDK's rendering ad activity (the SDK isn't served): a plain Activity.
package io.bidmachine.rendering.internal

import android.app.Activity

class AdActivity : Activity()
