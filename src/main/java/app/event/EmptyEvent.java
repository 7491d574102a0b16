package app.event;

/**
 * Bus event without any data.
 */
public class EmptyEvent
{
	/**
	 * Required empty constructor.
	 */
	public EmptyEvent()
	{
	}
}
