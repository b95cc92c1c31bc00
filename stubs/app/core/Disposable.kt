// Stand-in for app.core.Disposable, the renamed RxJava 2 io.reactivex.disposables.Disposable (imported by
// business/screen_color_test/ScreenColorTest.kt and niubi007's ScreenColorAutoChangeTestActivity).
package app.core

typealias Disposable = io.reactivex.disposables.Disposable
