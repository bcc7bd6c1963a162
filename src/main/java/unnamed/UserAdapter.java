package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

/**
 * Rows of down-line users (name, mobile number, balances) under a header with the first letter of
 * the name. filter keeps the users whose name or number contains the text.
 */
public class UserAdapter extends FilterListAdapter<UserInfo> {

    public UserAdapter(Context context, List<UserInfo> users, NotificationListener listener) {
        super(context, users);
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.row_user, parent, false);
        }
        UserInfo user = getItem(position);
        ((TextView) rowView.findViewById(R.id.name_text)).setText(user.getName());
        ((TextView) rowView.findViewById(R.id.mobile_text)).setText(user.getMobileNumber());
        ((TextView) rowView.findViewById(R.id.balance_text)).setText(AppConstants.CURRENCY + user.getBalance());
        TextView dmrBalanceText = rowView.findViewById(R.id.dmr_balance_text);
        if (user.getDmrBalance() != null) {
            dmrBalanceText.setText(AppConstants.CURRENCY + user.getDmrBalance());
            dmrBalanceText.setVisibility(View.VISIBLE);
        } else {
            dmrBalanceText.setVisibility(View.GONE);
        }
        return rowView;
    }

    @Override
    protected String headerOf(UserInfo user) {
        String name = user.getName() == null ? "" : user.getName().trim();
        return name.isEmpty() ? "#" : name.substring(0, 1).toUpperCase(Locale.getDefault());
    }

    @Override
    protected boolean matches(UserInfo user, String text) {
        return (user.getName() != null && user.getName().toLowerCase(Locale.getDefault()).contains(text))
                || (user.getMobileNumber() != null && user.getMobileNumber().contains(text));
    }
}
