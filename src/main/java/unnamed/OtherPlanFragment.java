package unnamed;

import android.os.Bundle;

/**
 * The other tab of the tabbed plan browser (RechargeAmount): the loaded plans of type "Other",
 * the tab's title.
 */
public class OtherPlanFragment extends PlanTypeListFragment {

    public OtherPlanFragment() {
        Bundle args = new Bundle();
        args.putInt("position", 7);
        args.putString("type", "Other");
        setArguments(args);
    }
}
