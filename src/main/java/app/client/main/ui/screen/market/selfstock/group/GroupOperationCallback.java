package app.client.main.ui.screen.market.selfstock.group;

/**
 * The answer to a group operation of {@link GroupManager}: onSuccess with the result, onFailure
 * with the message. Screens override the failure under the name they know.
 */
public interface GroupOperationCallback<S, F> {
    default void onSuccess(S result) {
        onResult(result);
    }

    default void onResult(S result) {
    }

    default void onFailure(F error) {
        onFail(error);
    }

    default void onFail(F error) {
        onError(error);
    }

    default void onError(F error) {
    }
}
