package app.event;

import api.model.statement.CustomerProfile;

/**
 * Bus event for getting the information of a customer.
 */
public class OttCustomerInfoEvent
{
	//Indicates if the event is for success operation or not
	public final boolean success;

	//Errors to be displayed
	public String errorCode;

	//Data response
	public CustomerProfile customerDataItem;

	public OttCustomerInfoEvent(boolean success, CustomerProfile customerDataItem)
	{
		this.success = success;
		this.customerDataItem = customerDataItem;
	}

	public OttCustomerInfoEvent(boolean success, String errorCode)
	{
		this.success = success;
		this.errorCode = errorCode;
	}

	@Override
	public String toString()
	{
		return String.format("OTTGetCustomerInfoEvent success=%s " +
						"customerDataItem=%s errorCode=%s",
				success, customerDataItem, errorCode);
	}
}
