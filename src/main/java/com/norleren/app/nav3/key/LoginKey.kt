package com.norleren.app.nav3.key

/**
 * Onboarding always starts at the Disclaimer step with its default arguments.
 */
fun startSourceOnboardingKey(): LoginKey = LoginKey.Disclaimer()
