/*
 * Mutable record of names, codes, status, member count, sort order and a numeric id; the static
 * SUCCESS field holds "0".
 */
package unnamed;

public final class AccountMeta
{
   public String enterName;
   public String realName;
   public int sortOrder;
   public String memberCount;
   public String status;
   public String enterCode;
   public static String SUCCESS = "0";
   public long id;

   public AccountMeta() {
      super();
   }
}
