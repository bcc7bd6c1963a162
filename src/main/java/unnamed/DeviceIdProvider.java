package unnamed;

import android.content.Context;
import android.provider.Settings;

/**
 * Device and form helpers that the screens build from a context.
 */
public class DeviceIdProvider {

    private final Context context;

    public DeviceIdProvider(Context context) {
        this.context = context;
    }

    public String getDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getDeviceId(Context context) {
        return getDeviceId();
    }

    public String getDeviceIdentifier(Context context) {
        return getDeviceId();
    }

    /** The code of the operator named name in AppState.operators, or null if none has that name. */
    public String getOperatorCode(Context context, String name) {
        for (ProviderInfo operator : AppState.operators) {
            if (operator.getProviderName().equals(name)) {
                return operator.getCode();
            }
        }
        return null;
    }

    public String getOperatorId(Context context, String name) {
        return getOperatorCode(context, name);
    }

    /** The amount of the product option named optionName in AppData.productOptions, or null if none has that name. */
    public String lookup(Context context, String optionName) {
        for (ProductOption option : AppData.productOptions) {
            if (option.getName().equals(optionName)) {
                return option.getValue();
            }
        }
        return null;
    }

    /** The id of the payment mode named modeName in AppData.paymentModes, or null if none has that name. */
    public String getPaymentModeCode(Context context, String modeName) {
        for (PaymentModeInfo mode : AppData.paymentModes) {
            if (mode.getName().equals(modeName)) {
                return mode.getId();
            }
        }
        return null;
    }

    /** The id of the down-line user named userName in AppData.users, or null if none has that name. */
    public String getUserId(Context context, String userName) {
        for (UserInfo user : AppData.users) {
            if (user.getName().equals(userName)) {
                return user.getUserId();
            }
        }
        return null;
    }

    /** True when the mobile number holds digits only. */
    public boolean isValidMobile(String mobile) {
        return mobile.matches("[0-9]+");
    }

    /** True when the ID number holds letters and digits only. */
    public boolean isValid(String idNumber) {
        return idNumber.matches("[A-Za-z0-9]+");
    }

    public String getCodeForMode(Context context, String modeName) {
        return getPaymentModeCode(context, modeName);
    }

    /** The id of the bank account named bankName in AppData.banks, or null if none has that name. */
    public String getCodeForBank(Context context, String bankName) {
        for (BankAccount bank : AppData.banks) {
            if (bank.getName().equals(bankName)) {
                return bank.getId();
            }
        }
        return null;
    }
}
