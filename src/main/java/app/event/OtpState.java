package app.event;

/**
 * Bus event for returning the OTP state.
 */
public class OtpState
{

	//Indicates if the event represents success or fail
	public final boolean success;

	// Whether the OTP is locked
	public boolean locked;

	// Whether the OTP is enabled
	public boolean enabled;

	// Number of retries
	public Integer retryCount;


	public OtpState(boolean success)
	{
		this.success = success;
	}

	public OtpState(boolean success, boolean locked, boolean enabled, Integer retryCount)
	{
		this.success = success;
		this.locked = locked;
		this.enabled = enabled;
		this.retryCount = retryCount;
	}
}
