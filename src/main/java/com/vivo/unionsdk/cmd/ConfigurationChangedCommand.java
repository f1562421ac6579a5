package com.vivo.unionsdk.cmd;

/** Tells the game center that the game's configuration (orientation, ...) changed. */
public class ConfigurationChangedCommand extends BaseCommand {
    public ConfigurationChangedCommand() {
        super(6);
    }
}
