package app.net.packet;

import com.android.dazhihui.network.packet.Response;

/** A reply of the packet protocol or of an HTTP call. */
public class NetResponse extends Response {
}
