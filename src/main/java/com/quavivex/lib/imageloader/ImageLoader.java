package com.quavivex.lib.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads images by url into ImageViews through Glide.
 */
public final class ImageLoader {

    public enum ScaleType {
        /**
         * Scaled to fit inside the view and cut to a circle.
         */
        CIRCLE_INSIDE
    }

    private ImageLoader() {
    }

    public static void load(Context context, String url, ImageView imageView, ScaleType scaleType) {
        request(context, url, scaleType).into(imageView);
    }

    /**
     * The placeholder shows while loading and stays when the url is empty or fails.
     */
    public static void loadImage(Context context, String url, ImageView imageView, @DrawableRes int placeholder,
                                 ScaleType scaleType) {
        request(context, url, scaleType)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder).fallback(placeholder))
                .into(imageView);
    }

    private static RequestBuilder<Drawable> request(Context context, String url, ScaleType scaleType) {
        RequestBuilder<Drawable> builder = Glide.with(context).load(url);
        if (scaleType == ScaleType.CIRCLE_INSIDE) {
            builder = builder.apply(RequestOptions.circleCropTransform());
        }
        return builder;
    }
}
