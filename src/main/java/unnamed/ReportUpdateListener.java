package unnamed;

/**
 * Told after a money transfer that the report summary is out of date.
 */
public interface ReportUpdateListener {

    void onUpdate(String success, String pending, String failed);
}
