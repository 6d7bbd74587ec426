package unnamed;

import android.widget.BaseAdapter;

public abstract class MessageAdapter2 extends BaseAdapter {
}
