package unnamed;

public final class AccountMeta
{
   public String avatar;
   public String description;
   public int attentionFlag;
   public String welcome;
   public String status;
   public String menuJson;
   /**
    * The result code for success, the same "0" checked elsewhere.
    */
   public static String SUCCESS = "0";
   public long updateTime;

   public AccountMeta() {
      super();
   }
}
