package com.vivo.mobilead.parser;

/** Values shared by the parsers and the union ad wraps. */
public class ParserField {

    /** Where an ad comes from. */
    public static class MediaSource {
        public static final Integer VIVO = 1;
        public static final Integer TT = 2;
        public static final Integer GDT = 3;
        public static final Integer KS = 4;
    }

    /** The outcome of a request, as it is reported. */
    public static class RequestStatus {
        public static final int SUCCESS = 1;
        public static final int FAILED = 0;
    }
}
