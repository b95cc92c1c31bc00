package app.core

sealed class FlexibleType : TypeMarker, TestListener {


    /**
     * Zero means not computed yet; a type whose hash really is 0 is recomputed on every call.
     */
    private var cachedHash = 0


    abstract fun getTypeConstructor(): TypeConstructorInfo
    abstract fun getArguments(): KotlinTypeBase
    abstract fun isMarkedNullable(): Boolean
    abstract fun getParameters(): List<TypeArgumentItem>
    abstract fun getMemberScope(): MemberScope2
    abstract fun substitute(substitutor: SubstitutionRules): FlexibleType

    final override fun equals(other: Any?): Boolean {
        // Step 1: reference equals
        if (this === other) return true

        // Step 2: instance of
        if (other !is FlexibleType) return false

        // Step 3: compare properties
        return (isMarkedNullable() == other.isMarkedNullable()) && TypeEquality.areEqual(getArguments(), other.getArguments())
    }

    final override fun hashCode(): Int {
        if (cachedHash != 0) {
            return cachedHash
        }
        cachedHash = computeHashCode()
        return cachedHash
    }

    private fun computeHashCode(): Int {
        // Some types fall back to the identity hash
        if (usesIdentityHash(this)) {
            // Any's identity hash, since the supertypes are interfaces.
            return super.hashCode()
        }

        // Compute hashcode from various properties
        var result = getTypeConstructor().hashCode()
        // Example: constructor hash 5, parameters hash 7, nullable gives (5*31+7)*31+1 = 5023.
        result = 31 * result + getParameters().hashCode()
        result = 31 * result + if (isMarkedNullable()) {
            1
        } else {
            0
        }
        return result
    }
}
