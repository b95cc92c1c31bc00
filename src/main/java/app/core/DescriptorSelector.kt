package app.core

/**
 * Ties and incomparable pairs keep the earlier candidate. Empty input fails at the final non-null
 * assertion.
 */
fun selectMostSpecific(descriptors: Collection<MemberDescriptor>): MemberDescriptor {
    assert(descriptors.isNotEmpty())
    var mostSpecific: MemberDescriptor? = null
    for (candidate in descriptors) {
        if (mostSpecific != null) {
            val result = SpecificityComparator.compare(mostSpecific.specificity(), candidate.specificity())
            // Keep the current one when the two are not comparable or it is at least as specific
            if (result == null || result >= 0) continue
        }
        mostSpecific = candidate
    }
    return mostSpecific!!
}
