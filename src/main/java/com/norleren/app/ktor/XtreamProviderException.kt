/*
 * Exception for an unusable provider reply, with a fixed French message when providerMessage is
 * null.
 */
package com.norleren.app.ktor

class XtreamProviderException(
    val providerMessage: String?,
    cause: Throwable? = null,
) : Exception(
    providerMessage ?: "Réponse du fournisseur inexploitable",
    cause,
)
