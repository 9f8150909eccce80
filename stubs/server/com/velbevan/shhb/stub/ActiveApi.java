package com.velbevan.shhb.stub;

/**
 * Part of the backend stand-in: the paths of the active screens.
 */
class ActiveApi {

    static void register(BackendServer server) {
    }
}
