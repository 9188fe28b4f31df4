/*
 * Gives a host view rounded corners and an optional border. init reads attributes, setSize and the
 * setters update the geometry, and the host calls saveLayer before drawing its content and draw
 * afterwards.
 */
package d.g.i.roundcorner;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public interface RoundCornerDelegate {

    void setBottomLeftRadius(float f);

    void setStrokeColor(int i);

    void setTopLeftRadius(float f);

    void setBottomRadius(float f);

    void setTopRadius(float f);

    void setRightRadius(float f);

    void setLeftRadius(float f);

    void saveLayer(Canvas canvas);

    void setTopRightRadius(float f);

    void setBottomRightRadius(float f);

    void init(Context context, AttributeSet attrs, View view);

    void setRadius(float f);

    void setStrokeWidth(float f);

    void setSize(int w, int h);

    void draw(Canvas canvas, int[] viewState);
}
