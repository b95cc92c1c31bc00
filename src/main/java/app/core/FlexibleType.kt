/*
 * Defines a sealed type abstraction whose equality compares nullability and arguments through
 * TypeEquality, with a lazily cached hash built only from nullability, so equal instances always
 * share a hash.
 */
package app.core

sealed class FlexibleType : TypeMarker, TestListener {


    /**
     * Zero means the hash has not been computed yet.
     */
    private var cachedHash = 0


    abstract fun getTypeConstructor(): TypeConstructorInfo
    abstract fun getArguments(): KotlinTypeBase
    abstract fun isMarkedNullable(): Boolean
    abstract fun getParameters(): List<TypeArgumentItem>
    abstract fun getMemberScope(): MemberScope2
    abstract fun substitute(substitutor: SubstitutionRules): FlexibleType

    /**
     * Final, so subclasses keep this comparison and it stays consistent with hashCode.
     */
    final override fun equals(other: Any?): Boolean {
        // Step 1: reference equals
        if (this === other) return true

        // Step 2: instance of
        if (other !is FlexibleType) return false

        // Step 3: compare properties
        return (isMarkedNullable() == other.isMarkedNullable()) && TypeEquality.areEqual(getArguments(), other.getArguments())
    }

    final override fun hashCode(): Int {
        // A computed hash of 0 (non-nullable) is never kept as cached, so those instances
        // recompute it on every call.
        if (cachedHash != 0) {
            return cachedHash
        }
        cachedHash = computeHashCode()
        return cachedHash
    }

    private fun computeHashCode(): Int {
        // Compute hashcode only from properties that equals compares
        var result = 0
        // Example: nullable gives 0*31+1 = 1.
        result = 31 * result + if (isMarkedNullable()) {
            1
        } else {
            0
        }
        return result
    }
}
