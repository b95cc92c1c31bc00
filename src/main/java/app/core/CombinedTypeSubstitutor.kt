/*
 * Chains two type substitutors into one that applies both in order: annotations and top-level
 * types pass through the first and then the second, and key lookups ask the first before falling
 * back to the second.
 */
package app.core

internal class CombinedTypeSubstitutor private constructor(
    private val first: TypeSubstitutor,
    private val second: TypeSubstitutor
) : TypeSubstitutor() {
    /**
     * This is always false, because combine builds this class only when neither part is empty.
     */
    override val isEmpty: Boolean get() = false

    override val approximateCapturedTypes: Boolean
        get() = first.approximateCapturedTypes || second.approximateCapturedTypes

    override val approximateContravariantCapturedTypes: Boolean
        get() = first.approximateContravariantCapturedTypes || second.approximateContravariantCapturedTypes

    override fun substitute(annotations: Annotations): Annotations {
        return second.substitute(first.substitute(annotations))
    }

    /**
     * When both substitutors map the same key, the first one wins.
     */
    override operator fun get(key: FlexibleType): TypeProjection? =
        first[key] ?: second[key]

    override fun prepareTopLevelType(topLevelType: FlexibleType, position: TypePosition): FlexibleType =
        second.prepareTopLevelType(first.prepareTopLevelType(topLevelType, position), position)

    companion object {
        @JvmStatic
        fun combine(
            first: TypeSubstitutor,
            second: TypeSubstitutor
        ): TypeSubstitutor =
            if (first.isEmpty) second
            else if (second.isEmpty) first
            else CombinedTypeSubstitutor(first, second)
    }
}
