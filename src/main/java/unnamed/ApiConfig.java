package unnamed;

/**
 * Marks the object that an API client or request manager is built with; it declares no members.
 */
public interface ApiConfig {
}
