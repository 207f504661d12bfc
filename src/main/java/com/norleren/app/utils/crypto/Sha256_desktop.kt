/*
 * Returns the raw 32-byte SHA-256 digest using the JVM's MessageDigest.
 */
package com.norleren.app.utils.crypto

import java.security.MessageDigest

fun sha256(bytes: ByteArray): ByteArray =
    MessageDigest.getInstance("SHA-256").digest(bytes)
