package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A coded service message: the entries that ServiceNotifyTask saves the text for.
 */
final class CodeMessage {
    final List<ServiceEntry> entries = new ArrayList<ServiceEntry>();
}
