/*
 * Holds a type, name and value triple. Two items are equal only when all three match, and their
 * hash is built from the same three, so they act as one key in hash-based collections.
 */
package com.qualador.creative.phonechecksource.model

class CodeItem(type: Int, name: String, value: String) {

    private val type = type

    private val name = name

    private val value = value

    private var key = "$name-$value"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CodeItem) return false

        if (type != other.type) return false
        if (name != other.name) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from type, then folds in name and value with the multiplier 31, using the same
        // fields that equals compares.
        var result = type
        result = 31 * result + name.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }

    override fun toString(): String {
        return "CodeItem(type=$type, name=$name, value=$value)"
    }

}
