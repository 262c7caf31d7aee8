package com.talrivel.survey.ui.android.tianan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * A zoomable ImageView. See {@link PhotoViewAttacher} for most of the details on how the zooming
 * is accomplished
 */
public class PhotoView extends ImageView {

    /**
     * Set only through setBitmap. Images set by the other setters leave it unchanged.
     */
    private Bitmap bitmap;
    public ExitCallback exitListener;
    private final PhotoViewAttacher attacher;

    private ScaleType pendingScaleType;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    /**
     * super.setScaleType bypasses the override, because the attacher drives the image matrix
     * itself. ImageView's constructor can call setScaleType before attacher is assigned. That
     * value is parked in pendingScaleType and applied here.
     */
    public PhotoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        super.setScaleType(ScaleType.MATRIX);
        attacher = new PhotoViewAttacher(this);

        if (null != pendingScaleType) {
            setScaleType(pendingScaleType);
            pendingScaleType = null;
        }
        // The default exit callback finishes the activity, so context must be an Activity.
        exitListener = new ActivityExitCallback(this, context);
        attacher.setExitListener(exitListener);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Returns the current scale value
     * 
     * @return float - current scale value
     */
    public float getScale() {
        return attacher.getScale();
    }

    /**
     * Return the current scale type in use by the ImageView.
     */
    @Override
    public ScaleType getScaleType() {
        return attacher.getScaleType();
    }
    
    public RectF getDisplayRect() {
    	return attacher.getDisplayRect();
    }

    /**
     * Whether to allow the ImageView's parent to intercept the touch event when the photo is scroll to it's horizontal edge.
     */
    public void setAllowParentInterceptOnEdge(boolean allowParentIntercept) {
        attacher.setAllowParentInterceptOnEdge(allowParentIntercept);
    }

    /**
     * Sets the minimum scale that will be possible.
     * 
     * @param minimumScale - Minimum scale level
     */
    public void setMinScale(float minimumScale) {
        attacher.setMinScale(minimumScale);
    }

    public float getMinScale() {
        return attacher.getMinScale();
    }

    /**
     * Sets the mid scale that will be possible.
     * 
     * @param midScale - Mid scale level
     */
    public void setMidScale(float midScale) {
        attacher.setMidScale(midScale);
    }

    public float getMidScale() {
        return attacher.getMidScale();
    }

    /**
     * Sets the maximum scale that will be possible.
     */
    public void setMaxScale(float maximumScale) {
        attacher.setMaxScale(maximumScale);
    }

    public float getMaxScale() {
        return attacher.getMaxScale();
    }

    // setImageBitmap calls through to this method
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor can set a drawable before attacher exists, so the null check is
        // needed. The same applies to the two setters below.
        if (null != attacher) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (null != attacher) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (null != attacher) {
            attacher.update();
        }
    }

    /**
     * Allows you to enable/disable the zoom functionality on the ImageView
     * 
     * @param zoomable - Whether the zoom functionality is enabled.
     */
    public void setZoomable(boolean zoomable) {
        attacher.setZoomable(zoomable);
    }

    public void setBitmap(Bitmap b) {
    	bitmap = b;
    	// The bitmap is kept for getBitmap and wrapped in a drawable for display.
    	this.setImageDrawable(new BitmapDrawable(bitmap));
    }
    
    /**
     * Sets the Scale Type used by the underlying PhotoViewAttacher
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        if (null != attacher) {
            attacher.setScaleType(scaleType);
        } else {
            this.pendingScaleType = scaleType;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Attacher cleanup runs before the view is detached.
        attacher.cleanup();
        super.onDetachedFromWindow();
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // The listener goes to the attacher, which handles the gestures.
        attacher.setOnLongClickListener(l);
    }

    public void setOnMatrixChangeListener(OnMatrixChangeListener listener) {
        attacher.setOnMatrixChangeListener(listener);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	// Exceptions during touch handling are printed, and the event reports as not handled.
    	boolean flag = false;
    	try {
    		flag = super.onTouchEvent(ev);
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
    	return flag;
    }
}
