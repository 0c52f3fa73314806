package app.math

import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.sqrt

/** The standard normal distribution. */
object NormalDistribution {
    /** The complementary error function, with a relative error below 1.2e-7. */
    fun erfc(x: Double): Double {
        val z = abs(x)
        val t = 1.0 / (1.0 + 0.5 * z)
        val r = t * exp(
            -z * z - 1.26551223 + t * (1.00002368 + t * (0.37409196 + t * (0.09678418 +
                t * (-0.18628806 + t * (0.27886807 + t * (-1.13520398 + t * (1.48851587 +
                t * (-0.82215223 + t * 0.17087277))))))))
        )
        return if (x >= 0.0) r else 2.0 - r
    }

    /** P(Z <= z). */
    fun cdf(z: Double): Double = 0.5 * erfc(-z / sqrt(2.0))

    /** The z with cdf(z) = p, for p in (0, 1), by rational approximation refined with one Halley step. */
    fun quantile(p: Double): Double {
        require(p > 0.0 && p < 1.0) { "p must be in (0, 1), got $p" }
        val q = minOf(p, 1.0 - p)
        val x = if (q < 0.02425) {
            val s = sqrt(-2.0 * ln(q))
            (((((-7.784894002430293e-3 * s - 3.223964580411365e-1) * s - 2.400758277161838) * s -
                2.549732539343734) * s + 4.374664141464968) * s + 2.938163982698783) /
                ((((7.784695709041462e-3 * s + 3.224671290700398e-1) * s + 2.445134137142996) * s +
                    3.754408661907416) * s + 1.0)
        } else {
            val s = q - 0.5
            val r = s * s
            (((((-3.969683028665376e1 * r + 2.209460984245205e2) * r - 2.759285104469687e2) * r +
                1.383577518672690e2) * r - 3.066479806614716e1) * r + 2.506628277459239) * s /
                (((((-5.447609879822406e1 * r + 1.615858368580409e2) * r - 1.556989798598866e2) * r +
                    6.680131188771972e1) * r - 1.328068155288572e1) * r + 1.0)
        }
        val e = cdf(x) - q
        val u = e * sqrt(2.0 * Math.PI) * exp(x * x / 2.0)
        val refined = x - u / (1.0 + x * u / 2.0)
        return if (p == q) refined else -refined
    }
}
