/*
 * Concrete helper that only forwards its context to ContactActionHelper and adds no behaviour of
 * its own.
 */
package unnamed;

import android.content.Context;

public final class DefaultContactActionHelper extends ContactActionHelper {
    public DefaultContactActionHelper(Context context) {
        super(context);
    }
}
