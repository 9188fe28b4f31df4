package d.c.a.s.callback;

/**
 * Hears the end of a request: its converted data or its error result. Implementers override what
 * they need; onResponse passes on to onSuccess and onFailure to onError.
 */
public interface ResponseCallback<R, E> {

    default void onSuccess(R data) {
    }

    default void onError(E error) {
    }

    default void onResponse(R data) {
        onSuccess(data);
    }

    default void onFailure(E error) {
        onError(error);
    }
}
