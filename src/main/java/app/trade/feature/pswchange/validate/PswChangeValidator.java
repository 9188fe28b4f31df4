/*
 * Checks a password-change form and builds the server request that carries the change.
 * validatePasswordChange runs its checks in a fixed order and stops at the first failure,
 * reporting through ValidationCallback. In one configured case it hands the new password to
 * checkNumericPassword, whose digit rules then decide the result. Which rules apply depends on the
 * integer from FeatureConfig.getFlag(), read on each check, and on the PSW_CHANGE_TYPE.
 * buildChangeRequest chooses the parameter keys and the value passed to setPriority from the same
 * type, and routes the reply to RequestCallback.
 */
package app.trade.feature.pswchange.validate;

import android.text.TextUtils;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.torvetor.trade.pswchange.bean.Bean11106_11108_13070;

import d.c.a.s.b.query.DataRequest;
import d.c.a.s.response.Result2;
import app.net.TradeConstants;
import app.trade.delegate.main.MenuState;
import app.util.FeatureConfig;

import torvetor.util.constant.TradeBussinessTypeEnum.PSW_CHANGE_TYPE;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PswChangeValidator {
    /**
     * Applies four digit rules in turn and reports only the first one that fails; a null callback
     * makes it return without checking. Example: "135790" passes all four, while "112345" passes
     * the first three and fails the run check on 1, 2, 3.
     */
    public final void checkNumericPassword(String psw, ValidationCallback callback) {
        if (callback == null) return;
        Pattern numberRegex = Pattern.compile("^[0-9]*$");
        Matcher numbermat = numberRegex.matcher(psw);
        if (!numbermat.matches()) {
            callback.onError("  新密码只能是数字0-9");
            return;
        }
        // Only digits remain at this point, so this bounds the length to 6 through 18 inclusive;
        // an empty string, which the first pattern lets through, fails here.
        Pattern lengthRegex = Pattern.compile("^\\d{6,18}$");
        Matcher matPsw = lengthRegex.matcher(psw);
        if (!matPsw.matches()) {
            callback.onError("  密码应设置为大于6位和小于18位的数字密码");
            return;
        }
        // The backreference \1{2,} matches a digit followed by at least two copies of itself, so
        // any run of three equal digits such as 000 is rejected.
        Pattern sameNumberRgex = Pattern.compile("^.*([0-9])\\1{2,}.*$");
        Matcher matSameNumber = sameNumberRgex.matcher(psw);
        if (matSameNumber.matches()) {
            callback.onError("  密码不能设置连续3位相同数字");
            return;
        }
        boolean flagpsw = false;
        // Slides a three-digit window over the password, stopping at length - 2 so that k + 3
        // never passes the end; parseInt cannot fail because only digits remain. Both 123 and 321
        // count as runs, but 901 does not, since 0 - 9 is -9.
        for (byte k = 0; k < psw.length() - 2; k = (byte) (k + 1)) {
            int a1 = Integer.parseInt(psw.substring(k, k + 1));
            int b1 = Integer.parseInt(psw.substring(k + 1, k + 2));
            int c1 = Integer.parseInt(psw.substring(k + 2, k + 3));
            if ((b1 - a1 == 1 && c1 - b1 == 1) || (b1 - a1 == -1 && c1 - b1 == -1)) {
                flagpsw = true;
                break;
            }
        }
        if (flagpsw) {
            callback.onError("  密码不能设置为超过3位的连续数字，如：123");
            return;
        }
        callback.onValid();
    }

    /**
     * Only a trade-type change under flag 8682 calls onConfirmRequired; every other type and flag
     * goes to onProceed. The listener is dereferenced, so it must be non-null.
     */
    public void dispatchChangeResult(PSW_CHANGE_TYPE pswchangetype, ChangeConfirmListener listener) {
        if (PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_TRADE == pswchangetype && FeatureConfig.getFlag() == 8682) {
            listener.onConfirmRequired();
            return;
        }
        listener.onProceed();
    }

    /**
     * Each flag check calls FeatureConfig.getFlag() on every call rather than caching the value.
     */
    public final boolean allowsNewEqualsOld() {
        return FeatureConfig.getFlag() == 8624;
    }

    public final boolean requiresLength6to18() {
        return FeatureConfig.getFlag() == 8677;
    }

    /**
     * True for any of four flag values; the flag is read again for each comparison.
     */
    public final boolean requiresFixedLength6() {
        return FeatureConfig.getFlag() == 8686
                || FeatureConfig.getFlag() == 8662
                || FeatureConfig.getFlag() == 8704
                || FeatureConfig.getFlag() == 8702;
    }

    /**
     * Calls back exactly once, either with the first failing check or with onValid. The order
     * matters: an empty confirm field is reported before a mismatch, and the fixed-length rule
     * runs before the numeric rules.
     */
    public void validatePasswordChange(PSW_CHANGE_TYPE pswchangetype, String oldPsw, String newPsw, String confirmPsw, ValidationCallback callback) {
        if (callback == null) return;
        if (TextUtils.isEmpty(oldPsw)) {
            callback.onError(DzhApplication.getApplicationInstance().getString(R.string.torvetor_pswchange_input_check_tip_uninput_oldpsw));
            return;
        }
        if (TextUtils.isEmpty(newPsw)) {
            callback.onError(DzhApplication.getApplicationInstance().getString(R.string.torvetor_pswchange_input_check_tip_uninput_newpsw));
            return;
        }
        if (TextUtils.isEmpty(confirmPsw)) {
            callback.onError(DzhApplication.getApplicationInstance().getString(R.string.torvetor_pswchange_input_check_tip_uninput_confirmnewpsw));
            return;
        }
        // For the trade type, the old password must equal TradeConstants.defaultPassword; other
        // types skip this comparison.
        if (PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_TRADE.equals(pswchangetype) && !TradeConstants.defaultPassword.equals(oldPsw)) {
            callback.onError(DzhApplication.getApplicationInstance().getString(R.string.torvetor_pswchange_input_check_tip_oldpsw_error));
            return;
        }
        if (!newPsw.equals(confirmPsw)) {
            callback.onError(DzhApplication.getApplicationInstance().getString(R.string.torvetor_pswchange_input_check_tip_newpsw_unequals));
            return;
        }
        // Old and new may be equal only when allowsNewEqualsOld() holds.
        if (!allowsNewEqualsOld() && oldPsw.equals(newPsw)) {
            callback.onError(DzhApplication.getApplicationInstance().getString(R.string.torvetor_pswchange_input_check_tip_newpsw_oldpws_cannotequals));
            return;
        }
        if (requiresFixedLength6() && newPsw.length() != 6) {
            callback.onError(DzhApplication.getApplicationInstance().getString(R.string.torvetor_pswchange_input_check_tip_newpswlen_6));
            return;
        }
        // Under flag 8631, a trade-type change is decided wholly by checkNumericPassword, so the
        // 6-to-18 length check below is never reached for it.
        if (FeatureConfig.getFlag() == 8631
                && PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_TRADE.equals(pswchangetype)) {
            checkNumericPassword(newPsw, callback);
            return;
        }
        // The bounds are inclusive: 6 and 18 characters pass, while 5 and 19 fail.
        if (requiresLength6to18() && (newPsw.length() < 6 || newPsw.length() > 18)) {
            callback.onError(DzhApplication.getApplicationInstance().getString(R.string.torvetor_pswchange_input_check_tip_newpswlen_6to18));
            return;
        }
        callback.onValid();
    }

    /**
     * The callback is used only inside the two lambdas, so it is dereferenced when a response or
     * an error arrives, not while the request is built.
     */
    public DataRequest.Builder buildChangeRequest(PSW_CHANGE_TYPE pswchangetype, String oldPsw, String newPsw, RequestCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // request id: 11106 for trade (and unknown types), 11108 for capital and communication, 13070 for auth
        int flag = 11108;
        if (PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_TRADE == pswchangetype) {
            // When MenuState.totalCount is exactly 1, trade and capital requests also send key
            // 6840 with "1"; auth and communication requests never do.
            if (MenuState.totalCount == 1) {
                params.put("6840", "1");
            }
            params.put("1030", oldPsw);
            params.put("1032", newPsw);
            flag = 11106;
        } else if (PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_CAPTIAL == pswchangetype) {
            if (MenuState.totalCount == 1) {
                params.put("6840", "1");
            }
            // Capital and communication share keys 1031 and 1033 for the old and new password and
            // differ only in the 1349 value, "0" versus "2".
            params.put("1349", "0");
            params.put("1031", oldPsw);
            params.put("1033", newPsw);
        } else if (PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_AUTH == pswchangetype) {
            flag = 13070;
            params.put("1324", oldPsw);
            params.put("1208", newPsw);
        } else if (PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_COMMUNICATION == pswchangetype) {
            params.put("1349", "2");
            params.put("1031", oldPsw);
            params.put("1033", newPsw);
        } else {
            // An unrecognised or null type puts no parameters in the map, not even the passwords.
            flag = 11106;
        }
        // The casts expect the request layer to deliver a Bean11106_11108_13070 on success and a
        // Result2 on failure; any other type throws ClassCastException inside the lambda.
        return new DataRequest.Builder<Bean11106_11108_13070>()
                .setDataClass(Bean11106_11108_13070.class)
                .setPriority(flag)
                .putAllParams(params)
                .withAll(
                        (response) -> callback.onResult((Bean11106_11108_13070)response),
                        (error) -> callback.onFailure((Result2) error),
                        null,
                        null)
                .execute4();
    }
}
