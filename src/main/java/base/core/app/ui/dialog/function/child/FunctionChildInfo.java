/*
 * Holds no fields yet, and the fixed serialVersionUID pins the version that serialization checks.
 */
package base.core.app.ui.dialog.function.child;

import java.io.Serializable;

/** 功能菜单项下的子功能; FunctionItemInfo 按列表持有, 随它序列化 */
public class FunctionChildInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
