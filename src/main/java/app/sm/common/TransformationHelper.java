package app.sm.common;

import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;

/** Input transformations of the certificate screens. */
public final class TransformationHelper {

    /** Password and PIN fields show dots. */
    public static TransformationMethod createPasswordTransformation() {
        return PasswordTransformationMethod.getInstance();
    }
}
