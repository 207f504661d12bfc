/*
 * Configures the billing gateway with the hash from DeviceIdProvider.
 */
package unnamed

import com.norleren.app.billing.BillingGateway
import com.norleren.app.utils.deviceProvider.DeviceIdProvider

internal suspend fun BillingGateway.initialize() {
    configure(DeviceIdProvider.deviceHash())
}
