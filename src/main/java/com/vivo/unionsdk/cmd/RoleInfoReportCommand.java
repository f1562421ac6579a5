package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoRoleInfo;

/** Reports the game role to the game center (VivoRoleInfo holds no field, so the command carries none). */
public class RoleInfoReportCommand extends BaseCommand {
    public RoleInfoReportCommand() {
        super(19);
    }

    public void setCommandParams(VivoRoleInfo roleInfo) {
    }
}
