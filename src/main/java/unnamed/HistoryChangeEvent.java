package unnamed;

/**
 * What a history list hands its screen when the list should be loaded again.
 */
public class HistoryChangeEvent {
}
