package app.core

/**
 * One side key of the side-key test: [jsonKey] is its test key (VolumeUp, VolumeDown, PowerButton,
 * HomeButton), [name] what the list shows, [status] 0 not yet pressed, 1 works, 2 reported broken.
 */
data class KeyState(val jsonKey: String, val name: String, val status: Int = 0)
