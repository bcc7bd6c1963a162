package unnamed;

/**
 * The other screens' name for {@link CrashReporter}.
 */
public class ErrorReporter extends CrashReporter {
}
