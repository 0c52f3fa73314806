package app.ads.mediation

import adError.AdErrorCode
import ads.state.FetchState
import com.unity3d.ads.UnityAdsError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ErrorMapperTest {
    private val mapper = ErrorMapper()

    @Test
    fun loadErrorCodesMapToTypesAndKeepTheRawCode() {
        assertEquals(AdErrorCode.NO_FILL, mapper.mapError(52100, "x").adAdapterLoadError)
        assertEquals("52100", mapper.mapError(52100, "x").errorCode)
        assertEquals(AdErrorCode.SDK_INVALID_REQUEST, mapper.mapError(52104, null).adAdapterLoadError)
        // Unknown codes: a "not ready" message means no fill, anything else an internal error.
        assertEquals(AdErrorCode.NO_FILL, mapper.mapError(1, "ad not ready yet").adAdapterLoadError)
        assertEquals(AdErrorCode.SDK_INTERNAL_ERROR, mapper.mapError(1, "boom").adAdapterLoadError)
        assertEquals(AdErrorCode.OTHER, mapper.mapError(null, "x").adAdapterLoadError)
        assertNull(mapper.mapError(null, "x").errorCode)
    }

    @Test
    fun showErrorCodesMapToShowKinds() {
        assertEquals(1, mapper.mapShowError(52201, "m").code)
        assertEquals(2, mapper.mapShowError(52200, "m").code)
        assertEquals(3, mapper.mapShowError(2, "m").code)
        assertEquals(4, mapper.mapShowError(7, "m").code)
    }

    @Test
    fun failedInitializationReportsTheSdkErrorCodeAndMessage() {
        val results = mutableListOf<Any?>()
        InitializationCallbackAdapter { it: Any? -> results += it }.onInitializationComplete(UnityAdsError(7, "init failed"))
        val failed = results.single() as FetchState.Loaded
        assertEquals("7", failed.payload)
        assertEquals("init failed", failed.token)
    }
}
