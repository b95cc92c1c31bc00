/*
 * Callback receiving the number of a clicked sound item.
 */
package app.core

interface SoundItemListener {
    fun onSoundItemClick(number: Int)
}
