/*
 * Defines the camera commands as one sealed hierarchy, so a `when` over CameraEvent can cover
 * every kind. Commands without settings are singleton objects. Commands with settings are classes
 * with hand-written value equality. Every event inherits a mutable enabled flag and an optional
 * suspending callback, and none of the equals or hashCode overrides include them, so events
 * compare only by their own parameters.
 */
package com.qualador.niubi007.ui.camera

import app.CameraMode
import app.WhiteBalance

/**
 * camera event sealed class definition
 *
 */
sealed class CameraEvent {
    /**
     * Each object event below is one instance for the whole process, so setting this flag on it
     * changes every use of that event.
     */
    var enabled: Boolean = false

    /**
     * Suspending callback that takes an untyped value; two events that differ only in this
     * callback still compare equal.
     */
    var block: (suspend (Any?) -> Unit)? = null

    /**
     * Start recording
     *
     * @property whiteBalance
     */
    class StartRecordEvent(val whiteBalance: WhiteBalance? = null, val focus: Boolean = true) : CameraEvent() {
        override fun toString(): String {
            return "EventStartRecord(whiteBalance=$whiteBalance, focus=$focus)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StartRecordEvent) return false

            if (whiteBalance != other.whiteBalance) return false
            if (focus != other.focus) return false

            return true
        }

        override fun hashCode(): Int {
            // Any?.hashCode() gives 0 for a null whiteBalance, so with focus true the hash is 31 *
            // 0 + 1 = 1.
            var result = whiteBalance.hashCode()
            result = 31 * result + (if (focus) 1 else 0)
            return result
        }


    }

    /**
     * Closing the camera
     *
     */
    object CloseCameraEvent : CameraEvent()


    /**
     * Take a photo
     *
     * @property whiteBalance
     */
    class TakePictureEvent(val whiteBalance: WhiteBalance? = null, val focus: Boolean = true) :
            CameraEvent() {
        override fun toString(): String {
            return "EventTakePicture(whiteBalance=$whiteBalance, focus=$focus)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TakePictureEvent) return false

            if (whiteBalance != other.whiteBalance) return false
            if (focus != other.focus) return false

            return true
        }

        override fun hashCode(): Int {
            // Same scheme as StartRecordEvent, so the two types share a hash for equal fields,
            // while the type check in equals still keeps them apart.
            var result = whiteBalance.hashCode()
            result = 31 * result + (if (focus) 1 else 0)
            return result
        }


    }

    /**
     * Start multiple Record events or take pictures
     *
     * @property mode
     * @property whiteBalance
     * @property cameraTypes
     */
    class StartMultiRecordOrTakePicEvent(val mode: CameraMode,
                                         val whiteBalance: WhiteBalance?,
                                         val focus: Boolean,
                                         val cameraTypes: List<CameraTypeEnum>) : CameraEvent() {
        override fun toString(): String {
            return "EventStartMultiRecordOrTakePic(mode=$mode, whiteBalance=$whiteBalance, focus=$focus, cameraTypes=$cameraTypes)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StartMultiRecordOrTakePicEvent) return false

            if (mode != other.mode) return false
            if (whiteBalance != other.whiteBalance) return false
            if (focus != other.focus) return false
            // List equality is element by element and depends on order, so [wide_camera,
            // main_camera] and [main_camera, wide_camera] make different events.
            if (cameraTypes != other.cameraTypes) return false

            return true
        }

        override fun hashCode(): Int {
            var result = mode.hashCode()
            result = 31 * result + (whiteBalance?.hashCode() ?: 0)
            result = 31 * result + (if (focus) 1 else 0)
            result = 31 * result + cameraTypes.hashCode()
            return result
        }
    }


    /**
     * Stop record
     *
     */
    object StopRecordEvent : CameraEvent()


    /**
     * Singleton with no data, like CloseCameraEvent and StopRecordEvent.
     */
    object ReleaseEvent : CameraEvent()


    /**
     * Switching photography modes
     *
     * @property mode
     */
    class ChangeModeEvent : CameraEvent() {
        /**
         * Assign this before calling hashCode or toString, or before comparing against another
         * instance; each of these reads it and throws UninitializedPropertyAccessException if it
         * is unset.
         */
        lateinit var mode: CameraMode

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChangeModeEvent) return false

            // Compares the modes by reference identity, not by CameraMode's equals.
            return mode === other.mode
        }

        override fun hashCode(): Int {
            return mode.hashCode()
        }

        override fun toString(): String {
            return "EventChangeMode(mode=$mode)"
        }
    }
}
