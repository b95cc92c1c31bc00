// Stand-in for the renamed reflection helper app.core.Reflector (jOOR-style `Reflect`, not served
// under this name): on(object).call(name, args...).get<T>() invokes a method found by name and
// argument count through java.lang.reflect.
package app.core

import java.lang.reflect.Method

class Reflector private constructor(private val target: Any?) {

    fun call(name: String, vararg args: Any?): Reflector {
        val obj = target ?: throw NullPointerException("Reflector target is null")
        val method = findMethod(obj.javaClass, name, args.size)
            ?: throw NoSuchMethodException("${obj.javaClass.name}.$name with ${args.size} arguments")
        method.isAccessible = true
        return Reflector(method.invoke(obj, *args))
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> get(): T = target as T

    private fun findMethod(type: Class<*>, name: String, argCount: Int): Method? {
        var c: Class<*>? = type
        while (c != null) {
            c.declaredMethods.firstOrNull { it.name == name && it.parameterTypes.size == argCount }?.let { return it }
            c = c.superclass
        }
        return null
    }

    companion object {
        @JvmStatic
        fun on(target: Any?): Reflector = Reflector(target)
    }
}
