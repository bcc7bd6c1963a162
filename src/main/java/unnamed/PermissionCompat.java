package unnamed;

import android.support.v4.app.ActivityCompat;

/**
 * The screens' name for the support library's ActivityCompat (runtime permission requests).
 */
public class PermissionCompat extends ActivityCompat {

    public interface PermissionResultListener extends ActivityCompat.OnRequestPermissionsResultCallback {
    }
}
