// Stand-in for the BGAQRCode camera view (cn.bingoogolapple.qrcode core): no registry serves that library, and a camera is a device, so the host hands in the frames.
package cn.bingoogolapple.qrcode.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The camera opens with startCamera (it fails without the CAMERA permission, as a real camera
 * does). While it is open and spotting, each frame given to onPreviewFrame is decoded; a code
 * found stops spotting and goes to the delegate, and startSpot looks again.
 */
public abstract class QRCodeView extends FrameLayout {
    protected Delegate mDelegate;
    private boolean mCameraOpen = false;
    private boolean mSpotAble = false;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        if (getContext().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        mCameraOpen = true;
    }

    public void stopCamera() {
        mCameraOpen = false;
        mSpotAble = false;
    }

    public void startSpot() {
        mSpotAble = true;
    }

    public void startSpotAndShowRect() {
        startSpot();
    }

    // The host has no lamp: the light only exists on a phone.
    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    /**
     * The host calls this with each camera frame.
     */
    public void onPreviewFrame(Bitmap frame) {
        if (!mCameraOpen || !mSpotAble) {
            return;
        }
        String result = processBitmapData(frame);
        if (result != null) {
            mSpotAble = false;
            if (mDelegate != null) {
                mDelegate.onScanQRCodeSuccess(result);
            }
        }
    }

    /**
     * @return the text of the code in the frame, or null when none is found
     */
    protected abstract String processBitmapData(Bitmap bitmap);

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
