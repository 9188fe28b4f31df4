/*
 * Clips a host view to a rounded rectangle with separate corner radii and draws an optional
 * border. init reads attributes and allocates the paint, rects and paths, and setSize derives the
 * rects and radii arrays from the view size. Each setter stores its value, reruns setSize with the
 * stored size and invalidates. At draw time the host calls saveLayer, draws its content, then
 * calls draw. draw erases everything outside the rounded shape, restores that layer and strokes
 * the border, so the two calls must be paired in this order.
 */
package d.g.i.roundcorner;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.android.dazhihui.R;
import com.android.dazhihui.util.Functions;

public class RoundCornerDelegateImpl implements RoundCornerDelegate {

    public Context context;
    public View view;
    /**
     * When true, setSize replaces all four radii with half the shorter side; a 100 × 100 view gets
     * 50 and so becomes a circle.
     */
    public boolean isCircle;
    public boolean useNewLayer;

    public int width;
    public int height;

    /**
     * Corner radii in pixels: the setters convert their dp arguments, while init stores attribute
     * dimensions already in pixels.
     */
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;
    public float strokeWidth;
    public int strokeColor;
    public ColorStateList strokeColorStateList;

    /**
     * Each array holds eight values in Path.addRoundRect order, an x and a y radius per corner,
     * clockwise from top-left.
     */
    public float[] outerRadii;
    public float[] strokeRadii;

    public Paint paint;
    public RectF contentRect;
    public RectF strokeRect;
    public RectF boundsRect;
    public Path contentPath;
    public Path differencePath;
    /**
     * DST_OUT, on API 23 and up, erases wherever the outside-shape path is painted; DST_IN, below
     * that, keeps only where the rounded path is painted.
     */
    public Xfermode xfermode;

    /**
     * Returns before init has set context, so values given earlier are lost. Otherwise it rebuilds
     * the geometry at the last known size so the change shows on the next draw.
     */
    @Override
    public void setBottomLeftRadius(float bottomLeftRadius) {
        Context context = this.context;
        if (context == null) {
            return;
        }
        this.bottomLeftRadius = Functions.dp2px(context, bottomLeftRadius);
        if (this.view != null) {
            setSize(this.width, this.height);
            this.view.invalidate();
        }
    }

