/*
 * A number with selected and corrected flags that can be changed.
 */
package app.core

data class NumberSelectedItem(val number: Int, var isSelected: Boolean, var isCorrected:Boolean) {}
