/* Stand-in for the Hytale server API. */
package com.hypixel.hytale.logger;

import java.util.logging.Level;
import java.util.logging.Logger;

/** A named logger over java.util.logging. */
public class HytaleLogger {

    private final Logger logger;

    private HytaleLogger(Logger logger) {
        this.logger = logger;
    }

    public static HytaleLogger get(String name) {
        return new HytaleLogger(Logger.getLogger(name));
    }

    public Api atSevere() {
        return new Api(Level.SEVERE);
    }

    public Api atWarning() {
        return new Api(Level.WARNING);
    }

    public Api atInfo() {
        return new Api(Level.INFO);
    }

    public Api atFine() {
        return new Api(Level.FINE);
    }

    /** One log call at a level, with an optional cause. */
    public class Api {

        private final Level level;
        private Throwable cause;

        private Api(Level level) {
            this.level = level;
        }

        public Api withCause(Throwable cause) {
            this.cause = cause;
            return this;
        }

        public void log(String message) {
            logger.log(level, message, cause);
        }

        public void log(String format, Object... args) {
            if (logger.isLoggable(level)) log(String.format(format, args));
        }
    }
}
