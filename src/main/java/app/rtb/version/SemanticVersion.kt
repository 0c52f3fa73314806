/*
 * Models a major.minor.patch version with an optional pre-release tag, read from text by parse and
 * written back by toString. Ordering goes through numericValue, a packed BigInteger computed by
 * SwitchProvider kind 0, while equals and hashCode compare the three numbers directly; the
 * pre-release tag takes part in neither.
 */
package app.rtb.version

import java.math.BigInteger
import java.util.regex.Pattern
import util.LazyFactory

class SemanticVersion(
    val major: Int,
    val minor: Int,
    val patch: Int,
    val preRelease: String
) : Comparable<SemanticVersion> {

    @JvmField
    val numericValue = LazyFactory.create(SwitchProvider(this, 0))

    /**
     * Compares the packed values, so 1.0.0-beta and 1.0.0 rank as equal.
     */
    override fun compareTo(other: SemanticVersion): Int =
        (numericValue.value as BigInteger).compareTo(other.numericValue.value as BigInteger)

    override fun equals(other: Any?): Boolean {
        if (other !is SemanticVersion) return false
        return major == other.major &&
               minor == other.minor &&
               patch == other.patch
    }

    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + major
        result = 31 * result + minor
        result = 31 * result + patch
        return result
    }

    override fun toString(): String {
        val pre = preRelease
        val suffix = if (pre.isNotBlank()) "-$pre" else ""
        return "$major.$minor.$patch$suffix"
    }

    companion object {
        @JvmField
        val UNKNOWN = SemanticVersion(0, 0, 0, "")

        @JvmField
        val VERSION_0_1_0 = SemanticVersion(0, 1, 0, "")

        @JvmField
        val VERSION_1_0 = SemanticVersion(1, 0, 0, "")

        @JvmField
        val CURRENT = VERSION_1_0

        @JvmStatic
        fun parse(version: String?): SemanticVersion? {
            if (version == null || version.isBlank()) return null

            // Minor and patch are both required, so "1.0" does not match; "2.10.3-rc1" yields 2,
            // 10, 3 and "rc1".
            val matcher = Pattern.compile("(\\d+)(?:\\.(\\d+))(?:\\.(\\d+))(?:-(.+))?")
                .matcher(version)
            if (!matcher.matches()) return null

            // Digit runs too large for Int make toInt throw NumberFormatException rather than
            // return null.
            val major = matcher.group(1)?.toInt() ?: return null
            val minor = matcher.group(2)?.toInt() ?: return null
            val patch = matcher.group(3)?.toInt() ?: return null
            val preRelease = matcher.group(4) ?: ""

            return SemanticVersion(major, minor, patch, preRelease)
        }
    }
}
