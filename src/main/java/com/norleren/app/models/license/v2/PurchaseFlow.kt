package com.norleren.app.models.license.v2

import com.norleren.app.data.setting.enumdir.menuchoice.PurchasePlan

/** L'etat du parcours d'achat. */
sealed interface PurchaseFlow {
    /** Au repos : aucun achat en cours. */
    data object Idle : PurchaseFlow

    /** Le parcours d'achat est en cours d'ouverture. */
    data object Starting : PurchaseFlow

    /** Le parcours d'achat est pret a l'adresse [url] ; [plan] decrit le forfait choisi. */
    data class Ready(val url: String, val plan: PurchasePlan) : PurchaseFlow

    /** Etat terminal : le parcours a expire. */
    data object Expired : PurchaseFlow

    /** Etat terminal : echec. */
    data object Failed : PurchaseFlow

    /** Etat terminal : la boutique a refuse l'achat. */
    data object RefusedByStore : PurchaseFlow

    /** Etat terminal : il n'y a rien a restaurer. */
    data object NothingToRestore : PurchaseFlow

    /** Etat terminal : la restauration a echoue. */
    data object RestoreFailed : PurchaseFlow

    /** Etat terminal : achat conclu en boutique pour l'identifiant d'achat [rcUserId]. */
    data class StorePurchased(val rcUserId: String) : PurchaseFlow

    /** Etat terminal : l'achat est deja lie a un autre identifiant. */
    data object PurchaserBoundElsewhere : PurchaseFlow

    /** Etat terminal : l'acces [access] est obtenu. */
    data class Done(private val access: Access) : PurchaseFlow
}
