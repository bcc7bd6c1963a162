package unnamed;

import android.os.Bundle;

/**
 * The top-up tab of the tabbed plan browser (RechargeAmount): the loaded plans of type "Top Up",
 * the tab's title.
 */
public class TopUpPlanFragment extends PlanTypeListFragment {

    public TopUpPlanFragment() {
        Bundle args = new Bundle();
        args.putInt("position", 0);
        args.putString("type", "Top Up");
        setArguments(args);
    }
}
