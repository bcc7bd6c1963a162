package com.lanbefen.qrcodescanner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.lanbefen.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * The QR code scanner the scan-and-pay screen starts for a result. The camera preview is a device
 * this build has no stand-in for, so the code is read with zxing from a picked image. A read code
 * returns its text under "got_qr_scan_relult"; an image without a readable code returns
 * "error_decoding_image". Backing out returns no result.
 */
public class QrCodeActivity extends AppCompatActivity {

    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_scanner);
        findViewById(R.id.pick_qr_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null) {
            return;
        }
        Intent result = new Intent();
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(data.getData());
            Bitmap image = BitmapFactory.decodeStream(in);
            int[] pixels = new int[image.getWidth() * image.getHeight()];
            image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)));
            result.putExtra("got_qr_scan_relult", new MultiFormatReader().decode(bitmap).getText());
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            result.putExtra("error_decoding_image", String.valueOf(e));
            setResult(RESULT_CANCELED, result);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        finish();
    }
}
