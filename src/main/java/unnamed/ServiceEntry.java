package unnamed;

/**
 * One entry of a CodeMessage: its type and the code that the text is saved under.
 */
final class ServiceEntry {
    String type;
    String code;
}
