package app.util;

/** The saved view state of a stock chart screen; the screen holds one, or none before it saves. */
public class ViewStateHelper {
}
