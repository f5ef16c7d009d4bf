/*
 * Stores a parameter name and a value of generic type for the config-parameter classes. The
 * subclasses decide how the value is written to and read from a string, and this base class keeps
 * the name and value and builds a readable text from them.
 */
package de.garnevex.diabControl.configParams.definition;

/**
 * Basisklasse für ConfigParam-Klassen
 */
abstract public class AbstractConfigParam<T> implements IConfigParam<T> {

	// ConfigParam enthält immer einen generischen Wert sowie einen
	// Namen zur Identifizierung des Keys
	protected T value = null;
	/**
	 * Stays null after the no-argument constructor until setParamName is called.
	 */
	private String paramName = null;
	
	
	// Konstruktor
	public AbstractConfigParam() {
		
	}
	
	// Konstruktor
	public AbstractConfigParam(String _paramName, T _value) {
		this.paramName = _paramName;
		this.value = _value;
	}
	
	
	@Override
	public void setValue(T _value) {
		this.value = _value;
	}
	
	
	@Override
	public void setParamName(String _paramName) {
		this.paramName = _paramName;
	}
	
	
	@Override
	public T getValue() {
		return this.value;
	}
	
	
	@Override
	public String getParamName() {
		return this.paramName;
	}
	
	
	@Override
	public String toString() {
		// Requires a non-null value, because its class is appended; name "x" with Long 5 gives "x
		// --> 5 (class java.lang.Long)".
		return new StringBuilder()
			.append(this.getParamName())
			.append(" --> ")
			.append(this.getStringValue())
			.append(" (")
			.append(this.value.getClass())
			.append(")")
			.toString();
	}
	
}
