package com.calrovex.checkinaround.business

/**
 * Holds the search radius in kilometres, shared by the screens that search around a place.
 */
object SearchOnMap {
    var Km = "0"
}
