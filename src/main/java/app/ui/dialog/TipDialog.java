package app.ui.dialog;

/**
 * A BaseDialog telling a tip: its content is given when it is made.
 */
public class TipDialog extends BaseDialog {
    public TipDialog() {
    }

    public TipDialog(String content) {
        setContent(content);
    }
}
