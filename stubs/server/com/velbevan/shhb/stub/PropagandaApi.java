package com.velbevan.shhb.stub;

/**
 * Part of the backend stand-in: the paths of the propaganda screens.
 */
class PropagandaApi {

    static void register(BackendServer server) {
    }
}
