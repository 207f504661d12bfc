package com.norleren.app.models.license.v2

/**
 * State of a billing-portal request; [Ready] carries the portal URL.
 */
sealed interface BillingPortal {
    data object Idle : BillingPortal
    data object Loading : BillingPortal
    /**
     * Only Ready holds a URL; Failed carries no error detail.
     */
    data class Ready(val url: String) : BillingPortal
    data object Failed : BillingPortal
}
