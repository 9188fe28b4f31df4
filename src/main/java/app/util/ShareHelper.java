package app.util;

/** Holds the listener of the share that a web page asked for. */
public final class ShareHelper {
    public interface ShareListener {
    }

    public static ShareListener shareListener;

    public static void setShareListener(ShareListener listener) {
        shareListener = listener;
    }
}
