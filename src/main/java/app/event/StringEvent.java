package app.event;

/**
 * Bus event for delivering string values.
 */
public class StringEvent
{

	// Event value.
	public final String value;

	public StringEvent(String value)
	{
		this.value = value;
	}
}
