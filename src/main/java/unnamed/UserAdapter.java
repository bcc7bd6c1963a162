package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Rows of down-line users (name, mobile number, balances) under a header with the first letter of
 * the name. filter keeps the users whose name or number contains the text.
 */
public class UserAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private final Context context;
    private final List<UserInfo> allUsers;
    private final List<UserInfo> users;

    public UserAdapter(Context context, List<UserInfo> users, NotificationListener listener) {
        this.context = context;
        this.allUsers = new ArrayList<>(users);
        this.users = new ArrayList<>(users);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public UserInfo getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.row_user, parent, false);
        }
        UserInfo user = users.get(position);
        ((TextView) rowView.findViewById(R.id.name_text)).setText(user.getName());
        ((TextView) rowView.findViewById(R.id.mobile_text)).setText(user.getMobileNumber());
        ((TextView) rowView.findViewById(R.id.balance_text)).setText(AppConstants.CURRENCY + user.getBalance());
        TextView dmrBalanceText = (TextView) rowView.findViewById(R.id.dmr_balance_text);
        if (user.getDmrBalance() != null) {
            dmrBalanceText.setText(AppConstants.CURRENCY + user.getDmrBalance());
            dmrBalanceText.setVisibility(View.VISIBLE);
        } else {
            dmrBalanceText.setVisibility(View.GONE);
        }
        return rowView;
    }

    @Override
    public View getHeaderView(int position, View headerView, ViewGroup parent) {
        if (headerView == null) {
            headerView = LayoutInflater.from(context).inflate(R.layout.row_header, parent, false);
        }
        ((TextView) headerView.findViewById(R.id.header_text)).setText(headerOf(users.get(position)));
        return headerView;
    }

    @Override
    public long getHeaderId(int position) {
        return headerOf(users.get(position)).hashCode();
    }

    private String headerOf(UserInfo user) {
        String name = user.getName() == null ? "" : user.getName().trim();
        return name.isEmpty() ? "#" : name.substring(0, 1).toUpperCase(Locale.getDefault());
    }

    public void filter(String text) {
        users.clear();
        for (UserInfo user : allUsers) {
            if (text.isEmpty()
                    || (user.getName() != null && user.getName().toLowerCase(Locale.getDefault()).contains(text))
                    || (user.getMobileNumber() != null && user.getMobileNumber().contains(text))) {
                users.add(user);
            }
        }
        notifyDataSetChanged();
    }
}
