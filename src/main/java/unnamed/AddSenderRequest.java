package unnamed;

import android.content.Context;

/**
 * The RBL request that creates an RBL sender: "SR0" when done, "SR1" when refused.
 */
public class AddSenderRequest extends RblRequest {

    private static AddSenderRequest instance;

    private AddSenderRequest(Context context) {
        super(context, "SR");
    }

    public static AddSenderRequest getInstance(Context context) {
        if (instance == null) {
            instance = new AddSenderRequest(context);
        }
        return instance;
    }
}
