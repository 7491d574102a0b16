package app.event;

/**
 * Bus event for delivering tokens.
 */
public class TokenEvent
{
	public final String token;

	public TokenEvent(String token)
	{
		this.token = token;
	}
}
