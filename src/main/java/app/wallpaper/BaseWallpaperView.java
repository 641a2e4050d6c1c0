/*
 * A SurfaceView that registers itself as its holder's callback and records visibility and surface
 * size from those callbacks. The active flag and last active time are static, so markActive
 * affects every instance.
 */
package app.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public abstract class BaseWallpaperView extends SurfaceView implements SurfaceHolder.Callback {
    protected static boolean active;
    protected static long lastActiveTime;
    protected SurfaceHolder holder;
    protected boolean visible;
    protected int surfaceWidth;
    protected int surfaceHeight;
    protected String name = "none";

    public BaseWallpaperView(Context context) {
        super(context);

        initHolder();
    }

    public BaseWallpaperView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initHolder();
    }

    public void markActive() {
        active = true;
        lastActiveTime = System.currentTimeMillis();
    }

    /**
     * Called from both constructors, so a subclass override runs before that subclass's field
     * initializers.
     */
    protected void initHolder() {
        holder = getHolder();
        holder.addCallback(this);
    }

    public void setHolder(SurfaceHolder holder) {
        this.holder = holder;
    }

    public void setName(String value) {
        name = value;
    }

    /**
     * The listener is accepted and ignored.
     */
    public void setOnWallpaperLoaded(OnWallpaperLoadedListener listener) {

    }

    public void setVisible(boolean value) {
        visible = value;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Non-positive sizes keep the previous value, and 1000 is used when no positive one has
        // been seen; e.g. a first call with width 0 sets 1000.
        if (width > 0) {
            surfaceWidth = width;
        }

        if (surfaceWidth <= 0) {
            surfaceWidth = 1000;
        }

        if (height > 0) {
            surfaceHeight = height;
        }

        if (surfaceHeight <= 0) {
            surfaceHeight = 1000;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        visible = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        visible = false;
    }

    public interface OnWallpaperLoadedListener {
    }
}
