package com.android.dazhihui.network.packet;

/** A reply handed to a request's listener. */
public class Response {
}
