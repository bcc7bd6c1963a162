package unnamed;

import android.os.Bundle;

/**
 * The SMS tab of the tabbed plan browser (RechargeAmount): the loaded plans of type "SMS",
 * the tab's title.
 */
public class SmsPlanFragment extends PlanTypeListFragment {

    public SmsPlanFragment() {
        Bundle args = new Bundle();
        args.putInt("position", 4);
        args.putString("type", "SMS");
        setArguments(args);
    }
}
