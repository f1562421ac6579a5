package com.vivo.mobilead.model;

import java.io.Serializable;

/** The media app's way back, handed on with a click. */
public class BackUrlInfo implements Serializable {
}
