/*
 * True when the unwrapped SimpleType is a DynamicType.
 */
package app.core

fun SimpleType.isDynamic(): Boolean {
  return this.unwrap() is DynamicType
}
