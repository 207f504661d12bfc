package com.norleren.app.models.license.v2

private class NetworkRegainedBlock(
    private val manager: LicenseManager,
    private val failed: Boolean,
) {
    /**
     * Claiming runs first; if it throws, the refresh is skipped.
     */
    suspend operator fun invoke() {
        // 1) Achats en attente : réclamés à chaque reconnexion.
        manager.claimPendingPurchases()
        // 2) Si la vérification avait échoué, elle est relancée au retour du réseau.
        if (failed) manager.refresh()
    }
}
