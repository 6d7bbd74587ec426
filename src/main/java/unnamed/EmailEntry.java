package unnamed;

/**
 * One e-mail address of a device contact, with the string form of its type code.
 */
final class EmailEntry {
    String address;
    String type;
}
