/*
 * Models an outcome as either a success carrying data or an error carrying a code, message and
 * exception, each compared by value.
 */
package app.core

sealed class Result<out T> {
    class ResultSuccess<out T>(val data: T) : Result<T>() {
        override fun toString(): String {
            return "Success(data=$data)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ResultSuccess<*>) return false

            if (data != other.data) return false

            return true
        }

        override fun hashCode(): Int {
            // Null data hashes to 0, matching equals, where two null data values compare equal.
            return data?.hashCode() ?: 0
        }
    }

    /**
     * Extending Result<Nothing> lets one error value stand for any Result<T>, because T is
     * covariant; code defaults to -1.
     */
    class ResultError( val code: Int = -1, val msg: String? = null, val exception: Exception? = null) : Result<Nothing>() {
        override fun toString(): String {
            return "Error(code=$code, msg=$msg, exception=$exception)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ResultError) return false

            if (code != other.code) return false
            if (msg != other.msg) return false
            if (exception != other.exception) return false

            return true
        }

        override fun hashCode(): Int {
            var result = code
            result = 31 * result + (msg?.hashCode() ?: 0)
            result = 31 * result + (exception?.hashCode() ?: 0)
            return result
        }

        /**
         * Payload is mutable and is left out of equals, hashCode and toString, so errors differing
         * only in payload compare equal.
         */
        var payload: Any? = null
    }
}
