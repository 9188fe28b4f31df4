package d.c.a.x.d.t.w3;

/**
 * A page whose host can have it load its data again (force: even if it loaded lately).
 */
public interface RefreshableFragment {
    void refreshData(boolean force);
}
