package base.widget.text;

import android.text.method.PasswordTransformationMethod;

/** Masks a password typed on the safe keyboard: each character shows as a dot. */
public class SafeKeyboardTransformation extends PasswordTransformationMethod {
    private static SafeKeyboardTransformation instance;

    public static SafeKeyboardTransformation getInstance() {
        if (instance == null) {
            instance = new SafeKeyboardTransformation();
        }
        return instance;
    }
}
