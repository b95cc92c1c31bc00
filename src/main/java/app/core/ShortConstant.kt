/*
 * Wraps a Short constant whose type is the module's built-in short type.
 */
package app.core

class ShortConstant(value: Short) : ConstantValue<Short>(value) {
    override fun getType(module: ModuleDescriptor): AbstractKotlinType {
        return module.builtIns.shortType
    }

    override fun toString() = "$value.toShort()"
}
