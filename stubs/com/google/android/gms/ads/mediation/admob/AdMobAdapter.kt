// Stand-in for the Google Mobile Ads SDK's own AdMob adapter (not served): its class name keys the AdMob network extras.
package com.google.android.gms.ads.mediation.admob

class AdMobAdapter
