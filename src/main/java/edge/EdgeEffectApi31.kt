package edge

import android.widget.EdgeEffect

/** The pull distance calls that EdgeEffect has from API 31. */
object EdgeEffectApi31 {
    @JvmStatic
    fun onPullDistance(effect: EdgeEffect, deltaDistance: Float, displacement: Float): Float = effect.onPullDistance(deltaDistance, displacement)

    @JvmStatic
    fun getDistance(effect: EdgeEffect): Float = effect.distance
}
