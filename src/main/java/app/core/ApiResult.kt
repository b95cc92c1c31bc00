package app.core

/**
 * Outcome of a remote call made from a coroutine (InspectionRepository's name for it): the
 * app's Result – ResultSuccess with the response, or ResultError with the exception that ended it.
 */
typealias ApiResult<T> = Result<T>
