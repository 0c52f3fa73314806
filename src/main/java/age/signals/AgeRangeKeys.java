/*
 * Holds a single logger created with the AgeRange tag.
 */
package age.signals;

import logging.LoggerFactory2;
import logging.TagLogger;

public abstract class AgeRangeKeys {
    public static final TagLogger ageRangeKey = LoggerFactory2.create("AgeRange");
}
