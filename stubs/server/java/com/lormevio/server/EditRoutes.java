package com.lormevio.server;

/** The replacement server's routes of the `edit` part (see MockServer for the route API). */
final class EditRoutes {

    static void register(MockServer s) {
    }
}