    /**
     * Needs no dp conversion; at each draw a stateful rStrokeColor list still overrides this
     * value.
     */
    @Override
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        if (this.view != null) {
            setSize(this.width, this.height);
            this.view.invalidate();
        }
    }

    @Override
    public void setTopLeftRadius(float topLeftRadius) {
        Context context = this.context;
        if (context == null) {
            return;
        }
        this.topLeftRadius = Functions.dp2px(context, topLeftRadius);
        if (this.view != null) {
            setSize(this.width, this.height);
            this.view.invalidate();
        }
    }

    /**
     * Sets both bottom corners to one converted value; the top, right and left variants do the
     * same for their side.
     */
    @Override
    public void setBottomRadius(float radius) {
        Context context = this.context;
        if (context == null) {
            return;
        }
        this.bottomLeftRadius = Functions.dp2px(context, radius);
        this.bottomRightRadius = this.bottomLeftRadius;
        if (this.view != null) {
            setSize(this.width, this.height);
            this.view.invalidate();
        }
    }

    @Override
    public void setTopRadius(float radius) {
        Context context = this.context;
        if (context == null) {
            return;
        }
        this.topLeftRadius = Functions.dp2px(context, radius);
        this.topRightRadius = this.topLeftRadius;
        if (this.view != null) {
            setSize(this.width, this.height);
            this.view.invalidate();
        }
    }

    @Override
    public void setRightRadius(float radius) {
        Context context = this.context;
        if (context == null) {
            return;
        }
        this.topRightRadius = Functions.dp2px(context, radius);
        this.bottomRightRadius = this.topRightRadius;
        if (this.view != null) {
            setSize(this.width, this.height);
            this.view.invalidate();
        }
    }

    @Override
    public void setLeftRadius(float radius) {
        Context context = this.context;
        if (context == null) {
            return;
        }
        this.topLeftRadius = Functions.dp2px(context, radius);
        this.bottomLeftRadius = this.topLeftRadius;
        if (this.view != null) {
            setSize(this.width, this.height);
            this.view.invalidate();
        }
    }

    /**
     * Saves a layer covering the whole view when rNewLayer is set on API levels above P, and
     * otherwise one limited to the content rect inside the stroke. canvas.restore in draw pops
     * this layer.
     */
    @Override
    public void saveLayer(Canvas canvas) {
        if (this.useNewLayer && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            canvas.saveLayer(this.boundsRect, null, Canvas.ALL_SAVE_FLAG);
        } else {
            canvas.saveLayer(this.contentRect, null, Canvas.ALL_SAVE_FLAG);
        }
    }

    @Override
    public void setTopRightRadius(float topRightRadius) {
        Context context = this.context;
        if (context == null) {
            return;
        }
        this.topRightRadius = Functions.dp2px(context, topRightRadius);
        if (this.view != null) {
            setSize(this.width, this.height);
            this.view.invalidate();
        }
    }

    @Override
    public void setBottomRightRadius(float bottomRightRadius) {
        Context context = this.context;
        if (context == null) {
            return;
        }
        this.bottomRightRadius = Functions.dp2px(context, bottomRightRadius);
        if (this.view != null) {
            setSize(this.width, this.height);
            this.view.invalidate();
        }
    }

    @Override
    public void init(Context context, AttributeSet attrs, View view) {
        boolean isViewGroup = view instanceof ViewGroup;
        // Gives a ViewGroup with no background a fully transparent one, so the view runs its own
        // drawing pass.
        if (isViewGroup && view.getBackground() == null) {
            view.setBackgroundColor(Color.parseColor("#00000000"));
        }
        this.context = context;
        this.view = view;
        this.outerRadii = new float[8];
        this.strokeRadii = new float[8];
        this.paint = new Paint();
        this.contentRect = new RectF();
        this.strokeRect = new RectF();
        this.boundsRect = new RectF();
        this.contentPath = new Path();
        this.differencePath = new Path();
        this.xfermode = new PorterDuffXfermode(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PorterDuff.Mode.DST_OUT : PorterDuff.Mode.DST_IN);
        // Opaque white is the stroke colour when none is given.
        this.strokeColor = Color.WHITE;
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.RoundCorner);
        if (t == null) {
            return;
        }
        // Each corner takes its own attribute if set, else the top or bottom radius when above 0,
        // else the left or right radius, which defaults to rRadius. For example, rRadius 8 with
        // rTopRadius 4 gives top corners 4 and bottom corners 8.
        float radius = t.getDimension(R.styleable.RoundCorner_rRadius, 0.0f);
        float leftRadius = t.getDimension(R.styleable.RoundCorner_rLeftRadius, radius);
        float rightRadius = t.getDimension(R.styleable.RoundCorner_rRightRadius, radius);
        float topRadius = t.getDimension(R.styleable.RoundCorner_rTopRadius, radius);
        float bottomRadius = t.getDimension(R.styleable.RoundCorner_rBottomRadius, radius);
        this.topLeftRadius = t.getDimension(R.styleable.RoundCorner_rTopLeftRadius, topRadius > 0.0f ? topRadius : leftRadius);
        this.topRightRadius = t.getDimension(R.styleable.RoundCorner_rTopRightRadius, topRadius > 0.0f ? topRadius : rightRadius);
        this.bottomLeftRadius = t.getDimension(R.styleable.RoundCorner_rBottomLeftRadius, bottomRadius > 0.0f ? bottomRadius : leftRadius);
        this.bottomRightRadius = t.getDimension(R.styleable.RoundCorner_rBottomRightRadius, bottomRadius > 0.0f ? bottomRadius : rightRadius);
        this.strokeWidth = t.getDimension(R.styleable.RoundCorner_rStrokeWidth, 0.0f);
        this.strokeColor = t.getColor(R.styleable.RoundCorner_rStrokeColor, this.strokeColor);
        // Also reads the attribute as a list so draw can pick the colour for the current drawable
        // state.
        this.strokeColorStateList = t.getColorStateList(R.styleable.RoundCorner_rStrokeColor);
        this.useNewLayer = t.getBoolean(R.styleable.RoundCorner_rNewLayer, false);
        // A ViewGroup that sets rNewLayer on API P and up switches to software rendering.
        if (this.useNewLayer && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && isViewGroup) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        t.recycle();
    }

    @Override
    public void setRadius(float radius) {
        Context context = this.context;
        if (context == null) {
            return;
        }
        float r = Functions.dp2px(context, radius);
        this.topLeftRadius = r;
        this.topRightRadius = r;
        this.bottomRightRadius = r;
        this.bottomLeftRadius = r;
        if (this.view != null) {
            setSize(this.width, this.height);
            this.view.invalidate();
        }
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        Context context = this.context;
        if (context == null) {
            return;
        }
        this.strokeWidth = Functions.dp2px(context, strokeWidth);
        if (this.view != null) {
            setSize(this.width, this.height);
            this.view.invalidate();
        }
    }

    /**
     * Insets the content rect by the full stroke width and the stroke rect by half of it, because
     * a stroke is centred on its path. With stroke 2 on a 100 × 60 view the rects are (2, 2, 98,
     * 58) and (1, 1, 99, 59).
     */
    @Override
    public void setSize(int w, int h) {
        this.width = w;
        this.height = h;
        if (this.isCircle) {
            float radius = ((float) Math.min(h, w)) * 1.0f * 0.5f;
            this.topLeftRadius = radius;
            this.topRightRadius = radius;
            this.bottomRightRadius = radius;
            this.bottomLeftRadius = radius;
        }
        // Runs after any circle override so the arrays match the final corners.
        updateCornerArrays();
        RectF rectF = this.contentRect;
        if (rectF != null) {
            float stroke = this.strokeWidth;
            rectF.set(stroke, stroke, ((float) w) - stroke, ((float) h) - stroke);
        }
        RectF rectF2 = this.strokeRect;
        if (rectF2 != null) {
            float stroke = this.strokeWidth;
            rectF2.set(stroke / 2.0f, stroke / 2.0f, ((float) w) - (stroke / 2.0f), ((float) h) - (stroke / 2.0f));
        }
        RectF rectF3 = this.boundsRect;
        if (rectF3 != null) {
            rectF3.set(0.0f, 0.0f, (float) w, (float) h);
        }
    }

    @Override
    public void draw(Canvas canvas, int[] selfDrawableState) {
        this.paint.reset();
        this.contentPath.reset();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setXfermode(this.xfermode);
        // The content path is the rounded rect inside the stroke. On API 23 and up, the area
        // between the full bounds and that path is painted so the corners are erased. Below that,
        // the rounded path itself is painted so only its inside is kept.
        this.contentPath.addRoundRect(this.contentRect, this.outerRadii, Path.Direction.CCW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.differencePath.reset();
            this.differencePath.addRect(this.boundsRect, Path.Direction.CCW);
            this.differencePath.op(this.contentPath, Path.Op.DIFFERENCE);
            canvas.drawPath(this.differencePath, this.paint);
        } else {
            canvas.drawPath(this.contentPath, this.paint);
        }
        this.paint.setXfermode(null);
        // Restoring composites the clipped layer before the border is drawn, so the border is
        // painted normally and not erased.
        canvas.restore();
        float f = this.strokeWidth;
        if (f > 0.0f) {
            ColorStateList colorStateList = this.strokeColorStateList;
            // A stateful list replaces strokeColor with the colour for the given state, or with
            // the list's default when no state matches.
            if (colorStateList != null && colorStateList.isStateful()) {
                this.strokeColor = this.strokeColorStateList.getColorForState(selfDrawableState, this.strokeColorStateList.getDefaultColor());
            }
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(this.strokeWidth);
            this.paint.setColor(this.strokeColor);
            this.contentPath.reset();
            this.contentPath.addRoundRect(this.strokeRect, this.strokeRadii, Path.Direction.CCW);
            canvas.drawPath(this.contentPath, this.paint);
        }
    }

    /**
     * Content corners shrink by the full stroke width and stroke-path corners by half of it,
     * matching the insets in setSize; a radius of 10 with stroke 2 gives 8 and 9.
     */
    public final void updateCornerArrays() {
        float[] radii = this.outerRadii;
        float topLeft = this.topLeftRadius;
        float stroke = this.strokeWidth;
        radii[1] = topLeft - stroke;
        radii[0] = topLeft - stroke;
        float topRight = this.topRightRadius;
        radii[3] = topRight - stroke;
        radii[2] = topRight - stroke;
        float bottomRight = this.bottomRightRadius;
        radii[5] = bottomRight - stroke;
        radii[4] = bottomRight - stroke;
        float bottomLeft = this.bottomLeftRadius;
        radii[7] = bottomLeft - stroke;
        radii[6] = bottomLeft - stroke;
        float[] strokePathRadii = this.strokeRadii;
        strokePathRadii[1] = topLeft - (stroke / 2.0f);
        strokePathRadii[0] = topLeft - (stroke / 2.0f);
        strokePathRadii[3] = topRight - (stroke / 2.0f);
        strokePathRadii[2] = topRight - (stroke / 2.0f);
        strokePathRadii[5] = bottomRight - (stroke / 2.0f);
        strokePathRadii[4] = bottomRight - (stroke / 2.0f);
        strokePathRadii[7] = bottomLeft - (stroke / 2.0f);
        strokePathRadii[6] = bottomLeft - (stroke / 2.0f);
    }
}
