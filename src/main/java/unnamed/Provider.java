package unnamed;

import java.util.List;

/**
 * One provider of a commission list entry: a flat commission, or slabs when isSlab.
 */
public class Provider {

    private String providerName;
    private int providerCode;
    private boolean percent;
    private String commission;
    private boolean slab;
    private int slabCount;
    private List<CommissionSlab> slabs;

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setProviderCode(int providerCode) {
        this.providerCode = providerCode;
    }

    public boolean isPercent() {
        return percent;
    }

    public void setPercent(boolean percent) {
        this.percent = percent;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public boolean isSlab() {
        return slab;
    }

    public void setSlab(boolean slab) {
        this.slab = slab;
    }

    public void setSlabCount(int slabCount) {
        this.slabCount = slabCount;
    }

    public List<CommissionSlab> getSlabs() {
        return slabs;
    }

    public void setSlabs(List<CommissionSlab> slabs) {
        this.slabs = slabs;
    }
}
