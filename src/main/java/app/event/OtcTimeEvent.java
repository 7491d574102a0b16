package app.event;

/**
 * Bus event for returning the expiry time of the generated OTC.
 */
public class OtcTimeEvent
{

	// Indicates if the obtainment is successful, or not.
	public final boolean success;

	// Response value.
	public Integer expiryTime;


	public OtcTimeEvent(boolean success)
	{
		this.success = success;
	}

	public OtcTimeEvent(boolean success, Integer expiryTime)
	{
		this.success = success;
		this.expiryTime = expiryTime;
	}
}
