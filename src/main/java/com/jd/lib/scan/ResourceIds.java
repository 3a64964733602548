/*
 * Maps the names the older scan screens use onto generated resource ids, grouped by kind in nested
 * holder classes: layouts, view ids, drawables and strings. Each field only holds an R value, so
 * renaming a resource means changing its R reference here while the callers keep the alias.
 * Several aliases point at one resource, so repointing one of them leaves the others on the old
 * entry.
 */
package com.jd.lib.scan;

/**
 * The module's own names for its resources, as the older screens read them. Each name points at
 * the generated R entry that holds the resource.
 */
public final class ResourceIds {

    /**
     * Private, so the class only serves as the holder of the nested groups.
     */
    private ResourceIds() {
    }

    /**
     * Layout ids for the manual entry screen, the product list screen and one row of that list.
     */
    public static final class ScanLayouts {
        public static final int barcode_input = R.layout.barcode_input_activity;
        public static final int barcode_product_list = R.layout.barcode_product_list_activity;
        public static final int barcode_product_item = R.layout.barcode_product_list_item;
    }

    /**
     * View ids for both screens. The aliases often differ from the resource names; for example
     * barcode_left_icon holds the id barcode_input_exit.
     */
    public static final class ScanIds {
        // manual entry screen
        public static final int barcode_input_text = R.id.barcode_input_content;
        public static final int barcode_submit = R.id.barcode_input_ok;
        public static final int barcode_input_layout = R.id.input_layout;
        public static final int barcode_clear = R.id.barcode_input_delete;
        public static final int barcode_left_icon = R.id.barcode_input_exit;
        public static final int barcode_right_icon = R.id.barcode_input_history;
        // product list screen and its rows
        public static final int barcode_product_list = R.id.barcode_product_list;
        public static final int title_text = R.id.title_text;
        public static final int title_back = R.id.title_back;
        public static final int productName = R.id.name_and_adword;
    }

    public static final class DrawableIds {
        /**
         * The two row backgrounds are kept as a pair under odd and even names.
         */
        public static final int itemBackgroundOdd = R.drawable.product_list_odd_row;
        public static final int itemBackgroundEven = R.drawable.product_list_even_row;
    }

    public static final class ScanStrings {
        public static final int barcode_input_empty = R.string.barcode_input_tip_empty;
        public static final int barcode_product_list_title = R.string.barcode_scan_multi_products_title;
        // history help dialog
        public static final int help_dialog_title = R.string.barcode_history_help_title;
        public static final int help_dialog_message = R.string.barcode_history_help_message;
        /**
         * Confirm uses the general OK string, not one kept for the help dialog.
         */
        public static final int help_dialog_confirm = R.string.button_ok;
        // history record menu
        public static final int recordMenuTitle = R.string.operation_option;
        public static final int deleteRecord = R.string.delete;
        /**
         * Same resource as copyText and copy_result, so three names reach one string.
         */
        public static final int copyRecord = R.string.barcode_scan_copy_content;
        // text result dialogs
        public static final int textResultTitle = R.string.barcode_scan_text_title;
        /**
         * A second name for the same title as textResultTitle; repointing one leaves the other
         * unchanged.
         */
        public static final int scan_result_title = R.string.barcode_scan_text_title;
        public static final int copyText = R.string.barcode_scan_copy_content;
        public static final int copy_result = R.string.barcode_scan_copy_content;
        public static final int copySuccess = R.string.alert_message_barcode_copyed;
        /**
         * Like copyFailed and copy_failed below, these are two names for one string.
         */
        public static final int copy_success = R.string.alert_message_barcode_copyed;
        public static final int copyFailed = R.string.alert_message_barcode_cant_copy;
        public static final int copy_failed = R.string.alert_message_barcode_cant_copy;
        // external link dialog
        public static final int externalLinkTitle = R.string.barcode_scan_url_content_title;
        public static final int externalLinkMessage = R.string.alert_message_open_external_url;
        public static final int openLink = R.string.barcode_scan_open_in_external_browser;
        public static final int open_link_failed = R.string.alert_message_invalid_url;
        // lookup errors and login
        public static final int info_error_title = R.string.prompt;
        public static final int loginTip = R.string.barcode_to_login;
    }
}
