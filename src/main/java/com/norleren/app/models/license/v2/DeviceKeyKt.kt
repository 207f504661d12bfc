/*
 * Encodes bytes as URL-safe Base64 text without padding.
 */
@file:JvmName("DeviceKeyKt")

package com.norleren.app.models.license.v2

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

/**
 * Trailing '=' padding is trimmed, so one byte gives two characters instead of four.
 */
@OptIn(ExperimentalEncodingApi::class)
fun b64urlEncode(bytes: ByteArray): String =
    Base64.UrlSafe.encode(bytes).trimEnd('=')
