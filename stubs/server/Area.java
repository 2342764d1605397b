/*
 * Part of the stand-in backend (see StubServer): the routes of one area of the backend (one file
 * per area). An area registers its routes in StubServer.AREAS order.
 */
package server;

public interface Area {

    void register(StubServer server);
}
