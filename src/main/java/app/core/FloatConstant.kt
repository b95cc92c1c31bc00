/*
 * Holds a Float constant typed as the module's built-in float type; prints value followed by
 * .toFloat().
 */
package app.core

class FloatConstant(value: Float) : ConstantValue<Float>(value) {
    override fun getType(module: ModuleDescriptor): AbstractKotlinType {
        return module.builtIns.floatType
    }

    override fun toString(): String = "$value.toFloat()"
}
