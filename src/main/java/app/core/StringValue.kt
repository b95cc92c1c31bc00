/*
 * A string constant whose type comes from the module's built-in string type.
 */
package app.core

class StringValue(value: String) : TypedConstant<String>(value) {
    override fun getType(module: ModuleInfo): AbstractKotlinType {
        return module.builtIns.stringType
    }

    override fun toString(): String = "\"${value}\""
}
