// The 007 camera events name the renamed CameraView controls app.CameraMode and app.WhiteBalance: the same
// renamed controls as app.core.CaptureMode and app.core.WhiteBalanceMode.
package app

typealias CameraMode = app.core.CaptureMode
typealias WhiteBalance = app.core.WhiteBalanceMode
