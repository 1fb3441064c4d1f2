package com.calrevex.stub;

/**
 * Part of the backend replacement (stand-in for the app's servers, written for this project's
 * callers): the child and family jobs (C1-C6).
 */
final class ChildMethods {
    private ChildMethods() {
    }

    static void install(BackendServer.Routes routes) {
    }
}
