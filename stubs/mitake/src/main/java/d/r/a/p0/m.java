// Stand-in for the Mitake quote SDK (proprietary, not served by any registry), written from the app's callers.
package d.r.a.p0;

import com.mitake.core.OrderQuantityItem;
import com.mitake.core.QuoteItem;

import java.util.ArrayList;

/** The quote push: p sets who hears the quotes (and order queues) of the subscribed codes. */
public class m {
    private static final m INSTANCE = new m();
    private f_2 listener;

    public static m M() {
        return INSTANCE;
    }

    public void p(f_2 l) {
        listener = l;
    }

    public interface f_2 {
        void f(QuoteItem item, ArrayList<OrderQuantityItem> buy, ArrayList<OrderQuantityItem> sell);
    }
}
