package app.form.value;

public class FormValue
{
	//Key identifier
	public String key;

	//Value to be asociated with key
	public String value;

	//Label description of the value
	public String label;

	//Constructor that receives the identifier and asociated value
	public FormValue(String key, String value)
	{
		this.key = key;
		this.value = value;
		this.label = null;
	}


}
