package de.garnevex.diabControl.configParams;

import de.garnevex.diabControl.configParams.definition.ConfigParamLong;
import de.garnevex.diabControl.configParams.definition.ConfigParamString;
import de.garnevex.diabControl.configParams.definition.IConfigParam;
import de.garnevex.diabControl.util.AppConstants;

import java.util.HashSet;
import java.util.Set;

/**
 * The Configuration parameters.
 * 
 */
public class ConfigParams {

    /**
     * Filled once in the constructor. getParams returns this same set, so callers that change it
     * change this object.
     */
    private Set<IConfigParam<?>> params = new HashSet<IConfigParam<?>>();

    /**
     * Constructor. Creates the actually configuration parameters.
     * 
     * @param massEinheitBz the massEinheitBz
     * @param actionName The name of the action, this parameter comes normally
     *            from the GUI.
     */
    public ConfigParams(String massEinheitBz, String actionName) {

        // Current App version
        IConfigParam<String> appVersion = new ConfigParamString(ConfigParamEnum.APP_VERSION.name(), AppConstants.VERSION_NO);
        // The version values are fixed here and are not taken from the caller.
        params.add(appVersion);

        // Database version
        IConfigParam<Long> dbVersion = new ConfigParamLong(ConfigParamEnum.DB_VERSION.name(), AppConstants.DB_VERSION_NO);
        params.add(dbVersion);

        // Unit of measurement for the blood glucose values
        IConfigParam<String> paramMassEinheitBz = new ConfigParamString(ConfigParamEnum.MASSEINHEIT_BZ.name(), massEinheitBz);
        // massEinheitBz is stored as given. The charts treat "1" as mg/dL and any other value as
        // mmol/L.
        params.add(paramMassEinheitBz);

        // Name of the action, this will normally come from the GUI.
        IConfigParam<String> paramActionName = new ConfigParamString(ConfigParamEnum.ACTION.name(), actionName);
        params.add(paramActionName);

    }

    /**
     * Gets the parameters.
     * 
     * @return a {@link Set} of {@link IConfigParam}s
     */
    public Set<IConfigParam<?>> getParams() {
        return params;
    }

}
