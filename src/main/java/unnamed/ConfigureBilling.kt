package unnamed

import com.norleren.app.billing.BillingGateway
import com.norleren.app.utils.deviceProvider.DeviceIdProvider

internal suspend fun configureBilling(billingGateway: BillingGateway) {
    // Configures the billing gateway with this device's hash from DeviceIdProvider.
    billingGateway.configure(DeviceIdProvider.deviceHash())
}
