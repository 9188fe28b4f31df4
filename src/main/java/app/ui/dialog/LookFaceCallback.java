/*
 * Callback contract for a host that changes look face, tracks a current index and takes a bottom
 * click listener.
 */
package app.ui.dialog;

import android.view.View;

import com.android.dazhihui.ui.screen.LookFace;

public interface LookFaceCallback {
   void reset2();

   void changeLookFace(LookFace lookface);

   int getCurrentIndex();

   void setCurrentIndex(int currentIndex);

   void setOnBottomClickListener(View.OnClickListener listener);
}
