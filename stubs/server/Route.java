/*
 * Part of the stand-in backend (see StubServer): answers the requests of one path.
 */
package server;

public interface Route {

    Reply handle(Call call) throws Exception;
}
