/*
 * A process-wide singleton that forwards scale and applyToPaint to a replaceable inner scaler,
 * which starts as an identity that returns values unchanged and leaves paints untouched.
 */
package app.chart.paint;

import android.graphics.Paint;

public class PaintScaler implements Scaler {

     public static final PaintScaler INSTANCE = new PaintScaler();

     /**
      * Public, so assigning it changes scaling for all callers of the singleton.
      */
     public Scaler scaler = new IdentityScaler();

     public static PaintScaler getInstance() {
         return INSTANCE;
     }

    @Override
    public float scale(float value) {
        return scaler.scale(value);
    }

    @Override
    public void applyToPaint(Paint paint) {
        scaler.applyToPaint(paint);
    }

    public static class IdentityScaler implements Scaler {

        @Override
        public float scale(float value) {
            return ScaleUtil.identityScale(this, value);
        }

        @Override
        public void applyToPaint(Paint paint) {
        }
    }
}
