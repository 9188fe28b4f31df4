/*
 * Pairs GCM ciphertext with the IV needed to decrypt it.
 */
package app.stats

data class CiphertextWrapper(val ciphertext: ByteArray, val initializationVector: ByteArray)
