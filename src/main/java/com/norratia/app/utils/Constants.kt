package com.norratia.app.utils

object Constants {
    /**
     * LiveEventBus key posted with the page index after a BLE reply, so that page reloads.
     */
    const val BleReplayEventReload = "BleReplayEventReload"
}
