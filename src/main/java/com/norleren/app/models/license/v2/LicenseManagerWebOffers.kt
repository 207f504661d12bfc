package com.norleren.app.models.license.v2

/**
 * Fetches the web offers from the license API and returns them.
 */
suspend fun LicenseManager.webOffers(): List<WebOffer> = api.webOffers().offers
