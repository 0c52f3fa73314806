/*
 * Extends AdAdapter with showing a full-page ad in an Activity, reporting through an
 * AdShowCallback.
 */
package com.ixtenix.inventory.navidad.core.adapters;

import android.app.Activity;

import ads2.AdShowCallback;

public interface FullpageAdAdapter extends AdAdapter {
    void showFullpageAd(Activity activity, AdShowCallback callback);
}
