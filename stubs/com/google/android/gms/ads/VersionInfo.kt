// Stand-in for the Google Mobile Ads SDK (not served): a version as major, minor and micro numbers.
package com.google.android.gms.ads

class VersionInfo(val majorVersion: Int, val minorVersion: Int, val microVersion: Int) {
    override fun toString(): String = "$majorVersion.$minorVersion.$microVersion"
}
