package unnamed;

import android.os.Bundle;

/**
 * The 2G data tab of the tabbed plan browser (RechargeAmount): the loaded plans of type "2G",
 * the tab's title.
 */
public class TwoGPlanFragment extends PlanTypeListFragment {

    public TwoGPlanFragment() {
        Bundle args = new Bundle();
        args.putInt("position", 3);
        args.putString("type", "2G");
        setArguments(args);
    }
}
