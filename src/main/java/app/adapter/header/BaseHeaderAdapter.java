/*
 * Empty abstract DiffUtil.Callback base; subclasses implement every diff comparison.
 */
package app.adapter.header;

import androidx.recyclerview.widget.DiffUtil;

public abstract class BaseHeaderAdapter<T> extends DiffUtil.Callback {

}
