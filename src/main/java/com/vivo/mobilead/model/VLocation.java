package com.vivo.mobilead.model;

/** A location the media hands to the SDK in place of its own reading. */
public class VLocation {
}
