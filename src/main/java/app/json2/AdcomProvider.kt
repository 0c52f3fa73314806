/*
 * Supplies a newly constructed e_2 from get on each call; the ConfigProvider is handed in at
 * construction.
 */
package app.json2

import com.explorestack.protobuf.adcom.e_2
import providers.ConfigProvider
import providers.DependencyFactory
import providers.Provider2

class AdcomProvider(val moshi: ConfigProvider) : Provider2<e_2> {
    
    override fun get(): e_2 {
        val lazyMoshi = DependencyFactory.lazy(moshi)
        val module = e_2.a
        return e_2()
    }
}
