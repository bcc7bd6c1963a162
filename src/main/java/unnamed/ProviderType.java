package unnamed;

import java.util.List;

/**
 * One provider type of the commission list (mobile, DTH, ...) with its providers, as
 * CommissionListLoader reads it.
 */
public class ProviderType {

    private String providerType;
    private String icon;
    private int providersCount;
    private List<Provider> providers;

    public String getProviderType() {
        return providerType;
    }

    public void setProviderType(String providerType) {
        this.providerType = providerType;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setProvidersCount(int providersCount) {
        this.providersCount = providersCount;
    }

    public List<Provider> getProviders() {
        return providers;
    }

    public void setProviders(List<Provider> providers) {
        this.providers = providers;
    }
}
