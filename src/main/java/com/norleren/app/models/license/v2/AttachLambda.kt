/*
 * Suspend function object that, when invoked, passes its stored subKey and rcUserId to
 * viewModel.manager.attach.
 */
package com.norleren.app.models.license.v2

class AttachLambda(
    private val viewModel: LicenseViewModel,
    private val subKey: String,
    private val rcUserId: String,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        viewModel.manager.attach(subKey, rcUserId)
    }
}
