/*
 * Wraps another type and always reports it as not nullable; replacing the delegate rewraps it, so
 * the marking persists.
 */
package app.core

private class DefinitelyNotNullType(delegate: AbstractKotlinType) : DelegatingSimpleType(delegate) {
    override fun replaceDelegate(delegate: AbstractKotlinType): DefinitelyNotNullType {
        return DefinitelyNotNullType(delegate)
    }

    /**
     * Returns false whatever the delegate says.
     */
    override fun isMarkedNullable(): Boolean = false
}
