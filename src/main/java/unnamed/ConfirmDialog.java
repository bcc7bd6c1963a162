package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Confirmation and result dialog of the recharge screens: an icon, a title, message lines, a
 * description and two coloured buttons. Colours are colour resource ids; a null button text hides
 * that button.
 */
public class ConfirmDialog extends Dialog {

    /** What a button runs; a button without one dismisses the dialog. */
    public interface ButtonListener {
        void onClick(View view, Dialog dialog);
    }

    public interface NegativeListener extends ButtonListener {
    }

    public interface PositiveListener extends ButtonListener {
    }

    public interface CancelListener extends NegativeListener {
    }

    public interface OnNegativeClickListener extends NegativeListener {
    }

    public interface ConfirmListener extends PositiveListener {
    }

    public interface OnPositiveClickListener extends PositiveListener {
    }

    private ConfirmDialog(final Builder builder) {
        super(builder.activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        setCancelable(builder.cancelable);

        ImageView iconView = findViewById(R.id.confirm_icon);
        TextView titleView = findViewById(R.id.confirm_title);
        TextView messageView = findViewById(R.id.confirm_message);
        TextView descriptionView = findViewById(R.id.confirm_description);
        Button negativeButton = findViewById(R.id.confirm_negative);
        Button positiveButton = findViewById(R.id.confirm_positive);

        iconView.setImageDrawable(builder.icon);
        titleView.setText(builder.title);
        StringBuilder message = new StringBuilder();
        for (String line : new String[]{builder.subtitle, builder.message, builder.detail}) {
            if (line != null) {
                if (message.length() > 0) {
                    message.append("\n");
                }
                message.append(line);
            }
        }
        messageView.setText(message.toString());
        descriptionView.setText(builder.description);
        if (builder.titleColor != 0) {
            titleView.setTextColor(ContextCompat.getColor(builder.activity, builder.titleColor));
        }
        if (builder.messageColor != 0) {
            messageView.setTextColor(ContextCompat.getColor(builder.activity, builder.messageColor));
        }
        if (builder.descriptionColor != 0) {
            descriptionView.setTextColor(ContextCompat.getColor(builder.activity, builder.descriptionColor));
        }

        bind(negativeButton, builder.negativeText, builder.negativeColor, builder.negativeListener, builder.activity);
        bind(positiveButton, builder.positiveText, builder.positiveColor, builder.positiveListener, builder.activity);
    }

    /** Shows the button with its text and colour (hidden without a text) and runs its listener on a click. */
    private void bind(Button button, String text, int color, final ButtonListener listener, Activity activity) {
        if (text == null) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(text);
        }
        if (color != 0) {
            button.setBackgroundColor(ContextCompat.getColor(activity, color));
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view, ConfirmDialog.this);
                } else {
                    dismiss();
                }
            }
        });
    }

    public static class Builder {
        private final Activity activity;
        private Drawable icon;
        private String title;
        private String subtitle;
        private String message;
        private String detail;
        private String description;
        private int titleColor;
        private int messageColor;
        private int descriptionColor;
        private String negativeText;
        private String positiveText;
        private int negativeColor;
        private int positiveColor;
        private NegativeListener negativeListener;
        private PositiveListener positiveListener;
        private boolean cancelable = true;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setAmount(String amount) {
            return setTitle(amount);
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setOperator(String operator) {
            return setSubtitle(operator);
        }

        public Builder setOperatorName(String operatorName) {
            return setSubtitle(operatorName);
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setDetail(String detail) {
            this.detail = detail;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setNumber(String number) {
            return setDescription(number);
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setMessageColor(int messageColor) {
            this.messageColor = messageColor;
            return this;
        }

        public Builder setDescriptionColor(int descriptionColor) {
            this.descriptionColor = descriptionColor;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setNegativeButtonText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            return setNegativeButtonText(negativeText);
        }

        public Builder setCancelText(String cancelText) {
            return setNegativeButtonText(cancelText);
        }

        public Builder setNegativeButtonColor(int negativeColor) {
            this.negativeColor = negativeColor;
            return this;
        }

        public Builder setNegativeColor(int negativeColor) {
            return setNegativeButtonColor(negativeColor);
        }

        public Builder setCancelColor(int cancelColor) {
            return setNegativeButtonColor(cancelColor);
        }

        public Builder setNegativeListener(NegativeListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        public Builder setCancelListener(CancelListener cancelListener) {
            return setNegativeListener(cancelListener);
        }

        public Builder setOnNegativeClickListener(OnNegativeClickListener listener) {
            return setNegativeListener(listener);
        }

        public Builder setPositiveButtonText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            return setPositiveButtonText(positiveText);
        }

        public Builder setConfirmText(String confirmText) {
            return setPositiveButtonText(confirmText);
        }

        public Builder setPositiveButtonColor(int positiveColor) {
            this.positiveColor = positiveColor;
            return this;
        }

        public Builder setPositiveColor(int positiveColor) {
            return setPositiveButtonColor(positiveColor);
        }

        public Builder setConfirmColor(int confirmColor) {
            return setPositiveButtonColor(confirmColor);
        }

        public Builder setPositiveListener(PositiveListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setConfirmListener(ConfirmListener confirmListener) {
            return setPositiveListener(confirmListener);
        }

        public Builder setOnPositiveClickListener(OnPositiveClickListener listener) {
            return setPositiveListener(listener);
        }

        public ConfirmDialog build() {
            return new ConfirmDialog(this);
        }
    }
}
