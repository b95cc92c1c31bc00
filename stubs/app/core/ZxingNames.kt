// Stand-in for ZXing's ResultPoint under the app.core name EmployeeNoActivity imports (the renamed copy of a
// served library): the real com.google.zxing.ResultPoint of zxing core 3.4.1.
package app.core

typealias ResultPoint = com.google.zxing.ResultPoint
