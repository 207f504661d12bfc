/*
 * Combines its two arguments unchanged into Pair(offer, entExp), with no validation and no
 * suspension point.
 */
package com.norleren.app.models.license.v2

class TokenOfferLambda : suspend (LicenseOffer, Long) -> Pair<LicenseOffer, Long> {
    override suspend operator fun invoke(offer: LicenseOffer, entExp: Long): Pair<LicenseOffer, Long> =
        offer to entExp
}
