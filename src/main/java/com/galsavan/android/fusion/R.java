package com.galsavan.android.fusion;

public final class R {
    private R() {}

    public static final class xml {
        public static final int fusion_provider_paths = 0x7f0f0001;

        private xml() {}
    }

    public static final class style {
        public static final int fusion_activity_assist_style = 0x7f0d016c;
        public static final int helix_snipe_center_activity_style = 0x7f0d016d;
        public static final int helix_snipe_scale_activity_style = 0x7f0d016e;

        private style() {}
    }

    public static final class string {
        public static final int fusion_name = 0x7f0c004e;
        public static final int fusion_network_error_code_unknown = 0x7f0c004f;
        public static final int fusion_network_error_empty = 0x7f0c0050;
        public static final int fusion_network_error_resolve_host = 0x7f0c0051;
        public static final int fusion_network_error_response_empty = 0x7f0c0052;
        public static final int fusion_network_error_status_code = 0x7f0c0053;
        public static final int fusion_network_error_time_out = 0x7f0c0054;
        public static final int fusion_service_response_content_empty = 0x7f0c0055;
        public static final int fusion_service_response_content_format_error = 0x7f0c0056;
        public static final int fusion_service_response_content_parse_error = 0x7f0c0057;
        public static final int module_name = 0x7f0c005c;

        private string() {}
    }

    public static final class layout {
        public static final int fusion_activity_splash = 0x7f0a0027;

        private layout() {}
    }

    public static final class id {
        public static final int fusion_update_view_dialog_background_image = 0x7f070089;
        public static final int fusion_update_view_dialog_buttons_linear_layout = 0x7f07008a;
        public static final int fusion_update_view_dialog_detail_text = 0x7f07008b;
        public static final int fusion_update_view_dialog_main_text = 0x7f07008c;
        public static final int fusion_update_view_dialog_upgrade_image = 0x7f07008d;
        public static final int image_view_fusion_splash = 0x7f070098;
        public static final int layout_fusion_splash = 0x7f0700b1;

        private id() {}
    }

    public static final class drawable {
        public static final int fusion_splash = 0x7f060068;
        public static final int fusion_update_progress_btn_normal = 0x7f060069;
        public static final int fusion_update_progress_btn_pressed = 0x7f06006a;
        public static final int fusion_update_progress_continue_btn = 0x7f06006b;
        public static final int fusion_update_progress_pause_btn = 0x7f06006c;
        public static final int fusion_update_view_dialog_background = 0x7f06006d;
        public static final int fusion_update_view_dialog_background_image = 0x7f06006e;
        public static final int fusion_update_view_dialog_button_background = 0x7f06006f;
        public static final int fusion_update_view_dialog_exit_image = 0x7f060070;
        public static final int fusion_update_view_dialog_upgrade_image = 0x7f060071;
        public static final int fusion_update_view_progress_color = 0x7f060072;
        public static final int fusion_update_view_progress_indicator_image = 0x7f060073;

        private drawable() {}
    }
}
