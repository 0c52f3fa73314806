/*
 * Rewarded ads reuse the full-page adapter contract without adding anything.
 */
package com.ixtenix.inventory.navidad.ads.rewarded

import com.ixtenix.inventory.navidad.core.adapters.FullpageAdAdapter

interface RewardedAdAdapter : FullpageAdAdapter
