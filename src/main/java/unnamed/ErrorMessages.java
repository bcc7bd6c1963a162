package unnamed;

import android.content.Context;

/**
 * The dialog title for a server result code (SUCCESS, PENDING, FAILED ...) of a recharge or
 * transfer reply.
 */
public class ErrorMessages {

    public static String getMessage(Context context, String code) {
        if (AppConstants.STATUS_SUCCESS.equalsIgnoreCase(code)) {
            return context.getString(R.string.success);
        } else if (AppConstants.STATUS_PENDING.equalsIgnoreCase(code)) {
            return context.getString(R.string.pending);
        } else if (AppConstants.STATUS_FAILED.equalsIgnoreCase(code)) {
            return context.getString(R.string.failed);
        }
        return context.getString(R.string.oops);
    }

    public static String getTitle(Context context, String code) {
        return getMessage(context, code);
    }

    public static String getErrorMessage(Context context, String code) {
        return getMessage(context, code);
    }
}
