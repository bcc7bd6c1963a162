package unnamed;

import android.os.Bundle;

/**
 * The STD tab of the tabbed plan browser (RechargeAmount): the loaded plans of type "STD",
 * the tab's title.
 */
public class StdPlanFragment extends PlanTypeListFragment {

    public StdPlanFragment() {
        Bundle args = new Bundle();
        args.putInt("position", 5);
        args.putString("type", "STD");
        setArguments(args);
    }
}
