package unnamed;

/**
 * The clients' name for {@link AppConstants}.
 */
public class AppConfig extends AppConstants {
}
