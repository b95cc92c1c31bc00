package app.core

/**
 * Holds requirements that are looked up by their index in the list.
 */
class RequirementTable private constructor(private val requirements: List<Requirement>) {
    /**
     * A negative or out-of-range index gives null instead of throwing.
     */
    fun getRequirement(index: Int): Requirement? = requirements.getOrNull(index)

    companion object {
        val empty = RequirementTable(emptyList())

        // Zero requirements reuse the shared empty instance rather than allocating a new one.
        fun create(table: RequirementTableProto): RequirementTable =
            if (table.requirementCount == 0) empty
            else RequirementTable(table.requirementList)
    }
}
