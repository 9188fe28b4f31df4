package app.net;

import com.android.dazhihui.ui.model.DispatchAddr;

import java.util.regex.Pattern;

/** Splits a dispatch address "host:port" (an IPv6 host may stand in brackets) and tells domain names. */
public final class AddressParser {
    private static final Pattern DOMAIN = Pattern.compile("^([a-zA-Z0-9]([a-zA-Z0-9-]*[a-zA-Z0-9])?\\.)+[a-zA-Z]{2,}$");

    private AddressParser() {
    }

    /** {host, port}; the port is "" when the address has none. */
    public static String[] parse(DispatchAddr addr) {
        String text = addr == null || addr.host == null ? "" : addr.host.trim();
        int colon = text.lastIndexOf(':');
        if (colon < 0) {
            return new String[]{text, ""};
        }
        if (colon < text.lastIndexOf(']')) {
            colon = text.length();
        }
        String host = text.substring(0, colon);
        if (host.startsWith("[") && host.endsWith("]")) {
            host = host.substring(1, host.length() - 1);
        }
        return new String[]{host, colon < text.length() ? text.substring(colon + 1) : ""};
    }

    public static String[] parseAddress(DispatchAddr addr) {
        return parse(addr);
    }

    /** Whether the text is a domain name such as "trade.example.com". */
    public static boolean isUrlAddress(String text) {
        return text != null && DOMAIN.matcher(text.trim()).matches();
    }
}
