/*
 * Holds the one tagged logger shared by the connectivity observer code.
 */
package rg;

import logging.LoggerFactory2;
import logging.TagLogger;

public abstract class ConnectivityLog {
    public static final TagLogger logger = LoggerFactory2.create("ConnectivityObserver");
}
