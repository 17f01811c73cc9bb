/*
 * Something that can be disconnected, with a reason given as text.
 */
package unnamed;

public interface RemoteClient {
    void disconnect(String reason);
}
