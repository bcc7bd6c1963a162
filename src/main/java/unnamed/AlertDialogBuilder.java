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

    public AlertDialogBuilder setCallback(DialogCallback callback) {
        setConfirmClickListener(wrap(callback));
        return this;
    }

    private OnSweetClickListener wrap(final DialogCallback callback) {
        return new OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                callback.onAction(AlertDialogBuilder.this);
            }
        };
    }

    /** What a button runs, for the screens that name it so; the dialog stays open until dismissed. */
    public interface DialogButtonListener {
        void onClick(AlertDialogBuilder dialog);
    }

    private OnSweetClickListener wrap(final DialogButtonListener listener) {
        return new OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                listener.onClick(AlertDialogBuilder.this);
            }
        };
    }

    public AlertDialogBuilder setConfirmClickListener(DialogButtonListener listener) {
        setConfirmClickListener(wrap(listener));
        return this;
    }

    public AlertDialogBuilder setCancelClickListener(DialogButtonListener listener) {
        setCancelClickListener(wrap(listener));
        return this;
    }

    public AlertDialogBuilder setListener(DialogButtonListener listener) {
        return setConfirmClickListener(listener);
    }

    public AlertDialogBuilder setConfirmClickListener(DialogCallback callback) {
        return setCallback(callback);
    }

    public AlertDialogBuilder setPositiveCallback(DialogCallback callback) {
        return setCallback(callback);
    }

    public AlertDialogBuilder setPositiveButton(String label) {
        return setPositiveLabel(label);
    }

    public AlertDialogBuilder setNegativeLabel(String label) {
        setCancelText(label);
        return this;
    }

    public AlertDialogBuilder setNegativeCallback(DialogCallback callback) {
        setCancelClickListener(wrap(callback));
        return this;
    }

    public void close() {
        dismiss();
    }

    public void dismissDialog() {
        dismiss();
    }

    public void closeDialog() {
        dismiss();
    }

    public AlertDialogBuilder setConfirmListener(DialogCallback callback) {
        return setCallback(callback);
    }

    public AlertDialogBuilder setCancelListener(DialogCallback callback) {
        return setNegativeCallback(callback);
    }

    public AlertDialogBuilder setPositiveText(String label) {
        return setPositiveLabel(label);
    }

    public AlertDialogBuilder setNegativeText(String label) {
        return setNegativeLabel(label);
    }

    public AlertDialogBuilder setCancelEnabled(boolean enabled) {
        return showCancelButton(enabled);
    }

    @Override
    public AlertDialogBuilder setTitleText(String text) {
        super.setTitleText(text);
        return this;
    }

    @Override
    public AlertDialogBuilder setContentText(String text) {
        super.setContentText(text);
        return this;
    }

    @Override
    public AlertDialogBuilder setConfirmText(String text) {
        super.setConfirmText(text);
        return this;
    }

    @Override
    public AlertDialogBuilder setCancelText(String text) {
        super.setCancelText(text);
        return this;
    }

    @Override
    public AlertDialogBuilder showCancelButton(boolean show) {
        super.showCancelButton(show);
        return this;
    }
}
