@file:JvmName("LicenseVerifierKt")

package com.norleren.app.models.license.v2

/**
 * Décision d'accès v2 depuis le stockage : [verifiedClaims] est le résultat
 * d'un [LicenseVerifier.verify]. Sans clé d'abonnement ni jeton → [Access.NONE] ;
 * claims absents ou liaison à l'appareil rompue → [Access.STALE] ; sinon l'état
 * porté par les claims, ou [Access.STALE] s'il est inconnu.
 */
fun LicenseStore.accessFrom(verifiedClaims: LicenseClaims?, deviceKeyThumbprint: String?): Access {
    // NONE needs both subKey and jws blank. If either is present, a missing verification gives
    // STALE rather than NONE.
    if (subKey.isNullOrBlank() && jws.isNullOrBlank()) return Access.NONE
    if (verifiedClaims == null) return Access.STALE
    if (!LicenseVerifier.bindingHolds(verifiedClaims, deviceId, licenseId, deviceKeyThumbprint)) {
        return Access.STALE
    }
    return Access.fromWire(verifiedClaims.state) ?: Access.STALE
}
