package com.norleren.app.models.license.v2

import java.util.concurrent.CancellationException

internal class LinkPurchaserBlock(
    private val manager: LicenseManager,
    private val rcUserId: String,
    private val replacesSubscription: Boolean,
) {
    /**
     * - [BOUND_ELSEWHERE] — chemin abonnement : le portail ne confirme pas l’abonnement,
     *   ou l’acheteur est déjà lié ailleurs alors qu’une clé est à remplacer.
     * - [OWN_PURCHASE_ELSEWHERE] — aucune clé à remplacer et l’acheteur est déjà lié ailleurs.
     * - [UNAVAILABLE] — chemin abonnement, rattachement impossible ; remplacement refusé.
     * - [FAILED] — autre chemin, rattachement impossible ; l’achat est poursuivi.
     */
    suspend operator fun invoke(): PurchaserLink {
        // Null when no licence is stored; replacedKey is then null as well.
        val active = manager.snapshot().subKey
        // La clé n’est à remplacer que si l’accès courant est PRO.
        val replacedKey = active?.takeIf { manager._lastAccess.value == Access.PRO }
        return try {
            val result = manager.api.purchaseLink(
                PurchaseLinkRequest(
                    manager.deviceId(),
                    replacedKey,
                    rcUserId,
                ),
            )
            // Order matters: a null replacedKey returns first, so holdsSubscription is read only
            // when a key is being replaced.
            when {
                // Pas de clé à remplacer → rien à rattacher.
                replacedKey == null -> PurchaserLink.NOT_NEEDED
                // Remplacement demandé mais le portail ne confirme pas l’abonnement.
                replacesSubscription && result.holdsSubscription != true -> PurchaserLink.BOUND_ELSEWHERE
                // Rattaché.
                else -> PurchaserLink.LINKED
            }
        } catch (e: CancellationException) {
            // Rethrown so cancellation is never turned into FAILED or UNAVAILABLE by the generic
            // handler below.
            throw e
        } catch (e: Exception) {
            // The case is recognised only by this text in the message; any other wording falls
            // into the generic branch.
            if (e.message?.contains("purchaser_bound_elsewhere") == true) {
                // L’acheteur est déjà lié à un autre portail.
                if (replacedKey == null) PurchaserLink.OWN_PURCHASE_ELSEWHERE else PurchaserLink.BOUND_ELSEWHERE
            } else {
                // Autre erreur : on ne peut pas trancher.
                manager.log.w(e) {
                    if (replacesSubscription) "rattachement de l'acheteur impossible — remplacement refusé"
                    else "rattachement de l'acheteur impossible — achat poursuivi"
                }
                // Abonnement : remplacement refusé sans confirmation. Sinon l’achat est poursuivi.
                if (replacesSubscription) PurchaserLink.UNAVAILABLE else PurchaserLink.FAILED
            }
        }
    }
}
