package de.garnevex.diabControl.configParams.definition;

/**
 * Implementierung eines ConfigParams mit Long-Wert
 * 
 * Der Wert des Parameters wird in einen String konvertiert bzw. aus einem
 * String zurueck in einen Long gelesen
 */
public class ConfigParamLong extends AbstractConfigParam<Long> {

	// Konstruktor
	public ConfigParamLong() {
		super();
	}
	
	
	// Konstruktor
	public ConfigParamLong(String _paramName, Long _value) {
		super(_paramName, _value);
	}
	
	
	@Override
	public String getStringValue() {
		// A null value becomes the text null, because String.valueOf receives an Object here.
		return String.valueOf(this.getValue());
	}
	
	
	@Override
	public void setStringValue(String stringValue) {
		// Null, empty or non-numeric text throws NumberFormatException before the assignment, so
		// the old value stays.
		this.value = Long.parseLong(stringValue);
	}
	
}
