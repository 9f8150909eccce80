package com.velbevan.shhb.stub;

/**
 * Part of the backend stand-in: the paths of the recovery screens.
 */
class RecoveryApi {

    static void register(BackendServer server) {
    }
}
