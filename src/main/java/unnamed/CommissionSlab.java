package unnamed;

/**
 * One amount slab of a provider's commission: from min to max, flat or percent.
 */
public class CommissionSlab {

    private Integer min;
    private Integer max;
    private Boolean percent;
    private String commission;

    public Integer getMin() {
        return min;
    }

    public void setMin(Integer min) {
        this.min = min;
    }

    public Integer getMax() {
        return max;
    }

    public void setMax(Integer max) {
        this.max = max;
    }

    public Boolean getPercent() {
        return percent;
    }

    public void setPercent(Boolean percent) {
        this.percent = percent;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }
}
