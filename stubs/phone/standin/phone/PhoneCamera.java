package standin.phone;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/** The phone's camera: it focuses at once, and a picture taken is a small JPEG, handed over after takePicture returns. */
@Implements(Camera.class)
public class PhoneCamera extends ShadowCamera {
    @RealObject
    private Camera camera;

    /**
     * Reports success every time; on a device the callback can report false.
     */
    @Implementation
    @Override
    protected void autoFocus(Camera.AutoFocusCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAutoFocus(true, camera));
    }

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        // as on the device, the callbacks come after takePicture has returned, on the main thread
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shutter != null) {
                shutter.onShutter();
            }
            if (jpeg != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                Phone.placeholderBitmap().compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                jpeg.onPictureTaken(bytes.toByteArray(), camera);
            }
        });
    }
}
