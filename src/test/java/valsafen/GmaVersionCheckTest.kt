package valsafen

import com.google.android.gms.ads.VersionInfo
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class GmaVersionCheckTest {

    @Test
    fun childAgeTreatmentNeedsAtLeastVersion120() {
        assertTrue(runtimeGmaSdkSupportsChildAgeRestrictedTreatment(VersionInfo(1, 2, 0)))
        assertTrue(runtimeGmaSdkSupportsChildAgeRestrictedTreatment(VersionInfo(2, 0, 0)))
        assertTrue(runtimeGmaSdkSupportsChildAgeRestrictedTreatment(VersionInfo(1, 3, 0)))
        assertFalse(runtimeGmaSdkSupportsChildAgeRestrictedTreatment(VersionInfo(1, 1, 9)))
        assertFalse(runtimeGmaSdkSupportsChildAgeRestrictedTreatment(VersionInfo(0, 9, 9)))
    }
}
