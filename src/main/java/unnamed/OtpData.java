package unnamed;

/**
 * The code taken from the last OTP text message; null until one arrives, "1" when none was found.
 */
public class OtpData {

    private String otp;

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
