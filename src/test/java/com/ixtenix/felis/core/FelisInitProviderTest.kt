package com.ixtenix.felis.core

import di.CoreComponent
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import startup.FelisCore

@RunWith(RobolectricTestRunner::class)
class FelisInitProviderTest {

    @Test
    fun processStartBuildsTheCoreComponent() {
        // Android creates the manifest's providers at process start; Robolectric leaves that to the caller.
        Robolectric.setupContentProvider(FelisInitProvider::class.java, "com.ixtenix.felis.felisinitprovider")
        val component = CoreComponent.instance
        assertNotNull(component)
        assertSame(component, FelisCore.component)
    }
}
