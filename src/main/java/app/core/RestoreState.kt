package app.core

/**
 * Whether the phone was restored to factory settings since the eraser left its temp flag: CAN (yes),
 * NO, or UNCERTAINTI (the flag survived on a model where that says nothing; the user must confirm).
 */
enum class RestoreState {
    NO, CAN, UNCERTAINTI
}
