/*
 * A plain View whose background switches between a white-theme and a black-theme resource
 * according to its LookFace. The two resources and the starting face come from XML attributes,
 * with built-in color resources as defaults, and setBackgroundResources reapplies the current face
 * so a new pair shows at once.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

public class DividerView extends View {
    public int blackBackgroundRes;
    public LookFace lookFace;
    public int whiteBackgroundRes;

    public DividerView(Context paramContext) {
        super(paramContext);
        initAttributes(null);
    }

    public DividerView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        initAttributes(paramAttributeSet);
    }

    public DividerView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        initAttributes(paramAttributeSet);
    }

    public void setLookFace(LookFace paramLookFace) {
        // Any face other than WHITE, including null, gets the black resource.
        if (paramLookFace == LookFace.WHITE) {
            setBackgroundResource(whiteBackgroundRes);
        } else {
            setBackgroundResource(blackBackgroundRes);
        }
        lookFace = paramLookFace;
    }

    public final void initAttributes(AttributeSet paramAttributeSet) {
        TypedArray typedArray = getContext().obtainStyledAttributes(paramAttributeSet, R.styleable.DividerView, 0, 0);
        int whiteBgRes = typedArray.getResourceId(R.styleable.DividerView_white_background, R.color.white_style_div_space);
        int blackBgRes = typedArray.getResourceId(R.styleable.DividerView_black_background, R.color.black_style_div_space);
        // 1 selects WHITE; 0, the default, and any other value select BLACK.
        int lookFaceInt = typedArray.getInt(R.styleable.DividerView_default_look_face, 0);
        typedArray.recycle();
        lookFace = LookFace.BLACK;
        if (lookFaceInt == 1)
            lookFace = LookFace.WHITE;
        // lookFace must be set before this call, because the call reapplies the stored face.
        setBackgroundResources(whiteBgRes, blackBgRes);
    }

    public void setBackgroundResources(int whiteBgRes, int blackBgRes) {
        whiteBackgroundRes = whiteBgRes;
        blackBackgroundRes = blackBgRes;
        setLookFace(lookFace);
    }
}
