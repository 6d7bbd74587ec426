/*
 * Builds a region record. For cities the code keeps its first four characters and for provinces
 * its first two; any other type leaves the code null.
 */
package unnamed;

public final class RegionInfo {
   public String code;
   public String name;
   public String type;

   public RegionInfo(final String name, final String code, final String type) {
      this.name = name;
      this.type = type;
      if ("city".equals(type)) {
         this.code = code.substring(0, 4);
      }
      else if ("province".equals(type)) {
         this.code = code.substring(0, 2);
      }
   }
}
