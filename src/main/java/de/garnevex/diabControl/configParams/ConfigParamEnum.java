package de.garnevex.diabControl.configParams;

import de.garnevex.diabControl.configParams.definition.AbstractConfigParam;
import de.garnevex.diabControl.configParams.definition.ConfigParamLong;
import de.garnevex.diabControl.configParams.definition.ConfigParamString;

/**
 * All available params for this App.
 * 
 */
public enum ConfigParamEnum {

    /**
     * The App version.
     */
    APP_VERSION(ConfigParamString.class),
    /**
     * The Database version.
     */
    DB_VERSION(ConfigParamLong.class),
    /**
     * The unit of measurement for the blood glucose readings.
     */
    MASSEINHEIT_BZ(ConfigParamLong.class),
    /**
     * Shows the current selected action.
     */
    ACTION(ConfigParamString.class);

    /**
     * The stored class is what ConfigParamFactory instantiates through newInstance when reading a
     * file. It needs a no-argument constructor it can access.
     */
    ConfigParamEnum(Class<? extends AbstractConfigParam<?>> paramClass) {
        this.paramClass = paramClass;
    }

    /**
     * The enum constant names are the keys written to and matched in the config file.
     */
    private Class<? extends AbstractConfigParam<?>> paramClass;

    /**
     * Gets the param class.
     * 
     * @return the param class
     */
    public Class<? extends AbstractConfigParam<?>> getParamClass() {
        return paramClass;
    }

}
