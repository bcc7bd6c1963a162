package unnamed;

import android.os.Bundle;

/**
 * The 3G data tab of the tabbed plan browser (RechargeAmount): the loaded plans of type "3G",
 * the tab's title.
 */
public class ThreeGPlanFragment extends PlanTypeListFragment {

    public ThreeGPlanFragment() {
        Bundle args = new Bundle();
        args.putInt("position", 2);
        args.putString("type", "3G");
        setArguments(args);
    }
}
