package com.android.dazhihui.ui.delegate.helper;

import android.app.Activity;
import android.content.Context;

import com.android.dazhihui.ui.widget.ConfirmDialog;

/**
 * The risk tip a fund order shows before the suitability check: the client confirms that he knows
 * the product's risk, then the listener goes on with the order; cancel drops it.
 */
public class EntrustHelper {
    private final Context context;

    public EntrustHelper(Context context) {
        this.context = context;
    }

    public void showRiskTip(String name, String code, ConfirmDialog.ConfirmListener listener) {
        if (!(context instanceof Activity)) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setTitle("风险提示");
        dialog.setMessage("　　您委托的" + name + "（" + code + "）属于较高风险产品，请您充分了解产品的风险特征，"
                + "确认已知晓并愿意承担相应风险后再继续委托。");
        dialog.setConfirm("确认委托", listener);
        dialog.setCancel("取消", null);
        dialog.show((Activity) context);
    }

    public void confirm(String name, String code, ConfirmDialog.ConfirmListener listener) {
        showRiskTip(name, code, listener);
    }

    public void showRiskWarning(String name, String code, ConfirmDialog.ConfirmListener listener) {
        showRiskTip(name, code, listener);
    }
}
