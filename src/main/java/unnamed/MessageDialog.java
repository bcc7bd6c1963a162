/*
 * Builds a styled Android Dialog from the dialog_message layout and wraps it in a SweetAlertDialog
 * subclass, so callers get one object back. The Builder collects the title, message, button texts
 * and colors, header color, icon, animation, listeners and cancel flag. build() picks a window
 * style by animation, fills the layout's views, wires the buttons, shows the dialog at once, and
 * returns a MessageDialog that holds it. show() and dismiss() act on that inner dialog when there
 * is one, and otherwise fall back to the SweetAlertDialog behaviour used by instances made with
 * the public constructor.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class MessageDialog extends SweetAlertDialog {
    private String title;
    private String message;
    private Context context;
    private Drawable icon;
    private AnimationType animation;
    private Visibility iconVisibility;
    private ClickListener positiveListener;
    private ClickListener negativeListener;
    private String positiveText;
    private String negativeText;
    private int positiveColor;
    private int negativeColor;
    private int headerColor;
    private boolean cancelable;
    /**
     * Set only by Builder.build, after construction. It stays null for instances made through the
     * public constructor, and that null is what sends show and dismiss to the superclass.
     */
    private Dialog dialog;

    /**
     * Plain SweetAlertDialog path: no inner dialog is created, so every call here goes to the
     * parent implementation.
     */
    public MessageDialog(Context context, int alertType) {
        super(context, alertType);
    }

    /**
     * Returns MessageDialog rather than the parent type, so chained calls such as
     * setTitleText(..).setContentText(..).show() keep this class's show override.
     */
    public MessageDialog setTitleText(String text) {
        super.setTitleText(text);
        return this;
    }

    public MessageDialog setContentText(String text) {
        super.setContentText(text);
        return this;
    }

    @Override
    public void show() {
        // A built dialog forwards to its own inner Dialog; the SweetAlertDialog window itself is
        // never shown in that case.
        if (dialog != null) {
            dialog.show();
        } else {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        // Mirrors show(), so a dismiss always closes the same window that show opened.
        if (dialog != null) {
            dialog.dismiss();
        } else {
            super.dismiss();
        }
    }

    /**
     * Only build() calls this. It copies the builder's values; build assigns the inner dialog
     * afterwards.
     */
    private MessageDialog(Builder builder) {
        // Uses the one-argument SweetAlertDialog constructor, so no alert type is passed on this
        // path.
        super(builder.context);
        title = builder.title;
        message = builder.message;
        context     = builder.context;
        icon = builder.icon;
        animation = builder.animation;
        iconVisibility = builder.iconVisibility;
        positiveListener = builder.positiveListener;
        negativeListener = builder.negativeListener;
        positiveText = builder.positiveText;
        negativeText = builder.negativeText;
        positiveColor = builder.positiveColor;
        negativeColor = builder.negativeColor;
        headerColor = builder.headerColor;
        cancelable = builder.cancelable;
    }

    /**
     * Setters store values and return the builder for chaining; nothing is checked until build().
     */
    public static class Builder {
        private String title;
        private String message;
        private Context context;
        private Drawable icon;
        private AnimationType animation;
        private Visibility iconVisibility;
        private ClickListener positiveListener;
        private ClickListener negativeListener;
        private String positiveText;
        private String negativeText;
        /**
         * For all three colors, zero means keep the layout's own color, because build only applies
         * non-zero values. A fully transparent color such as Color.TRANSPARENT (0) therefore
         * cannot be set.
         */
        private int positiveColor;
        private int negativeColor;
        private int headerColor;
        private boolean cancelable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setHeaderColor(int headerColor) {
            this.headerColor = headerColor;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setPositiveColor(int positiveColor) {
            this.positiveColor = positiveColor;
            return this;
        }

        public Builder setNegativeColor(int negativeColor) {
            this.negativeColor = negativeColor;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        /**
         * Icon and visibility are set together. A null or Gone visibility hides the icon view even
         * when a drawable is given.
         */
        public Builder setIcon(Drawable icon, Visibility visibility) {
            this.icon = icon;
            this.iconVisibility = visibility;
            return this;
        }

        public Builder setAnimation(AnimationType type) {
            this.animation = type;
            return this;
        }

        public Builder setPositiveListener(ClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setNegativeListener(ClickListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Has a side effect: the dialog is shown before this returns, so calling show() on the
         * result is not needed.
         */
        public MessageDialog build() {
            final Dialog dialog;
            // A null or unmatched animation falls through to a plain Dialog with the default
            // theme.
            if (animation == AnimationType.POP) {
                dialog = new Dialog(context, R.style.PauseDialog);
            } else if (animation == AnimationType.SIDE) {
                dialog = new Dialog(context, R.style.ExpireDialog);
            } else if (animation == AnimationType.SLIDE) {
                dialog = new Dialog(context, R.style.DialogSlide);
            } else {
                dialog = new Dialog(context);
            }

            // Must run before setContentView; Android rejects window feature requests once content
            // has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background lets the shape drawn by the layout itself show at
            // the corners.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(cancelable);
            dialog.setContentView(R.layout.dialog_message);
            View headerDivider = dialog.findViewById(R.id.headerDivder);
            TextView titleText = dialog.findViewById(R.id.alert_heading);
            TextView messageText = dialog.findViewById(R.id.alert_message);
            ImageView iconView = dialog.findViewById(R.id.express_image);
            Button negativeButton = dialog.findViewById(R.id.btn_negative);
            Button positiveButton = dialog.findViewById(R.id.btn_positive);
            // Title and message are parsed as HTML, so markup in them is rendered. A null value
            // clears the view's text.
            titleText.setText(title != null ? Html.fromHtml(title) : null);
            messageText.setText(message != null ? Html.fromHtml(message) : null);
            if (positiveText!=null) {
                positiveButton.setText(positiveText);
            }
            // The cast relies on the button's background in the layout being a GradientDrawable;
            // any other drawable type throws ClassCastException here.
            if (positiveColor!=0) {
                ((GradientDrawable)positiveButton.getBackground()).setColor(positiveColor);
            }
            if (negativeColor!=0) {
                ((GradientDrawable)negativeButton.getBackground()).setColor(negativeColor);
            }
            if (negativeText!=null){
                negativeButton.setText(negativeText);
            }
            iconView.setImageDrawable(icon);
            // Only Visible shows the icon; Gone and null both collapse it.
            if (iconVisibility==Visibility.Visible) {
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }

            if (headerColor!=0) {
                headerDivider.setBackgroundColor(headerColor);
            }

            // The positive button always closes the dialog. When a listener is given, it runs
            // first and then the dialog is dismissed.
            if (positiveListener!=null) {
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        positiveListener.onClick();
                        dialog.dismiss();
                    }
                });
            } else {
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }

            // The negative button is made visible only when a listener is given; otherwise it
            // keeps whatever visibility the layout gives it. Its text and color above are applied
            // in either case.
            if (negativeListener!=null) {
                negativeButton.setVisibility(View.VISIBLE);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        negativeListener.onClick();
                        dialog.dismiss();
                    }
                });
            }
            dialog.show();
            // The wrapper is created after the dialog is already showing.
            MessageDialog messageDialog = new MessageDialog(this);
            // Linking the inner dialog here is what makes the show and dismiss overrides act on
            // the built window.
            messageDialog.dialog = dialog;
            return messageDialog;
        }

    }
}
