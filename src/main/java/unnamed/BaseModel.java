package unnamed;

import java.io.Serializable;

/**
 * Common base of the plan browser's list models (operators, rates, circles).
 */
public class BaseModel implements Serializable {
}
