package com.android.dazhihui.network.packet.http;

/** The HTTP method of a call; a call without one is a GET. */
public enum HttpMethod {
    GET, POST
}
