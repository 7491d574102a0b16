package app.event;

/**
 * Bus event for obtaining the OTC.
 */
public class OtcRequestEvent
{

	// Indicates if the obtainment is successful, or not.
	public final boolean success;

	// Response value.
	public String otc;


	public OtcRequestEvent(boolean success)
	{
		this.success = success;
	}

	public OtcRequestEvent(boolean success, String otc)
	{
		this.success = success;
		this.otc = otc;
	}

	@Override
	public String toString()
	{
		return String.format("OTCRequestEvent success=%s otc=%s", success, otc);
	}
}
