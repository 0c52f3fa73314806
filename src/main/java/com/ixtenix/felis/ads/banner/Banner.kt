package com.ixtenix.felis.ads.banner

/** A banner ad; [AdjustableBanner] adds loading with callbacks. Nothing else calls a member of it. */
interface Banner
