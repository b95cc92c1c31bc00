/*
 * Wraps a value and takes equality, hash and text from that value alone. As a result, wrappers of
 * different subclasses holding equal values compare equal.
 */
package app.core

abstract class ValueWrapper<T>(open val value: T) {
    abstract fun resolveType(moduleDescriptor: ModuleDescriptor): FlexibleType

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return value == (other as? ValueWrapper<*>)?.value
    }

    override fun hashCode(): Int = value?.hashCode() ?: 0

    override fun toString(): String = value.toString()
}
