/*
 * Carries a titled, summarised list of AppInfo items; the list starts empty, not null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class MenuResult
{
   public List<AppInfo> items;
   public String summary;
   public String title;

   public MenuResult() {
      super();
      this.items = new ArrayList<AppInfo>();
   }
}
