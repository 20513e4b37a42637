package com.calrovex.checkinaround.util

/** The business screens import the connection check under this package. */
typealias NetworkManager = com.calrovex.checkinaround.Classes.NetworkManager
