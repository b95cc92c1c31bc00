package com.qualador.phonechecksystem.service.utils

import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

object RxUtils {

    /**
     * Retry handler for a request: a failed call is tried again up to [maxRetries] more times,
     * [delayMillis] apart; after that the last error goes on to the subscriber.
     */
    fun retryWithDelay(maxRetries: Int = 2, delayMillis: Long = 1000L): RetryWithDelay =
        RetryWithDelay(maxRetries, delayMillis)

    class RetryWithDelay(private val maxRetries: Int, private val delayMillis: Long) :
        Function<Flowable<Throwable>, Publisher<*>> {

        override fun apply(errors: Flowable<Throwable>): Publisher<*> {
            var retryCount = 0
            return errors.flatMap { error ->
                if (++retryCount <= maxRetries) {
                    Flowable.timer(delayMillis, TimeUnit.MILLISECONDS)
                } else {
                    Flowable.error<Long>(error)
                }
            }
        }
    }
}
