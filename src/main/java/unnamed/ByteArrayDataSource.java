package unnamed;

import java.io.ByteArrayInputStream;

public final class ByteArrayDataSource implements Callback {

  private final byte[] data;
  private final String name;

  @Override
  public final Object load(DataRequest request) throws Exception {
    return new ByteArrayInputStream(data);
  }

  public ByteArrayDataSource(byte[] data, String name) {
    this.data = data;
    this.name = name;
  }

  @Override
  public final void reset() {
  }

  @Override
  public final String getTag() {
    return name;
  }

  @Override
  public final void close2() {
  }

}
