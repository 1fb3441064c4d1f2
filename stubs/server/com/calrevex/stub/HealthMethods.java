package com.calrevex.stub;

/**
 * Part of the backend replacement (stand-in for the app's servers, written for this project's
 * callers): the health jobs (H1-H12).
 */
final class HealthMethods {
    private HealthMethods() {
    }

    static void install(BackendServer.Routes routes) {
    }
}
