package com.ixtenix.felis.core.info

import android.content.Context
import android.net.Uri
import di.CoreComponentImpl
import dimodule.CoreModule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import startup.FelisCore

@RunWith(RobolectricTestRunner::class)
class CommonDataContentProviderTest {

    @Test
    fun servesTheSdkVersionAndTheUidThatOtherAppsReadAsRowTwo() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("FelisCore", Context.MODE_PRIVATE).edit()
            .putString("PreferencesUidProvider.uid", "0123456789abcdef0123456789abcdef").commit()
        FelisCore.component = CoreComponentImpl(CoreModule(), app, app)
        val authority = "${app.packageName}.o7common.contentprovider"
        val provider = Robolectric.buildContentProvider(CommonDataContentProvider::class.java).create(authority).get()

        val rows = mutableMapOf<Int, String?>()
        provider.query(Uri.parse("content://$authority/data"), arrayOf("id", "value"), null, null, null)!!.use {
            while (it.moveToNext()) rows[it.getInt(0)] = it.getString(1)
        }

        assertEquals(mapOf(1 to "34.4.0", 2 to FelisCore.getAppInfo().getUid()), rows)
        assertEquals("0123456789abcdef0123456789abcdef", rows[2])
        assertEquals("vnd.android.cursor.item/data", provider.getType(Uri.parse("content://$authority/data/2")))
    }
}
