/*
 * Serializable record of one store package; owned defaults to false when omitted.
 */
package com.norleren.app.billing

import kotlinx.serialization.Serializable

@Serializable
data class VegaPackage(
    val id: String,
    val packageType: String,
    val name: String,
    val price: String,
    val owned: Boolean = false,
)
