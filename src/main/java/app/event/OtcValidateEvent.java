package app.event;

/**
 * Bus event for obtaining the validation of the current OTC.
 */
public class OtcValidateEvent
{

	// Indicates if the operation was successful, or not.
	public final boolean success;

	// Response value: the remaining time
	public Integer remainingTime;


	public OtcValidateEvent(boolean success)
	{
		this.success = success;
	}

	public OtcValidateEvent(boolean success, Integer remainingTime)
	{
		this.success = success;
		this.remainingTime = remainingTime;
	}

	@Override
	public String toString()
	{
		return String.format("OTCValidateEvent success=%s remainingTime=%s",
				success, remainingTime);
	}
}
