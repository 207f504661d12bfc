package com.norleren.app.ktor

import org.jetbrains.compose.resources.StringResource

/**
 * A [Throwable] that carries a localized [userMessage],
 * keeping technical details in the [Throwable.message] property.
 */
class LocalizedThrowable(
    val userMessage: StringResource,
    technical: String
) : Throwable(technical)
