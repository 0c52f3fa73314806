/*
 * Reads version.name from version.properties on the classpath once, when the class initialises,
 * and keeps it in the static version field.
 */
package app.ads7;

import java.io.InputStream;
import java.util.Properties;

public abstract class AppVersion {
	/**
	 * Stays empty when the resource is missing or loading fails, and becomes null if the file has
	 * no version.name entry.
	 */
	public static String version = "";

    static {
        try
        {
            Properties _properties = new Properties();

            InputStream _inputStream = AppVersion.class.getClassLoader().getResourceAsStream("version.properties");

            if (_inputStream != null) {
                try {
                    _properties.load(_inputStream);
                } finally {
                    _inputStream.close();
                }
                AppVersion.version = _properties.getProperty("version.name");
            }
            else
            {
                throw new Exception("Unable to load version");
            }
        }
        catch (Exception e)
        {
                e.printStackTrace();
        }
    }
}
