package com.dravalix.zone

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Removes the lifecycle observer from its owner when the effect leaves the composition.
 */
class ObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    /**
     * Without removal the owner keeps the observer after the effect leaves the composition.
     */
    override fun dispose() = lifecycleOwner.lifecycle.removeObserver(observer)
}
