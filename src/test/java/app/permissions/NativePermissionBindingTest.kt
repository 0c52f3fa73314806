package app.permissions

import android.Manifest
import androidx.fragment.app.FragmentActivity
import app.engine.bridge.EngineListener
import json.JsonParserImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import permission.PermissionRequesterImpl

@RunWith(RobolectricTestRunner::class)
class NativePermissionBindingTest {
    @Test
    fun microphoneStateIsReadAndAGrantedRequestIsReportedToEngine() {
        val sent = mutableListOf<String>()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).create().get()
        val engine = object : EngineListener {
            override fun sendMessage(objectName: String, methodName: String, data: String) {
                sent += "$objectName.$methodName $data"
            }
        }
        val binding = NativePermissionBinding(engine, PermissionRequesterImpl(activity), JsonParserImpl())
        binding.attach(activity)
        assertEquals(1, binding.getPermissionState("microphone"))

        shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        binding.requestCrucialPermission("microphone", false, false)

        assertEquals(listOf("NativeInterface._OnPermissionRequestResult {\"microphone\":0}", "NativeInterface._NativeDialogCancelled "), sent)
    }
}
