/*
 * Builder collects the crop shape, aspect ratio and output Uri. build ties the cropper to an
 * activity that must implement Callback, or the cast in the constructor throws ClassCastException.
 * start launches the picker under REQUEST_CODE, and the activity has to forward its
 * onActivityResult here; that method ignores other codes and calls the Callback once for each
 * result. crop runs on the calling thread and turns any failure into null.
 */
package app.cropper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.android.obdeto.commonutilities.widgets.pickers.image.CropImageView;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks an image (ACTION_GET_CONTENT), crops its centre to the aspect ratio (square for the oval
 * shape), writes it as JPEG to the output Uri and hands it to the Callback; a failed pick hands
 * on null.
 */
public class ImageCropper {
    public static final int REQUEST_CODE = 203;

    public interface Callback {
        void onCropResult(Uri uri, Bitmap bitmap);
    }

    private final Builder options;
    private final Activity activity;
    private final Callback callback;

    private ImageCropper(Builder options, Activity activity) {
        this.options = options;
        this.activity = activity;
        // The cast happens at construction, so an activity that is not a Callback fails at build,
        // not at the first result.
        this.callback = (Callback) activity;
    }

    /**
     * The picker is launched from the activity passed here, but results still go to the Callback
     * of the activity given to build.
     */
    public void start(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            callback.onCropResult(null, null);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        Bitmap bitmap = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            bitmap = crop(data.getData());
        }
        // The output Uri is reported only when a bitmap was produced. A cancel, an empty result or
        // a failed crop all give (null, null).
        callback.onCropResult(bitmap == null ? null : options.outputUri, bitmap);
    }

    private Bitmap crop(Uri source) {
        ContentResolver resolver = activity.getContentResolver();
        try (InputStream in = resolver.openInputStream(source)) {
            Bitmap image = BitmapFactory.decodeStream(in);
            if (image == null) {
                return null;
            }
            int width = image.getWidth();
            int height = image.getHeight();
            // An oval crop forces 1:1, whatever ratio was set. If either part of the ratio is 0,
            // for example when it was never set, the crop keeps the whole image.
            int ratioX = options.cropShape == CropImageView.CropShape.OVAL ? 1 : options.aspectX;
            int ratioY = options.cropShape == CropImageView.CropShape.OVAL ? 1 : options.aspectY;
            // Example: a 1000x600 image at 4:3 gives width min(1000, 600*4/3=800)=800 and height
            // min(600, 800*3/4=600)=600, an 800x600 area. Integer division rounds each step down.
            if (ratioX > 0 && ratioY > 0) {
                // the largest centred part of the image with the aspect ratio
                width = Math.min(width, image.getHeight() * ratioX / ratioY);
                height = Math.min(height, width * ratioY / ratioX);
            }
            // The offsets centre the area, in the example (1000-800)/2=100 from the left and 0
            // from the top. Math.max keeps each size at least 1, because createBitmap rejects a
            // zero width or height.
            Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - width) / 2,
                    (image.getHeight() - height) / 2, Math.max(width, 1), Math.max(height, 1));
            Uri output = options.outputUri;
            // A file: Uri is written straight to its path, and any other scheme goes through the
            // ContentResolver. A null output Uri throws here, and the catch turns that into a null
            // result.
            try (OutputStream out = ContentResolver.SCHEME_FILE.equals(output.getScheme())
                    ? new FileOutputStream(output.getPath()) : resolver.openOutputStream(output)) {
                // The output is always JPEG at quality 90, whatever format the source had.
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return cropped;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Defaults are a rectangle, a 0:0 ratio (no ratio applied) and no output Uri. The output Uri
     * must be set, or every crop fails.
     */
    public static class Builder {
        private CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;
        private int aspectX;
        private int aspectY;
        private Uri outputUri;

        /** Guide lines belong to an interactive crop frame: the centre crop draws none. */
        public Builder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public Builder setAspectRatio(int aspectX, int aspectY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            return this;
        }

        public Builder setCropShape(CropImageView.CropShape cropShape) {
            this.cropShape = cropShape;
            return this;
        }

        public Builder setOutputUri(Uri outputUri) {
            this.outputUri = outputUri;
            return this;
        }

        /** The activity receives the pick's result and implements Callback. */
        public ImageCropper build(Activity activity) {
            return new ImageCropper(this, activity);
        }
    }
}
