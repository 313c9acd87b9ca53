/*
 * Broadcasts round-published events from any caller to every active collector of events, without
 * suspending the emitter.
 */
package org.zalvobex.app.push

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

object TournamentRoundEvents {
    private val mutableEvents = MutableSharedFlow<RoundPublishedEvent>(
        replay = 0,
        extraBufferCapacity = 1,
    )

    val events = mutableEvents as SharedFlow<RoundPublishedEvent>

    fun emit(event: RoundPublishedEvent) {
        // With no collectors the event is not kept, and if the single buffer slot is still full,
        // tryEmit returns false and this event is dropped.
        mutableEvents.tryEmit(event)
    }
}
