package de.garnevex.diabControl.configParams.definition;

/**
 * A named setting of type T; getStringValue and setStringValue must round-trip so the value can be
 * rebuilt from its string.
 */
public interface IConfigParam<T> {

	/**
	 * Methode zum Setzen des Parameternamens
	 */
	void setParamName(String _paramName);
	
	
	/**
	 * Methode zum Setzen des Parameterwertes in "nativem" Typ
	 */
	void setValue(T _value);
	
	
	/**
	 * Methode zum Speichern des Parameterwertes in einen String
	 * Aus dem String sollte der Param-Value rekonstruiert werden
	 */
	void setStringValue(String str);
	
	
	/**
	 * Methode zum Auslesen des Parameternamens
	 */
	String getParamName();
	
	
	/**
	 * Methode zum Auslesen des Parameterwertes in "nativem" Typ
	 */
	T getValue();
	
	
	/**
	 * Methode zum Konvertieren des Parameterwertes in String
	 */
	String getStringValue();
	
}
