/*
 * Implements ApiConfig with no state of its own; the activity given to the constructor is not
 * kept.
 */
package unnamed;

import com.ralreno.oncon.activity.connections.ConnectionsDetailActivity;

public final class ConnectionsDetailHolder implements ApiConfig
{

	public ConnectionsDetailHolder(ConnectionsDetailActivity activity)
	{
	}

}
