/*
 * MREC ad adapter contract that adds view creation and teardown to the generic ad adapter.
 */
package com.ixtenix.inventory.navidad.ads.mrec

import android.view.View
import ads.AdViewContext
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

interface MrecAdAdapter : AdAdapter {

    /**
     * Destroy MREC present or not.
     */
    fun destroyMrec()

    fun createMrecView(context: AdViewContext): View
}
