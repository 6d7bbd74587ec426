/*
 * Contract for values that write their content into a MessageDigest. Text encoding there may throw
 * UnsupportedEncodingException.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public abstract interface DigestUpdatable {
  public abstract void updateDigest(MessageDigest digest)
    throws UnsupportedEncodingException;

  @Override
  public abstract boolean equals(Object other);

  @Override
  public abstract int hashCode();
}
