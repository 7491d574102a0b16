package app.event;

/**
 * Bus event delivering a counter value.
 */
public class CounterEvent
{

	// Indicates the new count of the counter
	public final int count;

	public CounterEvent(int count)
	{
		this.count = count;
	}

}
