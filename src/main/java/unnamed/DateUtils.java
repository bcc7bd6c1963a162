package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reads the server's "yyyy-MM-dd HH:mm:ss" times and writes them as "dd-MM-yyyy hh:mm aa".
 */
public class DateUtils {

    public static Date parse(String date) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
    }

    public static String format(Date date) {
        return new SimpleDateFormat("dd-MM-yyyy hh:mm aa").format(date);
    }
}
