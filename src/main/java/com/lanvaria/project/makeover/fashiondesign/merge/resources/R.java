package com.lanvaria.project.makeover.fashiondesign.merge.resources;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static final int PRODUCT_64_KEY = 2131820550;
    }

    public static final class style {
        private style() {}

        public static final int UnityThemeSelector_Transparent = 2131886127;
    }

    public static final class xml {
        private xml() {}

        public static final int network_security_config = 2132017156;
    }

}
