package com.calrevex.stub;

/**
 * Part of the backend replacement (stand-in for the app's servers, written for this project's
 * callers): the school communication jobs, part one (S1-S8).
 */
final class SchoolMethods {
    private SchoolMethods() {
    }

    static void install(BackendServer.Routes routes) {
    }
}
