/*
 * Creates flexible types from a proto, an identifier and lower and upper bounds; the nested object
 * implements it by throwing IllegalArgumentException on every call.
 */
package app.core

interface FlexibleTypeFactory {
    fun createFlexibleType(
        proto: ProtoType,
        flexibleId: String,
        lowerBound: AbstractKotlinType,
        upperBound: AbstractKotlinType
    ): FlexibleType

    object UnusedFlexibleTypeFactory : FlexibleTypeFactory {
        override fun createFlexibleType(
            proto: ProtoType,
            flexibleId: String,
            lowerBound: AbstractKotlinType,
            upperBound: AbstractKotlinType
        ): FlexibleType {
            throw IllegalArgumentException("This method should not be used.")
        }
    }
}
