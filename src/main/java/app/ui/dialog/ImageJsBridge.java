/*
 * Lets page JavaScript call openImage to ask the system to show a source as an image through an
 * ACTION_VIEW intent. A null context or an empty source does nothing. The NEW_TASK flag allows a
 * non-activity context to start the intent. A failure to start, such as no app handling image
 * types, is caught and ignored.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

/** Javascript interface "imagelistner": the page calls openImage(src) when an image is tapped. */
public class ImageJsBridge {
  private final Context context;

  public ImageJsBridge(Context context) {
    this.context = context;
  }

  @JavascriptInterface
  public void openImage(String src) {
    if (context == null || TextUtils.isEmpty(src)) return;
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(Uri.parse(src), "image/*");
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      context.startActivity(intent);
    } catch (Exception ignored) {
    }
  }
}
