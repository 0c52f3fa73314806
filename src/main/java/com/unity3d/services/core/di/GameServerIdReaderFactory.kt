/*
 * Creates a GameServerIdReader backed by the JsonStorage registered under PUBLIC. The
 * developer-consent and mediation factories use the same storage name.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.configuration.GameServerIdReader
import com.unity3d.services.core.misc.JsonStorage

internal class GameServerIdReaderFactory(
    private val serviceRegistry: ServicesRegistry
    ): () -> GameServerIdReader {
    override fun invoke(): GameServerIdReader {
        return GameServerIdReader(
            serviceRegistry.resolveService(ServiceKey("PUBLIC", JsonStorage::class))
        )
    }
}
