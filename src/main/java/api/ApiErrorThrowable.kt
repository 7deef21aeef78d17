/*
 * Carries an API error code as a payment exception, with equality, hashing and text built from
 * that code and a fixed body string.
 */
package api

class ApiErrorThrowable(val code: Int) : PaymentException() {
    val body = "Api error"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiErrorThrowable) return false
        if (body != other.body) return false
        return code == other.code
    }

    override fun hashCode(): Int = code.hashCode() + body.hashCode() * 31

    override fun toString(): String = "ApiErrorThrowable(body=$body, code=$code)"
}
