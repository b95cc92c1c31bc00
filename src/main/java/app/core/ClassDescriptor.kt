/*
 * Describes a class: whether it is sealed, its properties by name, and its constructors.
 */
package app.core

interface ClassDescriptor : JavaElement {

    val isSealed: Boolean

    fun getPropertyByName(name: QualifiedName): ClassMember?

    fun getConstructors(): Collection<ClassMember>

}
