package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Connectivity and date-field checks. The screens reach the one instance under several names.
 */
public class NetworkUtils {

    public static final NetworkUtils instance = new NetworkUtils();
    public static final NetworkUtils connectivity = instance, Connectivity = instance, networkChecker = instance,
            connectionChecker = instance, checker = instance, Companion = instance, connection = instance,
            Connection = instance, Validator = instance, dateValidator = instance;
    public static final NetworkUtils DateCheck = instance;

    public boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isOnline(Context context) {
        return isConnected(context);
    }

    public boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public boolean isAvailable(Context context) {
        return isConnected(context);
    }

    /** True when the text is a date in AppConstants.DATE_FORMAT. */
    public boolean isValidDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat(AppConstants.DATE_FORMAT, Locale.US);
        format.setLenient(false);
        try {
            format.parse(text);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    public boolean isValid(String text) {
        return isValidDate(text);
    }
}
