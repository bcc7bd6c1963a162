package unnamed;

import android.content.Context;

/**
 * The bill and registration screens' name for {@link DeviceIdProvider}.
 */
public class RegisterHelper extends DeviceIdProvider {

    public RegisterHelper(Context context) {
        super(context);
    }
}
