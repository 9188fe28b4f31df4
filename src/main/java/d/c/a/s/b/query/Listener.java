/*
 * Receives a DataRequest.Builder; apply creates its params map before calling accept.
 */
package d.c.a.s.b.query;

public interface Listener {
    void accept(DataRequest.Builder builder);
}
