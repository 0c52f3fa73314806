package app.compat

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.module.GlideModule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CompatHelperTest {
    /** A Glide module named in the manifest, with a no-argument constructor. */
    class ManifestModule : GlideModule {
        override fun applyOptions(context: Context, builder: GlideBuilder) {}
        override fun registerComponents(context: Context, glide: Glide, registry: Registry) {}
    }

    /** A module class that instantiates is loaded and handed back. */
    @Test
    fun aGlideModuleByItsClassNameIsLoaded() {
        val module = CompatHelper.loadGlideModule(ManifestModule::class.java.name)

        assertEquals(ManifestModule::class.java, module.javaClass)
    }
}
