/*
 * Forwards each new PiP dock width fraction to the settings state unchanged.
 */
package unnamed

import com.norleren.app.models.setting.AppSettingsState

internal class PipDockWidthHandler(
    private val viewModel: AppSettingsState
) : (Float) -> Unit {
    override fun invoke(fraction: Float) {
        viewModel.updatePipDockWidthFraction(fraction)
    }
}
