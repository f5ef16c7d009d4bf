package de.garnevex.diabControl.configParams;

import de.garnevex.diabControl.configParams.definition.AbstractConfigParam;
import de.garnevex.diabControl.configParams.definition.IConfigParam;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Creating a file with parameters or parsing a file to a {@link Set} of
 * parameters.
 * 
 */
public class ConfigParamFactory {

    private static ConfigParamFactory INSTANCE = null;
    private static final String CONFIG_FILE_NAME = "config";
    private static final String CONFIG_FILE_NAME_SUFFIX = "ini";

    /**
     * Gets the single instance of ConfigParamFactory.
     * 
     * @return single instance of ConfigParamFactory
     */
    public static ConfigParamFactory getInstance() {
        // The instance is created lazily on the first call.
        if (INSTANCE == null) {
            INSTANCE = new ConfigParamFactory();
        }

        return INSTANCE;

    }

    /**
     * Writes a set of parameters to a new temporary file.
     * 
     * @param params The parameters.
     * @param dir The directory for the temporary file.
     * @return The File that contains the parameters.
     */
    public File persistToFile(Set<IConfigParam<?>> params, File dir) {
        File file = null;
        FileOutputStream fos = null;
        try {
            // createTempFile puts a random part between "config" and "ini" and uses the suffix
            // exactly as given.
            file = File.createTempFile(CONFIG_FILE_NAME, CONFIG_FILE_NAME_SUFFIX, dir);
            // createTempFile already creates the file
            if (file.exists() || file.createNewFile()) {
                fos = new FileOutputStream(file);
                for (IConfigParam<?> param : params) {
                    // Each parameter becomes one "name=value" line, encoded with the platform
                    // default charset. Line order follows the set's iteration order.
                    fos.write((param.getParamName() + "=" + param.getStringValue() + "\n").getBytes());
                }
                fos.flush();
            } else {
                throw new IOException("File could not be created!");
            }
        } catch (IOException e) {
            // On a write error, the file that was already created is still returned, possibly
            // incomplete. It is null only when creation itself failed.
            e.printStackTrace();

        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }

        return file;
    }

    /**
     * Reads the parameter file and builds a {@link Set} of {@link IConfigParam}
     * elements.
     * 
     * @param file The configuration parameter file.
     * @return Returns a {@link Set} of {@link IConfigParam} elements.
     */
    public Set<IConfigParam<?>> readParamsFromFile(File file) {

        // If the file cannot be opened, the error is printed and an empty set is returned.
        Set<IConfigParam<?>> params = new HashSet<IConfigParam<?>>();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            for (String paramRow = bufferedReader.readLine(); paramRow != null; paramRow = bufferedReader.readLine()) {
                // Split at the first '=' only, keeping an empty value ("name=") and any '=' inside
                // the value.
                String[] paramParts = StringUtils.splitPreserveAllTokens(paramRow, "=", 2);
                // Names that match no ConfigParamEnum constant yield null, and that null is added
                // to the set.
                IConfigParam<?> param = buildConfigParam(paramParts[0], paramParts[1]);
                params.add(param);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return params;

    }

    private IConfigParam<?> buildConfigParam(String paramName, String value) {

        for (ConfigParamEnum param : ConfigParamEnum.values()) {

            // Locale.US keeps case folding independent of the device locale, so a name like
            // "ACTION" still matches.
            if (param.name().toLowerCase(Locale.US).equals(paramName.toLowerCase(Locale.US))) {

                try {
                    @SuppressWarnings("unchecked")
                    Class<AbstractConfigParam<?>> abstractParam = (Class<AbstractConfigParam<?>>) param.getParamClass();

                    AbstractConfigParam<?> instance;
                    instance = abstractParam.newInstance();
                    // The name keeps the spelling read from the file, not the enum constant's
                    // spelling.
                    instance.setParamName(paramName);
                    instance.setStringValue(value);

                    return instance;
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
        }

        // Reached when no constant matches or instantiation failed.
        return null;

    }

}
