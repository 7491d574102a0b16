package app.event;

/**
 * Bus event for obtaining a host screen position.
 */
public class IndexEvent
{
	//Indicates the position of a screen
	public final int index;

	public IndexEvent(int index)
	{
		this.index = index;
	}
}
