package com.lormevio.server;

/** The replacement server's routes of the `core` part (see MockServer for the route API). */
final class CoreRoutes {

    static void register(MockServer s) {
    }
}
