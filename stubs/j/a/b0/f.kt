// Stand-ins for RxJava 2's io.reactivex.functions.Consumer and Action under their obfuscated names
// `j.a.b0.f` and `j.a.b0.a` (AcCheckActivity).
package j.a.b0

typealias f<T> = io.reactivex.functions.Consumer<T>

typealias a = io.reactivex.functions.Action
