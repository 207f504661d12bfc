/*
 * Defines the three licence plans a purchase screen can offer, each with a title, subtitle and
 * icon, and derives from the entry name the identifier sent to the licence service. The enum is
 * serializable, so the entry name is also what gets stored.
 */
package com.norleren.app.data.setting.enumdir.menuchoice

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_event
import ixlatia.composeapp.generated.resources.ic_calendar
import ixlatia.composeapp.generated.resources.ic_star
import ixlatia.composeapp.generated.resources.plan_annual
import ixlatia.composeapp.generated.resources.plan_annual_subtitle
import ixlatia.composeapp.generated.resources.plan_lifetime
import ixlatia.composeapp.generated.resources.plan_lifetime_subtitle
import ixlatia.composeapp.generated.resources.plan_monthly
import ixlatia.composeapp.generated.resources.plan_monthly_subtitle
import kotlinx.serialization.Serializable
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

/** Licence plans on sale; LIFETIME is paid once and never renews. */
@Serializable
enum class PurchasePlan(
    val title: StringResource,
    val subtitle: StringResource,
    val icon: DrawableResource,
) {
    /**
     * The wire name is the constant in lower case, e.g. MONTHLY gives "monthly" and LIFETIME gives
     * "lifetime", so renaming an entry changes both what is sent to the service and what is
     * stored.
     */
    MONTHLY(Res.string.plan_monthly, Res.string.plan_monthly_subtitle, Res.drawable.ic_event),
    ANNUAL(Res.string.plan_annual, Res.string.plan_annual_subtitle, Res.drawable.ic_calendar),
    LIFETIME(Res.string.plan_lifetime, Res.string.plan_lifetime_subtitle, Res.drawable.ic_star);

    /** The plan's name in the licence service's requests and offers. */
    val wire: String get() = name.lowercase()
}
