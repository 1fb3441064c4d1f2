package com.calrevex.stub;

/**
 * Part of the backend replacement (stand-in for the app's servers, written for this project's
 * callers): the services, payment and points jobs (V1-V8).
 */
final class ServiceMethods {
    private ServiceMethods() {
    }

    static void install(BackendServer.Routes routes) {
    }
}
