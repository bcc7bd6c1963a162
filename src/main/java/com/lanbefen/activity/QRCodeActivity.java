/*
 * Shows the signed-in user's name, username and a QR image, creates that image once and lets the
 * user share it. onCreate checks the Base64 image stored in the session: if there is one, it shows
 * it with the share button, otherwise it offers the generate button. generateQr builds a JSON
 * payload and turns the string from QrCodeDecoder.encode into a 700x700 orange-on-white bitmap
 * through encodeQrBitmap. It saves that bitmap back to the session with bitmapToBase64, so later
 * visits skip generation. Sharing first asks checkStoragePermission, then captureView renders the
 * whole QR container to a PNG in the external cache and hands it to a send chooser.
 */
package com.lanbefen.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbefen.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import unnamed.SessionManager;
import unnamed.QrCodeDecoder;
import unnamed.PermissionCompat;
import android.support.v4.content.ContextCompat;
import unnamed.BaseActivity;
import unnamed.DebugConfig;
import unnamed.CrashReporter;

public class QRCodeActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = QRCodeActivity.class.getSimpleName();

    static {
        // Runs once when the class is first loaded, before any instance is created.
        DebugConfig.setEnabled(true);
    }

    Context context;
    private SessionManager session;
    private ProgressDialog progressDialog;
    private Toolbar toolbar;
    /**
     * Last successfully encoded QR bitmap; encodeQrBitmap returns it as a fallback when drawing
     * fails with an exception other than IllegalArgumentException, so it is null until one encode
     * succeeds.
     */
    Bitmap qrBitmap;
    ImageView qrImageView;
    private TextView nameView, usernameView;
    private LinearLayout qrContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.qr_code_layout);
        context = this;
        session = new SessionManager(getApplicationContext());
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(context.getResources().getString(R.string.qr_code_title));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.arrow_left_white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        qrContainer = findViewById(R.id.qr_container);
        nameView = findViewById(R.id.name);
        nameView.setText(session.getFirstName() + " " + session.getLastName());
        qrImageView = findViewById(R.id.qrImage);
        usernameView = findViewById(R.id.username);
        usernameView.setText(session.getUsername());
        // A stored image string of length 0 or 1 counts as absent; bitmapToBase64 returns "" on
        // failure and generateQr stores "" when encoding fails, so both cases land in the else
        // branch below.
        if (session.getQrImage().length() > 1) {
            byte[] imageBytes = Base64.decode(session.getQrImage(), Base64.DEFAULT);
            Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            qrImageView.setImageBitmap(decodedImage);
        }
        findViewById(R.id.btnGenerate).setOnClickListener(this);
        findViewById(R.id.btnShare).setOnClickListener(this);
        // Only one of the two buttons is visible at a time: share when an image is already stored,
        // generate otherwise.
        if (session.getQrImage().length() > 1) {
            findViewById(R.id.btnGenerate).setVisibility(View.GONE);
            findViewById(R.id.btnShare).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btnGenerate).setVisibility(View.VISIBLE);
            findViewById(R.id.btnShare).setVisibility(View.GONE);
        }
    }

    /**
     * Three-way choice: a stored image is just redisplayed, a non-empty QR key leads to a fresh
     * encode, and with neither the user gets a not-activated toast. Each branch reads the session,
     * so the outcome depends on what onCreate or an earlier call left there.
     */
    public void generateQr() {
        try {
            // The payload carries first name, last name, username and outlet name under the keys
            // userfirst, userlast, username and outletname; it is only used when a new code is
            // encoded.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("userfirst", session.getFirstName());
            jsonObject.addProperty("userlast", session.getLastName());
            jsonObject.addProperty("username", session.getUsername());
            jsonObject.addProperty("outletname", session.getOutletName());

            String jsonString = jsonObject.toString();
            if (session.getQrImage().length() > 1) {
                byte[] imageBytes = Base64.decode(session.getQrImage(), Base64.DEFAULT);
                Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                qrImageView.setImageBitmap(decodedImage);
            } else if (session.getQrKey().length() > 0) {
                // The generate button is hidden before encoding and shown again only if
                // encodeQrBitmap returns null.
                findViewById(R.id.btnGenerate).setVisibility(View.GONE);
                qrBitmap = encodeQrBitmap(QrCodeDecoder.encode(session.getQrKey(), jsonString));
                if (qrBitmap != null) {
                    qrImageView.setImageBitmap(qrBitmap);
                    String qrImage = bitmapToBase64(qrBitmap);
                    // Persisting the JPEG Base64 string is what makes the next onCreate show the
                    // image and the share button without encoding again.
                    session.setQrImage(qrImage);
                    findViewById(R.id.btnShare).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.btnGenerate).setVisibility(View.VISIBLE);
                    findViewById(R.id.btnShare).setVisibility(View.GONE);
                    // Clearing the stored image keeps onCreate offering the generate button next
                    // time.
                    session.setQrImage("");
                }
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.qr_not_activated), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Share runs only when checkStoragePermission reports the permission already present;
            // when it has to ask, nothing here starts the share, and a later tap on share finds
            // the permission granted.
            switch (v.getId()) {
                case R.id.btnGenerate:
                    generateQr();
                    break;
                case R.id.btnShare:
                    if (checkStoragePermission()) {
                        shareQrImage();
                    }
                    break;
            }
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Returns null when zxing rejects the input with IllegalArgumentException, and the qrBitmap
     * field when any other exception occurs, so callers must handle null.
     */
    private Bitmap encodeQrBitmap(String str) {
        Bitmap bitmap = null;
        try {
            BitMatrix m;
            // Encode the text as a 700x700 QR code matrix
            try {
                MultiFormatWriter writer = new MultiFormatWriter();
                BarcodeFormat format = BarcodeFormat.DATA_MATRIX;
                m = writer.encode(str, BarcodeFormat.QR_CODE, 700, 700, null);
            } catch (IllegalArgumentException e) {
                // Unsupported format
                return bitmap;
            }

            // Pixels are laid out row by row: the module at column x, row y goes to index y*w + x,
            // for example x=3, y=2 with w=700 gives 1403.
            int w = m.getWidth();
            int h = m.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                int offset = y * w;
                for (int x = 0; x < w; x++) {
                    // Set modules are painted in the orange resource color and clear ones white;
                    // the color is looked up again for every set pixel.
                    pixels[offset + x] = m.get(x, y) ? getColorCompat(context, R.color.orange) : Color.WHITE;
                }
            }
            // ARGB_4444 stores 2 bytes per pixel, so a 700x700 matrix needs 980,000 bytes.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
            bitmap.setPixels(pixels, 0, 700, 0, 0, w, h);
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
            // Fall back to the previously generated bitmap
            return qrBitmap;
        }
        return bitmap;
    }

    /**
     * API 23 and above go through ContextCompat.getColor; older versions call Resources.getColor
     * directly, and any exception on either path retries with that older call.
     */
    public final static int getColorCompat(Context context, int colorRes) {
        int color = 0;

        try {
            if (Build.VERSION.SDK_INT >= 23) {
                color = ContextCompat.getColor(context, colorRes);
            } else {
                color = context.getResources().getColor(colorRes);
            }
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
            color = context.getResources().getColor(colorRes);
        }
        return color;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Compresses as JPEG at quality 80 and encodes with NO_WRAP so the result is a single line; a
     * null bitmap or any failure yields "", which onCreate and generateQr treat as no stored
     * image.
     */
    public String bitmapToBase64(Bitmap bitmap) {
        String img = "";
        try {
            if (bitmap != null) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                img = Base64.encodeToString(byteArray, Base64.NO_WRAP).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
        }
        return img;
    }

    /**
     * Below API 23 permissions are granted at install time, so the method returns true at once; on
     * newer versions a missing READ_EXTERNAL_STORAGE grant starts a request with code 1 and
     * returns false.
     */
    private boolean checkStoragePermission() {
        boolean status = false;
        try {
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                int READ_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE);
                if (READ_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
                    PermissionCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                } else {
                    status = true;
                }
            } else {
                status = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.logException(e);
        }
        return status;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                try {
                    Map<String, Integer> perm = new HashMap<>();
                    perm.put(android.Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                    for (int i = 0; i < permissions.length; i++) {
                        perm.put(permissions[i], grantResults[i]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReporter.logException(e);
                }
                break;
            }
        }
    }

    public void shareQrImage() {
        // The whole qrContainer is captured, so the shared picture includes everything drawn
        // inside that layout, not just the QR bitmap.
        Bitmap bitmap = captureView(qrContainer);
        try {
            File file = new File(getExternalCacheDir(), context.getResources().getString(R.string.qr_code_file_name) + ".png");
            FileOutputStream fOut = new FileOutputStream(file);
            // If captureView returned null, this call throws and the catch below logs it, so no
            // chooser opens.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            // setReadable(true, false) lifts the owner-only restriction so the app receiving the
            // file Uri can read it.
            file.setReadable(true, false);

            Intent intent = new Intent(Intent.ACTION_SEND);
            // NEW_TASK is set on the inner send intent; the chooser built from it is what
            // startActivity launches.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            intent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.text_share));
            intent.setType("image/png");
            startActivity(Intent.createChooser(intent, "Share QR Code"));
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();;
        }
    }

    /**
     * The size comes from the view's current width and height, so the view must already be laid
     * out; a zero size makes createBitmap throw, which is logged, and null is returned.
     */
    private Bitmap captureView(View view) {
        Bitmap screenshot = null;
        try {
            screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(screenshot);
            Drawable bgDrawable = view.getBackground();
            // The background, or plain white when there is none, is drawn first so the PNG has an
            // opaque backdrop instead of transparent pixels.
            if (bgDrawable != null)
                bgDrawable.draw(canvas);
            else
                canvas.drawColor(Color.WHITE);
            view.draw(canvas);
        } catch (Exception e) {
            CrashReporter.log(TAG);
            CrashReporter.logException(e);
            e.printStackTrace();
        }
        return screenshot;
    }
}
