package app.event;

/**
 * Bus event for getting the CustomerKyc on the bank.
 */
public class CustomerKycEvent
{
	// Indicates if the event is for success operation or not.
	public final boolean success;

	// Response values.
	public final String firstName;
	public final String dateOfBirth;


	public CustomerKycEvent(boolean success, String firstName, String dateOfBirth)
	{
		this.success = success;
		this.firstName = firstName;
		this.dateOfBirth = dateOfBirth;
	}

	@Override
	public String toString()
	{
		return String.format("GetCustomerKycEvent success=%s " +
						"firstName=%s dateOfBirth=%s",
				success, firstName, dateOfBirth);
	}
}
