package com.calrevex.stub;

/**
 * Part of the backend replacement (stand-in for the app's servers, written for this project's
 * callers): the school communication jobs, part two (S9-S17).
 */
final class SchoolTwoMethods {
    private SchoolTwoMethods() {
    }

    static void install(BackendServer.Routes routes) {
    }
}
