/*
 * Returns the first AdQualityService from a one-element sequence holding a new quality holder. Any
 * Throwable raised while building that sequence is rethrown as ServiceConfigurationError, keeping
 * the same message and cause.
 */
package ads.wiring2

import ads.quality.AdQualityService
import ads.quality.ironsource.IronSourceAdQualityHolder
import inject.Provider2
import java.util.ServiceConfigurationError

class ServiceIteratorProvider : Provider2 {
    override fun get() =
        try {
            sequenceOf<AdQualityService>(
                IronSourceAdQualityHolder(),
            ).iterator()
        } catch (t: Throwable) {
            throw ServiceConfigurationError(t.message, t)
        }.asSequence().first()
}
