package com.lanbefen.qrcodescanner;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lanbefen.R;

/**
 * The QR code scanner the scan-and-pay screen starts for a result. A scan returns the text under
 * "got_qr_scan_relult"; a code that cannot be read returns "error_decoding_image". This screen
 * has no camera preview; backing out returns no result.
 */
public class QrCodeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_scanner);
    }
}
