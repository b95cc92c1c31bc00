package app.core

import java.lang.reflect.Method

/**
 * Calls members by name on a wrapped object, including non-public ones (for example
 * MenuBuilder.setOptionalIconsVisible). Throws when the object is null or no method fits.
 */
class ReflectionHelper private constructor(private val target: Any?) {

    fun invoke(name: String, vararg args: Any?): Any? {
        val obj = target ?: throw NullPointerException("no object to call $name on")
        val method = findMethod(obj.javaClass, name, args)
            ?: throw NoSuchMethodException("${obj.javaClass.name}.$name with ${args.size} argument(s)")
        method.isAccessible = true
        return method.invoke(obj, *args)
    }

    private fun findMethod(type: Class<*>, name: String, args: Array<out Any?>): Method? {
        var current: Class<*>? = type
        while (current != null) {
            for (method in current.declaredMethods) {
                if (method.name == name && accepts(method.parameterTypes, args)) return method
            }
            current = current.superclass
        }
        return null
    }

    private fun accepts(types: Array<Class<*>>, args: Array<out Any?>): Boolean {
        if (types.size != args.size) return false
        for (i in types.indices) {
            val arg = args[i] ?: if (types[i].isPrimitive) return false else continue
            if (!box(types[i]).isInstance(arg)) return false
        }
        return true
    }

    private fun box(type: Class<*>): Class<*> = when (type) {
        java.lang.Boolean.TYPE -> java.lang.Boolean::class.java
        java.lang.Integer.TYPE -> java.lang.Integer::class.java
        java.lang.Long.TYPE -> java.lang.Long::class.java
        java.lang.Float.TYPE -> java.lang.Float::class.java
        java.lang.Double.TYPE -> java.lang.Double::class.java
        java.lang.Short.TYPE -> java.lang.Short::class.java
        java.lang.Byte.TYPE -> java.lang.Byte::class.java
        java.lang.Character.TYPE -> java.lang.Character::class.java
        else -> type
    }

    companion object {
        fun wrap(target: Any?): ReflectionHelper = ReflectionHelper(target)
    }
}
