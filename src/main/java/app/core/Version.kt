/*
 * Holds a version as a list of ints, reading the first three as major, minor and patch (-1 when
 * absent) and the rest as extras. Comparison, compatibility checks, hashing and printing all work
 * from these fields.
 */
package app.core

abstract class Version(
    vararg val numbers: Int
) {

    val major: Int = numbers.getOrNull(0) ?: -1
    val minor: Int = numbers.getOrNull(1) ?: -1
    private val patch: Int = numbers.getOrNull(2) ?: -1
    private val extras: List<Int> = if (numbers.size > 3) {
        numbers.drop(3)
    } else {
        listOf()
    }

    fun isAtLeast(major: Int, minor: Int, patch: Int): Boolean {
        return when {
            this.major > major -> true
            this.major < major -> false
            this.minor > minor -> true
            this.minor < minor -> false
            else -> this.patch >= patch
        }
    }

    fun isAtLeast(version: Version): Boolean = isAtLeast(version.major, version.minor, version.patch)

    protected fun isCompatibleWith(ourVersion: Version): Boolean {
        return when {
            // For major 0 the minors must match exactly; otherwise the majors must match and our
            // minor may be newer, so 1.2 is compatible with 1.5 but 0.2 is not compatible with
            // 0.3.
            major == 0 -> ourVersion.major == 0 && minor == ourVersion.minor
            else -> major == ourVersion.major && minor <= ourVersion.minor
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other == null || javaClass != other.javaClass) return false
        other as Version
        return major == other.major && minor == other.minor && patch == other.patch && extras == other.extras
    }

    override fun hashCode(): Int {
        var result = major
        result += 31 * result + minor
        result += 31 * result + patch
        result += 31 * result + extras.hashCode()
        return result
    }

    /**
     * Stops at the first -1, so (1, -1, 3) prints "1" and an empty list prints "unknown".
     */
    override fun toString() = numbers.takeWhile { it != -1 }  // -1 being used for "unknown" version
        .takeIf { it.isNotEmpty() }
        ?.joinToString(".") ?: "unknown"
}
