/*
 * Wraps a raw Kotlin value in the matching ConstantValue. Boxed primitives and strings map
 * one-to-one, primitive arrays become an ArrayValue whose element type is looked up later from a
 * module's built-ins, null becomes NullValue, and any other type gives null.
 */
package app.core

object AnnotationValueFactory {

    fun createValue(o: Any?): ConstantValue<*>? {
        return when (o) {
            is Byte -> ByteValue(o)
            is Short -> ShortValue(o)
            is Int -> IntValue(o)
            is Long -> LongValue(o)
            is Char -> CharValue(o)
            is Float -> FloatValue(o)
            is Double -> DoubleValue(o)
            is Boolean -> BooleanValue(o)
            is String -> StringValue(o)

            is ByteArray -> createArrayValue(o.toList(), PrimitiveType.BYTE)
            is ShortArray -> createArrayValue(o.toList(), PrimitiveType.SHORT)
            is IntArray -> createArrayValue(o.toList(), PrimitiveType.INT)
            is LongArray -> createArrayValue(o.toList(), PrimitiveType.LONG)
            is CharArray -> createArrayValue(o.toList(), PrimitiveType.CHAR)
            is FloatArray -> createArrayValue(o.toList(), PrimitiveType.FLOAT)
            is DoubleArray -> createArrayValue(o.toList(), PrimitiveType.DOUBLE)
            is BooleanArray -> createArrayValue(o.toList(), PrimitiveType.BOOLEAN)

            null -> NullValue()
            else -> null
        }
    }

    private fun createArrayValue(list: List<*>, componentType: PrimitiveType): ArrayValue {
        // Each element goes back through createValue, and mapNotNull drops any element that has no
        // wrapper. For example, IntArray(1, 2) gives IntValue(1) and IntValue(2) with an INT
        // component type, which is resolved only when the lambda runs for a module.
        return ArrayValue(list.toList().mapNotNull { createValue(it) }) { module ->
            module.builtIns.getPrimitiveKotlinType(componentType)
        }
    }

    /**
     * Takes elements that are already wrapped, and returns the given type for every module.
     */
    fun createTypedArrayValue(value: List<ConstantValue<*>>, type: KotlinType): ArrayValue {
        return ArrayValue(value) { type }
    }
}
