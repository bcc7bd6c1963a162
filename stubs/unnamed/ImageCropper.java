package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanbefen.cropper.CropImageView;

/**
 * Stand-in for the image cropper library's CropImage (Android-Image-Cropper; not served). start opens
 * the system image picker, and the picked image is handed back unchanged as the crop result.
 */
public class ImageCropper {

    /** The picker is always shown: the source uri is not used. */
    public static Builder builder(Uri source) {
        return new Builder();
    }

    /** The picked image as the crop result, or null when the reply carries no data. */
    public static CropResult getActivityResult(Intent data) {
        return data == null ? null : new CropResult(data.getData(), null);
    }

    public static class Builder {

        public Builder setGuidelines(CropImageView.c guidelines) {
            return this;
        }

        public void start(Activity activity, int requestCode) {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
        }
    }

    public static class CropResult {

        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
