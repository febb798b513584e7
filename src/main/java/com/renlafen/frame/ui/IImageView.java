/*
 * Loads every URI, URL and resource image through Glide as a bitmap, applying a transformation
 * chain rebuilt from the ConfigBuilder settings just before each load. Settings come from XML
 * attributes read in init or from the setters, and a setter changes nothing on screen until the
 * next load call. The chain order is centre crop when the scale type is CENTER_CROP, then circle
 * crop, rounded corners and blur.
 */
package com.renlafen.frame.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.renlafen.frame.R;
import com.renlafen.frame.ui.glide.ConfigBuilder;
import com.renlafen.frame.ui.glide.IImageLoadListener;
import com.renlafen.frame.ui.glide.ImageLoadListener;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 自定义ImageView，完善了圆角、圆形、高斯模糊的功能
 */
public class IImageView extends AppCompatImageView {

    /**
     * This list is cleared and rebuilt from builder on every load.
     */
    private List<Transformation> transformations = new ArrayList<>();
    /**
     * Shape and blur settings, read only by initOptions, so changes reach the screen on the next
     * load.
     */
    private ConfigBuilder builder = new ConfigBuilder();
    /**
     * Rebuilt from scratch by initOptions before each load.
     */
    private RequestOptions options;

    public IImageView(Context context) {
        super(context);
    }

    public IImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public IImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    public void setImageURI(@Nullable Uri uri) {
        initOptions();
        // URI loads attach the shared static ImageLoadListener.mListener instead of creating a
        // listener per call.
        Glide.with(getContext()).asBitmap().load(uri).listener(ImageLoadListener.mListener).apply(options).into(this);
    }

    public void setImageURL(String url) {
        setImageURL(url, null);
    }

    public void setImageURL(String url, IImageLoadListener listener) {
        initOptions();
        // A new listener per call carries the caller's callback, which is null when the
        // one-argument overload is used.
        ImageLoadListener imageLoadListener = new ImageLoadListener();
        imageLoadListener.mIListener = listener;
        Glide.with(getContext()).asBitmap().load(url).listener(imageLoadListener).apply(options).into(this);
    }

    @Override
    public void setImageResource(int resId) {
        initOptions();
        // Resource loads attach no request listener.
        Glide.with(getContext()).asBitmap().load(resId).apply(options).into(this);
    }

    private void initOptions() {
        options = new RequestOptions();
        transformations.clear();
        // Glide skips its own scale-type crop once any transformation is set, so CENTER_CROP is
        // added here explicitly and first in the chain.
        if (getScaleType() == ImageView.ScaleType.CENTER_CROP) {
            transformations.add(new CenterCrop());
        }
        if (builder.isCircle) {
            transformations.add(new CircleCrop());
        }
        // A zero or negative radius skips rounding entirely, whatever the corner flags say.
        if (builder.roundedCornerRadius > 0) {
            // Applies the radius together with the per-corner flags in builder.
            addRoundCorner((int) builder.roundedCornerRadius, builder.roundTopLeft, builder.roundTopRight, builder.roundBottomLeft, builder.roundBottomRight);
        }
        if (builder.isBlur) {
            // The arguments are the library's blur radius and sampling factor; sampling shrinks
            // the bitmap before blurring.
            transformations.add(new BlurTransformation(25, 10));
        }
        if (transformations.size() > 0) {
            // With several entries Glide applies them in list order; toArray grows the one-slot
            // array as needed, so any count works.
            options = options.transform(transformations.toArray(new Transformation[1]));
        }
    }

    public void setIsCircle(boolean isCircle) {
        builder.isCircle = isCircle;
    }

    /**
     * The radius is truncated to int pixels, for example 12.7 becomes 12, and the corner is stored
     * in builder and applied when the next image is loaded.
     */
    public void setRoundCorner(float roundedCornerRadius) {
        // Sets all four corner flags to true with a radius of 0, then replaces that 0 with the
        // float radius.
        setRoundCorner(0, true, true, true, true);
        builder.roundedCornerRadius = roundedCornerRadius;
    }

    public void setRoundCorner(int roundedCornerRadius, boolean roundTopLeft, boolean roundTopRight, boolean roundBottomLeft, boolean roundBottomRight) {
        builder.roundedCornerRadius = roundedCornerRadius;
        builder.roundTopLeft = roundTopLeft;
        builder.roundTopRight = roundTopRight;
        builder.roundBottomLeft = roundBottomLeft;
        builder.roundBottomRight = roundBottomRight;
    }

    private void addRoundCorner(int roundedCornerRadius, boolean roundTopLeft, boolean roundTopRight, boolean roundBottomLeft, boolean roundBottomRight) {
        // All corners are rounded by default; only the four exact two-side patterns below choose a
        // side type, so one, three or no corners, or a diagonal pair such as top-left with
        // bottom-right, still round all four.
        Transformation<Bitmap> transformation = new RoundedCornersTransformation(roundedCornerRadius, 0);
        if (roundTopLeft && roundTopRight && !roundBottomLeft && !roundBottomRight) {
            transformation = new RoundedCornersTransformation(roundedCornerRadius, 0, RoundedCornersTransformation.CornerType.TOP);
        } else if (roundTopLeft && !roundTopRight && roundBottomLeft && !roundBottomRight) {
            transformation = new RoundedCornersTransformation(roundedCornerRadius, 0, RoundedCornersTransformation.CornerType.LEFT);
        } else if (!roundTopLeft && !roundTopRight && roundBottomLeft && roundBottomRight) {
            transformation = new RoundedCornersTransformation(roundedCornerRadius, 0, RoundedCornersTransformation.CornerType.BOTTOM);
        } else if (!roundTopLeft && roundTopRight && !roundBottomLeft && roundBottomRight) {
            transformation = new RoundedCornersTransformation(roundedCornerRadius, 0, RoundedCornersTransformation.CornerType.RIGHT);
        }
        transformations.add(transformation);
    }

    public void setIsBlur(boolean isBlur) {
        builder.isBlur = isBlur;
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Only attributes present in the XML are visited via getIndexCount and getIndex, so
            // absent ones keep the builder defaults.
            TypedArray gdhAttrs = context.obtainStyledAttributes(attrs, R.styleable.IImageView);
            try {
                int indexCount = gdhAttrs.getIndexCount();
                int attr;
                for (int i = 0; i < indexCount; i++) {
                    attr = gdhAttrs.getIndex(i);
                    if (attr == R.styleable.IImageView_isCircle) {
                        builder.isCircle = gdhAttrs.getBoolean(attr, false);
                    } else if (attr == R.styleable.IImageView_roundedCornerRadius) {
                        // getDimension converts units such as dp into pixels, as a float.
                        builder.roundedCornerRadius = gdhAttrs.getDimension(attr, 0);
                    } else if (attr == R.styleable.IImageView_roundBottomLeft) {
                        builder.roundBottomLeft = gdhAttrs.getBoolean(attr, false);
                    } else if (attr == R.styleable.IImageView_roundBottomRight) {
                        builder.roundBottomRight = gdhAttrs.getBoolean(attr, false);
                    } else if (attr == R.styleable.IImageView_roundTopLeft) {
                        builder.roundTopLeft = gdhAttrs.getBoolean(attr, false);
                    } else if (attr == R.styleable.IImageView_roundTopRight) {
                        builder.roundTopRight = gdhAttrs.getBoolean(attr, false);
                    }

                }
            } finally {
                // Recycling in finally releases the TypedArray even if reading an attribute
                // throws.
                gdhAttrs.recycle();
            }
        }
    }

}
