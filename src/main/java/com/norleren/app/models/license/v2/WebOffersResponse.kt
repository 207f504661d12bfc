/*
 * Serializable wrapper around the list of web offers in a response.
 */
package com.norleren.app.models.license.v2

import kotlinx.serialization.Serializable

@Serializable
data class WebOffersResponse(val offers: List<WebOffer>)
