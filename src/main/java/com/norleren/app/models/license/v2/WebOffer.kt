/*
 * Serializable web offer with a plan, amount, currency and an optional interval.
 */
package com.norleren.app.models.license.v2

import kotlinx.serialization.Serializable

@Serializable
data class WebOffer(val plan: String, val amount: Long, val currency: String, private val interval: String? = null)
