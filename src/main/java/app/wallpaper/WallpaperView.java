/*
 * Owns every drawing layer and the parallax sensor. The layers are created in initHolder, which
 * the base constructor calls. This view acts as the sensor's listener and forwards each offset
 * pair to five of the layers. setParallax hands one mode value to the layers and starts or stops
 * the sensor, and the surface callbacks start the sensor on creation and stop it on destruction.
 */
package app.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

public abstract class WallpaperView extends BaseWallpaperView implements ParallaxSensor.OffsetListener {
    protected BackgroundRenderer backgroundRenderer;
    protected BitmapLayers backgroundLayers;
    protected LayerBitmap frameLayer;
    protected ResourceAnimator decorationLayer;
    protected ParticleView elementLayer;
    protected ParticleLayer magicTouchLayer;
    protected ParallaxSensor sensor;
    protected ClockDrawer clockLayer;
    protected TextLayer textLayer;
    protected TextView2 emojiLayer;

    public WallpaperView(Context context) {
        super(context);
    }

    public WallpaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onOffsetChanged(float xOffset, float yOffset) {
        elementLayer.setOffset(xOffset, yOffset);
        backgroundRenderer.setOffset(xOffset, yOffset);
        magicTouchLayer.setOffset(xOffset, yOffset);
        emojiLayer.setTarget(xOffset, yOffset);
        backgroundLayers.setOffset(xOffset, yOffset);
    }

    /**
     * Runs inside the base constructor, before this class's constructor body; the fields have no
     * initializers, so these assignments survive.
     */
    @Override
    protected void initHolder() {
        super.initHolder();

        backgroundRenderer = new BackgroundRenderer();
        decorationLayer = new ResourceAnimator();
        frameLayer = new LayerBitmap();
        elementLayer = new ParticleView();
        magicTouchLayer = new ParticleLayer();
        sensor = new ParallaxSensor();
        clockLayer = new ClockDrawer();
        textLayer = new TextLayer();
        emojiLayer = new TextView2();
        backgroundLayers = new BitmapLayers();
    }

    protected void setParallax(int mode) {
        elementLayer.setMode(mode);
        backgroundRenderer.setExpand(mode);
        // The sensor gets its mode before start, which returns early while the mode is 0.
        sensor.setMode(mode);
        clockLayer.setMode(mode);
        backgroundLayers.setAnimating(mode);

        if (mode == 0) {
            sensor.stop(getContext());
        } else {
            sensor.start(getContext());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);

        // start runs before the listener is attached, so its zero-offset report on the first
        // creation reaches no listener here.
        sensor.start(getContext());
        sensor.setListener(this);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);

        sensor.stop(getContext());
    }
}
