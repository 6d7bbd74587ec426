/*
 * Groups AppInfo buttons under a title and type, both defaulting empty.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public final class MenuGroup implements Serializable
{
   public ArrayList<AppInfo> buttons;
   public String title = "";
   public String type = "";

}
