/*
 * Describes an attribute by its name and type, plus a validity check.
 */
package app.core

interface Attribute : ClassDescriptor {
    fun getName(): Name
    fun getType(): AttributeType
    fun isValid(): Boolean
}
