package com.velbevan.shhb.stub;

/**
 * Part of the backend stand-in: the paths of the inspection screens.
 */
class InspectionApi {

    static void register(BackendServer server) {
    }
}
