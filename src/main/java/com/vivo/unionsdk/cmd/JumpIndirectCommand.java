package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoConstants;

/** Asks the game center to open a page of its own choosing for a jump type (forum, ...). */
public class JumpIndirectCommand extends BaseCommand {
    public JumpIndirectCommand() {
        super(11);
    }

    public void setParams(VivoConstants.JumpType jumpType) {
        put("jumpType", jumpType.name());
    }
}
