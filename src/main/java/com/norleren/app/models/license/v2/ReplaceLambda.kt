/*
 * Invoking it calls viewModel.manager.attach with subKey, rcUserId and targetDeviceId, the third
 * argument AttachLambda omits.
 */
package com.norleren.app.models.license.v2

class ReplaceLambda(
    private val viewModel: LicenseViewModel,
    private val subKey: String,
    private val rcUserId: String,
    private val targetDeviceId: String,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        viewModel.manager.attach(subKey, rcUserId, targetDeviceId)
    }
}
