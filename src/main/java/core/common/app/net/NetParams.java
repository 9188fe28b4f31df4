package core.common.app.net;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;

/** Addresses of the HTTP configs the app fetches, read from the string resources. */
public class NetParams {
    /** The URL config (same shape as the bundled net_url_config.json) that URLNetConfigManager refreshes. */
    public static String urlNetConfig = DzhApplication.getApplicationInstance().getResources().getString(R.string.URL_NET_CONFIG);
}
