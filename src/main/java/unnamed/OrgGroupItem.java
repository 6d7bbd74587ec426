/*
 * Serializable data holder for one department entry in the organization tree.
 */
package unnamed;

import java.io.Serializable;

public final class OrgGroupItem implements Serializable {
    public String id;
    public String type;
    public String name;
}
