package app.config

/**
 * The network layer's singleton under the name the network callers use: the same object as
 * [PerfManager] (requestManager = traceConfig, networkLibStorageManager = sessionConfig).
 */
typealias NetworkAppManager = PerfManager
