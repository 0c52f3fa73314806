// Stand-in for the Play Games SDK's internals (not served), under the names the sign-in code calls: zzbw.zza starts
// the SDK with the app's context, zzem is the players client over it, whose current player is the one that PlayGames'
// sign-in client signed in for that app (the device's Google account's player).
package com.google.android.gms.internal.games_v2

import android.content.Context
import com.google.android.gms.games.PlayGames
import com.google.android.gms.games.Player
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object zzbw {
    private var context: Context? = null
    fun zza(context: Context) { this.context = context.applicationContext }
    fun zzb() {}
    fun zzc(): Context = checkNotNull(context) { "Play Games SDK not started" }
}

object zzaq {
    fun zza(context: Context): Context = context
}

class zzem(private val context: Context) {
    val currentPlayer: Task<Player> get() =
        PlayGames.player(context)?.let { Tasks.forResult(it) } ?: PlayGames.notSignedIn()
}
