/*
 * Holds a source id and URL, both starting as empty strings.
 */
package unnamed;

public final class DomainFollowInfo {
  public String sourceId;
  public String sourceUrl;

  public DomainFollowInfo() {
    super();
    this.sourceId = "";
    this.sourceUrl = "";
  }
}
