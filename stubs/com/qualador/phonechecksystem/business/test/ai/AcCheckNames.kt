// Stand-ins for obfuscated member names the old 007 page (AcCheckActivity) calls on served libraries:
// CameraView a(listener) = addCameraListener, b(listener) = removeCameraListener, a(file) = takeVideo,
// f() = stopVideo; VideoResult a() = getFile; the app.core Single (RxJava 2) c(mapper) = map into an
// RxJava 1 Observable (`p.e`). Hand on to com.otaliastudios:cameraview and RxJava.
package com.qualador.phonechecksystem.business.test.ai

import app.core.p95
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.VideoResult
import rx.subscriptions.Subscriptions
import java.io.File

internal fun CameraView.a(listener: CameraListener) = addCameraListener(listener)

internal fun CameraView.b(listener: CameraListener) = removeCameraListener(listener)

internal fun CameraView.a(file: File) = takeVideo(file)

internal fun CameraView.f() = stopVideo()

internal fun VideoResult.a(): File = file

internal fun <T, R> p95<T>.c(mapper: (T) -> R): p.e<R> = p.e(rx.Observable.unsafeCreate { subscriber ->
    val disposable = source.subscribe({ value ->
        val mapped = try {
            mapper(value)
        } catch (e: Throwable) {
            subscriber.onError(e)
            return@subscribe
        }
        subscriber.onNext(mapped)
        subscriber.onCompleted()
    }, { subscriber.onError(it) })
    subscriber.add(Subscriptions.create { disposable.dispose() })
})
