package unnamed;

/**
 * The request a Callback loads its value for. Callback's one implementation,
 * ByteArrayDataSource, reads nothing from it.
 */
public final class DataRequest {
}
