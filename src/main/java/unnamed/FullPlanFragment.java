package unnamed;

import android.os.Bundle;

/**
 * The full talktime tab of the tabbed plan browser (RechargeAmount): the loaded plans of type "Full",
 * the tab's title.
 */
public class FullPlanFragment extends PlanTypeListFragment {

    public FullPlanFragment() {
        Bundle args = new Bundle();
        args.putInt("position", 1);
        args.putString("type", "Full");
        setArguments(args);
    }
}
