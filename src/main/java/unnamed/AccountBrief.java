/*
 * Mutable holder for an id and a name, both null until assigned.
 */
package unnamed;

public final class AccountBrief
{
   public String id;
   public String name;

   public AccountBrief() {
      super();
   }
}
