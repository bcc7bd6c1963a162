package unnamed;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The app's message dialog: SweetAlertDialog (type 0 normal, 1 error, 2 success, 3 warning) with
 * the setTitle/setMessage spellings that some screens chain.
 */
public class AlertDialogBuilder extends SweetAlertDialog {

    public AlertDialogBuilder(Context context, int alertType) {
        super(context, alertType);
    }

    public AlertDialogBuilder setTitle(String title) {
        setTitleText(title);
        return this;
    }

    public AlertDialogBuilder setMessage(String message) {
        setContentText(message);
        return this;
    }

    /** What the confirm button runs; the dialog stays open until it is dismissed. */
    public interface DialogCallback {
        void onAction(AlertDialogBuilder dialog);
    }

    public AlertDialogBuilder setPositiveLabel(String label) {
        setConfirmText(label);
        return this;
    }

    public AlertDialogBuilder setCallback(final DialogCallback callback) {
        setConfirmClickListener(new OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                callback.onAction(AlertDialogBuilder.this);
            }
        });
        return this;
    }
}
