package core.client.main.listener;

/**
 * A listener the application may hold for its status and page events; none is set in this build.
 */
public interface AppListener {
}
