package com.aliyun.alink.linksdk;

public final class R {
    private R() {}

    public static final class mipmap {
        private mipmap() {}
        public static final int ic_launcher = 0x7f0f0003;
        public static final int ic_launcher_round = 0x7f0f0004;
    }

    public static final class raw {
        private raw() {}
        public static final int version = 0x7f100008;
    }

    public static final class string {
        private string() {}
        public static final int app_name = 0x7f1101c1;
    }
}
