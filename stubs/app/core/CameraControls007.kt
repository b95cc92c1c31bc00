// The 007 SDK's renamed copy of CameraView (com.the.cameraview) names its controls app.core.CameraMode /
// RecordMode (CameraView's Mode), app.core.WhiteBalance and app.core.CameraEngine (Engine); they are the
// same renamed controls as app.core.CaptureMode, WhiteBalanceMode and EngineType, which hand on to the
// served CameraView's controls.
package app.core

typealias CameraMode = CaptureMode
typealias RecordMode = CaptureMode
typealias WhiteBalance = WhiteBalanceMode
typealias CameraEngine = EngineType
