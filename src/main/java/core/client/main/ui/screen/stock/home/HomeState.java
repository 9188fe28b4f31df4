package core.client.main.ui.screen.stock.home;

/**
 * State of the home screen kept across its instances: resetFlag asks for a rebuild after the
 * user's data was cleared.
 */
public class HomeState {
    public static boolean resetFlag;
}
