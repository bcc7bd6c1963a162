package unnamed;

/**
 * One operator (provider) of the server's list the app holds: its service type, whether it is
 * enabled, name, icon and code, and for fixed-option products the options as a JSON array of
 * {name, value}.
 */
public class ProviderInfo {
    private String providerType;
    private String isEnabled;
    private String providerName;
    private String providerIcon;
    private String code;
    private String optionsJson;

    public ProviderInfo(String providerType, String isEnabled, String providerName, String providerIcon, String code, String optionsJson) {
        this.providerType = providerType;
        this.isEnabled = isEnabled;
        this.providerName = providerName;
        this.providerIcon = providerIcon;
        this.code = code;
        this.optionsJson = optionsJson;
    }

    public String getProviderType() {
        return providerType;
    }

    public String getIsEnabled() {
        return isEnabled;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getProviderIcon() {
        return providerIcon;
    }

    public String getCode() {
        return code;
    }

    public String getOptionsJson() {
        return optionsJson;
    }
}
