/*
 * Turns a purchase plan, or a restore-purchases entry, into a paywall menu choice. Each shown
 * property is computed when read. When restore is set, fixed restore resources are used. Otherwise
 * the plan supplies the title, subtitle and icon, with fallbacks when the plan is null.
 */
package com.norleren.app.ui.composable.billing

import com.norleren.app.data.setting.enumdir.menuchoice.MenuChoiceInterface
import com.norleren.app.data.setting.enumdir.menuchoice.PurchasePlan

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_history
import ixlatia.composeapp.generated.resources.license_restore_purchases
import ixlatia.composeapp.generated.resources.paywall_restore_subtitle
import ixlatia.composeapp.generated.resources.subscribe

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

internal data class PlanChoice(
    val id: String,
    val plan: PurchasePlan?,
    private val name: String? = null,
    private val price: String? = null,
    val restore: Boolean = false,
) : MenuChoiceInterface {
    override val title: StringResource get() =
        if (restore) {
            Res.string.license_restore_purchases
        } else {
            // For example, a choice with a null plan that is not restoring gets the subscribe
            // string.
            plan?.title ?: Res.string.subscribe
        }

    override val titleText: String? get() =
        // Only a non-blank name of a choice without plan and not restoring
        name?.takeIf { !restore && plan == null && it.isNotBlank() }

    override val subtitle: StringResource? get() =
        if (restore) {
            Res.string.paywall_restore_subtitle
        } else {
            plan?.subtitle
        }

    override val icon: DrawableResource get() =
        if (restore) {
            Res.drawable.ic_history
        } else {
            (plan ?: PurchasePlan.MONTHLY).icon
        }

    /**
     * The price becomes the subtitle text even for restore entries when one is given.
     */
    override val subtitleText: String? get() = price

    override val isSubtitleEssential: Boolean get() = true
}
