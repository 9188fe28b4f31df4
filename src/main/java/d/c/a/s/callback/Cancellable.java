/*
 * Single-method contract for stopping work; BaseCallback calls it when releasing resources.
 */
package d.c.a.s.callback;

public interface Cancellable {

    /**
     * 取消操作。
     */
    void cancel();
}
