package app.adapter.header;

import c.v.a.e_2;

/**
 * Declares no members, so all behaviour comes from the superclass.
 */
public abstract class BaseHeaderAdapter<T> extends e_2.b_2 {

}
