package com.lordavan.blocknova;

/**
 * Resource identifiers for the application's drawables, strings, styles
 * and XML resources.
 */
public final class R {
    private R() { }

    public static final class drawable {
        private drawable() { }
        public static int ic_launcher = 0x7f05001e;
    }

    public static final class string {
        private string() { }
        public static int app_name = 0x7f090001;
    }

    public static final class style {
        private style() { }
        public static int Theme_BlockNova = 0x7f0a0008;
    }

    public static final class xml {
        private xml() { }
        public static int file_paths = 0x7f0c0000;
    }
}
