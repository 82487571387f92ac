package com.lormevio.server;

/** The replacement server's routes of the `other` part (see MockServer for the route API). */
final class OtherRoutes {

    static void register(MockServer s) {
    }
}
