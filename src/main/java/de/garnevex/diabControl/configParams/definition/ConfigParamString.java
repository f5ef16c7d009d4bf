package de.garnevex.diabControl.configParams.definition;

/**
 * Implementierung eines ConfigParams mit String-Wert
 * 
 * Der Wert des Parameters wird unveraendert als String gelesen und gesetzt
 */
public class ConfigParamString extends AbstractConfigParam<String> {

	// Konstruktor
	public ConfigParamString() {
		super();
	}
	
	
	// Konstruktor
	public ConfigParamString(String _paramName, String _value) {
		super(_paramName, _value);
	}
	
	
	@Override
	public String getStringValue() {
		// The value is passed through unchanged, so a null value stays null instead of becoming
		// text.
		return this.getValue();
	}
	
	
	@Override
	public void setStringValue(String stringValue) {
		this.value = stringValue;
	}
	
}
