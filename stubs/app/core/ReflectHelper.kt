// Stand-in for two renamed copies of a jOOR-style reflection helper (not served under these names):
// ReflectHelper.on(obj).call(name).get() / .callWithArgs(name, args...).get() / .set(field, value) and
// Reflect.on(obj).method(name).call(). Methods are found by name and argument count through
// java.lang.reflect, up the class chain, non-public ones included; fields likewise.
package app.core

import java.lang.reflect.Field
import java.lang.reflect.Method

class ReflectHelper private constructor(private val target: Any?) {

    fun call(name: String): ReflectHelper = callWithArgs(name)

    fun callWithArgs(name: String, vararg args: Any?): ReflectHelper {
        val obj = target ?: throw NullPointerException("no object to call $name on")
        val method = findMethod(obj.javaClass, name, args.size)
            ?: throw NoSuchMethodException("${obj.javaClass.name}.$name with ${args.size} argument(s)")
        method.isAccessible = true
        return ReflectHelper(method.invoke(obj, *args))
    }

    /** Sets the named field of the wrapped object (declared on its class or a superclass). */
    fun set(name: String, value: Any?): ReflectHelper {
        val obj = target ?: throw NullPointerException("no object to set $name on")
        val field = findField(obj.javaClass, name) ?: throw NoSuchFieldException("${obj.javaClass.name}.$name")
        field.isAccessible = true
        field.set(obj, value)
        return this
    }

    fun get(): Any? = target

    companion object {
        @JvmStatic
        fun on(target: Any?): ReflectHelper = ReflectHelper(target)

        internal fun findMethod(type: Class<*>, name: String, argCount: Int): Method? {
            var c: Class<*>? = type
            while (c != null) {
                c.declaredMethods.firstOrNull { it.name == name && it.parameterTypes.size == argCount }?.let { return it }
                c = c.superclass
            }
            return null
        }

        private fun findField(type: Class<*>, name: String): Field? {
            var c: Class<*>? = type
            while (c != null) {
                c.declaredFields.firstOrNull { it.name == name }?.let { return it }
                c = c.superclass
            }
            return null
        }
    }
}

class Reflect private constructor(private val target: Any?) {

    /** The named no-argument method of the wrapped object, called with [MethodRef.call]. */
    fun method(name: String): MethodRef {
        val obj = target ?: throw NullPointerException("no object to find $name on")
        val method = ReflectHelper.findMethod(obj.javaClass, name, 0)
            ?: throw NoSuchMethodException("${obj.javaClass.name}.$name()")
        return MethodRef(obj, method)
    }

    class MethodRef internal constructor(private val obj: Any, private val method: Method) {
        fun call(vararg args: Any?): Any? {
            method.isAccessible = true
            return method.invoke(obj, *args)
        }
    }

    companion object {
        @JvmStatic
        fun on(target: Any?): Reflect = Reflect(target)
    }
}
