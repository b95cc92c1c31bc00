/*
 * Wraps a delegate type with its own annotations, and keeps them when the delegate is swapped.
 */
package app.core

/**
 * 委托的注释类型
 */
internal class AnnotatedDelegatedType constructor(
    delegate: AbstractKotlinType,
    override val annotations: Annotations
) : DelegatingSimpleType(delegate) {

    override fun replaceDelegate(delegate: AbstractKotlinType): AnnotatedDelegatedType {
        return AnnotatedDelegatedType(delegate, annotations)
    }
}
