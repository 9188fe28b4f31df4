/*
 * Abstract DialogHost that ignores failure and timeout, so subclasses implement only the remaining
 * callbacks.
 */
package app.appropriateness;

public abstract class EmptyVerifyListener implements AppropriatenessManager.DialogHost{
    @Override
    public void onFailure(String errorInfo) {

    }

    @Override
    public void onTimeout() {

    }
}
