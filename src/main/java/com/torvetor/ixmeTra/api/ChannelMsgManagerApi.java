/*
 * Marker interface that extends ARouter's IProvider and declares no methods of its own.
 */
package com.torvetor.ixmeTra.api;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ChannelMsgManagerApi extends IProvider {
}
