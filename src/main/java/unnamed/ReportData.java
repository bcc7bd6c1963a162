package unnamed;

/**
 * The last summary and detail report loaded by ReportRequest and DetailReportRequest.
 */
public class ReportData {
    public static ReportInfo summary = new ReportInfo();
    public static ReportInfo detail = new ReportInfo();
}
