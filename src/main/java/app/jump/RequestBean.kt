/*
 * Mutable data holder pairing an account name with a key secret.
 */
package app.jump

data class RequestBean(
        var accountName: String,
        var keySecret: String
)
