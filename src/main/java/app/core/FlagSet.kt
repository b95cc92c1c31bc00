/*
 * Offers two fixed flag masks, all allowed flags or none, named by class in toString.
 */
package app.core

sealed class FlagSet {
    abstract val mask: Int

    object AllFlags : FlagSet() {
        /**
         * Clears from allMask every bit set in either excluded mask.
         */
        override val mask: Int = Flags.let { (it.allMask and (it.excludedMask or it.secondExcludedMask).inv()) }
    }

    object NoFlags : FlagSet() {
        override val mask: Int = 0
    }

    override fun toString(): String {
        return this::class.java.simpleName
    }
}
