package com.lormevio.server;

/** The replacement server's routes of the `chat` part (see MockServer for the route API). */
final class ChatRoutes {

    static void register(MockServer s) {
    }
}
