/*
 * Holds two report flags built from a mutable builder: callers set the builder's public fields or
 * chain its setters, then build() passes the builder to the constructor. The constructor copies
 * the values once, so later changes to the builder do not reach a config that has already been
 * built.
 */
package app.lifecycle2;

public final class ReportConfig {
    public final boolean enabled;

    public final boolean logging;

    public static final class ConfigBuilder {
        /**
         * Only enabled starts false and every other builder flag starts true, so an untouched
         * builder yields a config with enabled false and logging true.
         */
        public boolean enabled = false;
        public boolean logging = true;
        public boolean uploadStats = true;
        public boolean reportErrors = true;
        public boolean reportCrashes = true;
        public boolean reportLaunch = true;

        public ConfigBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public ConfigBuilder disableLogging() {
            this.logging = false;
            return this;
        }

        public ConfigBuilder disableReportCrashes() {
            this.reportCrashes = false;
            return this;
        }

        public ReportConfig build() {
            return new ReportConfig(this);
        }
    }

    public boolean getEnabled() {
        return enabled;
    }

    public boolean getLogging() {
        return logging;
    }

    /**
     * Reads the builder's fields directly, so values set on the public fields count the same as
     * values set through the setters.
     */
    public ReportConfig(ConfigBuilder builder) {
        enabled = builder.enabled;
        boolean uploadStats = builder.uploadStats;
        boolean reportErrors = builder.reportErrors;
        boolean reportCrashes = builder.reportCrashes;
        logging = builder.reportLaunch;
    }

}
