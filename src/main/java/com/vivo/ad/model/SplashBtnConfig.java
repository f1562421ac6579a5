/*
 * Holds a splash button's font colour and size, two spacing values and three texts. Each is set
 * through a setter and read back unchanged, with no parsing or unit conversion.
 */
package com.vivo.ad.model;

import java.io.Serializable;

/** The look and text of a splash ad's button. */
public class SplashBtnConfig implements Serializable {
    /**
     * Kept as a string; a caller must turn it into a colour int, for example with
     * ColorUtil.parseColor as the video views do.
     */
    private String fontColor;
    private int fontSize;
    /**
     * Both spacing values are stored as given; nothing here says their unit or converts dp to
     * pixels.
     */
    private int copyWritingSpacingLr;
    private int copyWritingSpacingUd;
    /**
     * The installed and uninstalled texts are stored side by side; the caller picks one by the
     * app's install state.
     */
    private String installedText;
    private String uninstalledText;
    private String sureText;

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getCopyWritingSpacingLr() {
        return copyWritingSpacingLr;
    }

    public void setCopyWritingSpacingLr(int copyWritingSpacingLr) {
        this.copyWritingSpacingLr = copyWritingSpacingLr;
    }

    public int getCopyWritingSpacingUd() {
        return copyWritingSpacingUd;
    }

    public void setCopyWritingSpacingUd(int copyWritingSpacingUd) {
        this.copyWritingSpacingUd = copyWritingSpacingUd;
    }

    public String getInstalledText() {
        return installedText;
    }

    public void setInstalledText(String installedText) {
        this.installedText = installedText;
    }

    public String getUninstalledText() {
        return uninstalledText;
    }

    public void setUninstalledText(String uninstalledText) {
        this.uninstalledText = uninstalledText;
    }

    public String getSureText() {
        return sureText;
    }

    public void setSureText(String sureText) {
        this.sureText = sureText;
    }
}
