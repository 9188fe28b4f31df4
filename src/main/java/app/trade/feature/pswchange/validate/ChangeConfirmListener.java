/*
 * Receives the choice made by PswChangeValidator.dispatchChangeResult; one method is called per
 * dispatch.
 */
package app.trade.feature.pswchange.validate;

public interface ChangeConfirmListener {
        void onProceed();
        void onConfirmRequired();
    }
