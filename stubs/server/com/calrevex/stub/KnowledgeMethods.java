package com.calrevex.stub;

/**
 * Part of the backend replacement (stand-in for the app's servers, written for this project's
 * callers): the knowledge and parenting jobs (K1-K9).
 */
final class KnowledgeMethods {
    private KnowledgeMethods() {
    }

    static void install(BackendServer.Routes routes) {
    }
}
