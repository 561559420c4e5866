package com.dalretra.adunify.bytedance;

public final class R {
    private R() {}

    public final static class layout {
        public final static int dlg_dislike_custom = 0x7f0a0021;

        private layout() {}
    }

    public final static class id {
        public final static int lv_dislike_custom = 0x7f0700c5;

        private id() {}
    }

    public final static class xml {
        public final static int file_paths = 0x7f0f0000;

        private xml() {}
    }
}
