package app.event;

/**
 * Bus event for delivering password values.
 */
public class PasswordEvent
{
	public final String value;

	public PasswordEvent(String value)
	{
		this.value = value;
	}
}
