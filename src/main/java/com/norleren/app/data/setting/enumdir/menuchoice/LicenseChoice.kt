package com.norleren.app.data.setting.enumdir.menuchoice

import com.norleren.app.billing.PurchaseMode
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.activate_license
import ixlatia.composeapp.generated.resources.activate_license_subtitle
import ixlatia.composeapp.generated.resources.ic_shopping_bag_speed
import ixlatia.composeapp.generated.resources.ic_vpn_key
import ixlatia.composeapp.generated.resources.subscribe
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

/** What a user without a licence can do from the licence settings page. */
enum class LicenseChoice(
    override val title: StringResource,
    override val subtitle: StringResource?,
    override val icon: DrawableResource,
) : MenuChoiceInterface {
    ACTIVATE_LICENSE(Res.string.activate_license, Res.string.activate_license_subtitle, Res.drawable.ic_vpn_key),
    SUBSCRIBE(Res.string.subscribe, null, Res.drawable.ic_shopping_bag_speed);

    companion object {
        /** Subscribing is offered only where the platform can sell a licence. */
        fun forMode(mode: PurchaseMode): List<LicenseChoice> =
            if (mode == PurchaseMode.NONE) listOf(ACTIVATE_LICENSE) else entries.toList()
    }
}
