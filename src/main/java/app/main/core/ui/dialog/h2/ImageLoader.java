package app.main.core.ui.dialog.h2;

import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;

import android.graphics.drawable.Drawable;

import lib.image.GlideHolder;

/** Loads a picture from its url into an image view (Glide). */
public final class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** placeholder: a drawable shown until the picture is in (0 for none). */
    public void load(String url, ImageView view, int placeholder) {
        RequestBuilder<Drawable> request = GlideHolder.with(view.getContext()).load(url);
        if (placeholder != 0) {
            request = request.placeholder(placeholder);
        }
        request.into(view);
    }

    public void displayImage(String url, ImageView view, int placeholder) {
        load(url, view, placeholder);
    }
}
