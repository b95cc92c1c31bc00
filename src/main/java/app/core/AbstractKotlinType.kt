/*
 * Base for type objects that subclasses copy with new nullability or annotations, and that print
 * as bracketed annotations, constructor, angle-bracketed arguments and a trailing question mark
 * when nullable.
 */
package app.core

abstract class AbstractKotlinType : KotlinTypeBase(null), TestCallback, TestMarker {

    /**
     * Forwards to withNullability, so subclasses implement only that one method.
     */
    override fun makeNullableAs(nullable: Boolean): KotlinTypeBase = withNullability(nullable)

    override fun toString(): String = buildString {
        annotations.forEach {
            append("[${AnnotationRenderer.DEFAULT.renderAnnotation(it)}] ")
        }
        append(getConstructor())
        if (getArguments().isNotEmpty()) {
            getArguments().joinTo(this, separator = ", ", prefix = "<", postfix = ">")
        }
        if (isMarkedNullable()) append("?")
    }

    abstract fun withNullability(nullable: Boolean): AbstractKotlinType

    abstract fun withAnnotations(annotations: Annotations): AbstractKotlinType
}
