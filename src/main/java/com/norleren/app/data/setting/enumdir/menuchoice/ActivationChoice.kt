package com.norleren.app.data.setting.enumdir.menuchoice

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_mobile_code
import ixlatia.composeapp.generated.resources.ic_qr_code
import ixlatia.composeapp.generated.resources.ic_vpn_key
import ixlatia.composeapp.generated.resources.license_add_channel_key
import ixlatia.composeapp.generated.resources.license_add_channel_pair
import ixlatia.composeapp.generated.resources.license_add_channel_qr
import com.norleren.app.utils.NewFocusElement
import kotlinx.serialization.Serializable
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

/**
 * Ways to activate a licence. [workOnTV] is false for the QR code, which needs a camera: where focus
 * navigation is needed it is not offered.
 */
@Serializable
enum class ActivationChoice(
    override val title: StringResource,
    override val icon: DrawableResource,
    val workOnTV: Boolean,
) : MenuChoiceInterface {
    MANUAL(Res.string.license_add_channel_key, Res.drawable.ic_vpn_key, workOnTV = true),
    QRCODE(Res.string.license_add_channel_qr, Res.drawable.ic_qr_code, workOnTV = false),
    REGISTERED_MOBILE(Res.string.license_add_channel_pair, Res.drawable.ic_mobile_code, workOnTV = true);

    /** The element the detail screen of this choice takes focus on. */
    val focusElement: NewFocusElement
        get() = when (this) {
            MANUAL -> NewFocusElement.LICENSE_TEXT_FIELD
            QRCODE -> NewFocusElement.BackButton
            REGISTERED_MOBILE -> NewFocusElement.PAIRING_RETRY_BUTTON
        }
}
