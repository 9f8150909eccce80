package com.velbevan.shhb.stub;

/**
 * Part of the backend stand-in: the paths of the household screens.
 */
class HouseholdApi {

    static void register(BackendServer server) {
    }
}
