package unnamed;

import android.content.Context;

import java.util.List;

/**
 * The services grid: MenuAdapter's grid, one icon and service name per MenuCell.
 * The operator type argument is taken as callers pass it; the grid shows every service.
 */
public class ServiceGridAdapter extends MenuAdapter {

    public ServiceGridAdapter(Context context, List<MenuCell> services, String operatorType) {
        super(context, services, operatorType);
    }
}
