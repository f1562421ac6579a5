package com.vivo.unionsdk.open;

/** The game role the game reports; handed on to the game center as it is. */
public class VivoRoleInfo {
}
