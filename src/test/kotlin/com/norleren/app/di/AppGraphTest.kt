package com.norleren.app.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import kotlin.test.Test
import kotlin.test.assertTrue
import org.koin.core.annotation.KoinInternalApi
import org.koin.dsl.koinApplication

/**
 * Builds the application graph from the modules AppGraph.start() loads, with overrides refused as
 * there, and data under NORLEREN_DATA_DIR, then resolves every definition: a binding nothing
 * registers, or a constructor a module calls wrongly, fails here instead of on the screen that
 * injects it.
 */
class AppGraphTest {
    @OptIn(KoinInternalApi::class)
    @Test
    fun everyDefinitionResolves() {
        val koin = koinApplication {
            allowOverride(false)
            modules(appModules())
        }.koin
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
        assertTrue(definitions.isNotEmpty(), "the graph holds no definition")
        // View models go to a store cleared at the end, as the window's store is, so the work
        // they start in init does not outlive the test.
        val viewModels = ViewModelStore()
        val failures = definitions.mapNotNull { definition ->
            runCatching {
                val instance = koin.get<Any>(definition.primaryType, definition.qualifier)
                if (instance is ViewModel) viewModels.put(definition.toString(), instance)
            }
                .exceptionOrNull()
                ?.let { e ->
                    val cause = generateSequence(e) { it.cause }.last()
                    "${definition.primaryType.simpleName}: ${e::class.simpleName}: ${cause.message}"
                }
        }
        viewModels.clear()
        assertTrue(failures.isEmpty(), failures.joinToString("\n"))
    }
}
