/*
 * Resolves resource ids at runtime by name with Resources.getIdentifier instead of compile-time R
 * fields. The search covers each package in a list that init fills with the host app's package.
 * Four nested holder classes look their ids up in static initializers, so each group is resolved
 * the first time its class is touched and then kept in public static fields. init must run before
 * any holder class is touched, because those initializers read packageNames and appContext.
 */
package com.ql.sdk.util;

import android.content.Context;

import java.util.ArrayList;

public final class ResourceIds {

    private static ArrayList<String> packageNames;

    /**
     * Returns the first non-zero id across packageNames in list order, or 0 when nothing matches
     * or the list is empty.
     */
    private static int findIdentifier(String name, String type) {
        int id = 0;
        //先从当前包名找
        for (String packageName : packageNames) {
            // getIdentifier returns 0 when the name is absent from that package, which moves the
            // search on to the next package.
            id = appContext.getResources().getIdentifier(name, type, packageName);
            if (id != 0) {
                return id;
            }
        }
        return id;
    }

    public final static class ColorIds {
        public static int color666666;
        public static int colorFdbd00;
        public static int colorFf8500;
        public static int colorFf8b01;

        static {
            findIdentifier("ql_color_00C0FF", "color");
            findIdentifier("ql_color_333333", "color");
            color666666 = findIdentifier("ql_color_666666", "color");
            findIdentifier("ql_color_DDDDDD", "color");

            colorFdbd00 = findIdentifier("ql_color_FDBD00", "color");
            colorFf8500 = findIdentifier("ql_color_FF8500", "color");
            colorFf8b01 = findIdentifier("ql_color_FF8B01", "color");
            findIdentifier("ql_color_transparent", "color");
            findIdentifier("ql_color_white", "color");
            findIdentifier("ql_common_black", "color");
            findIdentifier("ql_title_color", "color");
        }
    }

    public final static class LayoutIds {
        /**
         * Static field initializers and static blocks run in textual order, so these three ids
         * resolve before the block below and the two fields after it.
         */
        public static int payLayout = findIdentifier("ql_activity_debug_pay", "layout");
        public static int commonDialogLayout = findIdentifier("ql_common_dialog", "layout");
        public static int commonDialogTextLayout = findIdentifier("ql_common_dialog_text", "layout");

        static {
            findIdentifier("ql_common_title_bar", "layout");
        }

        public static int debugLoginLayout = findIdentifier("ql_dialog_debug_login", "layout");
        public static int debugRegisterLayout = findIdentifier("ql_dialog_debug_register", "layout");
    }

    public final static class WidgetIds {
        public static int layerTitleText = findIdentifier("ql_layer_title_text", "id");
        public static int layerBackImage = findIdentifier("ql_layer_back_image", "id");
        public static int etUsername = findIdentifier("ql_et_username", "id");
        public static int etPassword = findIdentifier("ql_et_password", "id");
        public static int btnPay = findIdentifier("ql_btn_pay", "id");

        static {
            findIdentifier("jz_common_title_bar", "id");
        }

        public static int tvGotoLogin = findIdentifier("ql_tv_goto_login", "id");
        public static int tvGotoRegister = findIdentifier("ql_tv_goto_register", "id");
        public static int statusBar = findIdentifier("ql_v_status_bar", "id");
        public static int dialogMessage = findIdentifier("ql_tv_dialog_message", "id");
        public static int tvPayIntro = findIdentifier("ql_tv_pay_intro", "id");
        public static int tvPayMoney = findIdentifier("ql_tv_pay_money", "id");
        public static int commonDialogBottomBar = findIdentifier("ql_common_dialog_bottom_bar", "id");
        public static int commonDialogBtnCancel = findIdentifier("ql_common_dialog_btn_cancel", "id");
        public static int commonDialogBtnDivider = findIdentifier("ql_common_dialog_btn_divider", "id");
        public static int commonDialogBtnOk = findIdentifier("ql_common_dialog_btn_ok", "id");
        public static int commonDialogContent = findIdentifier("ql_common_dialog_content", "id");
        public static int commonDialogTitleBar = findIdentifier("ql_common_dialog_title_bar", "id");
        public static int commonDialogTitleText = findIdentifier("ql_common_dialog_title_text", "id");
    }

    public final static class StyleIds {
        public static int dialogStyle;

        static {
            findIdentifier("QlSDKUnion", "style");
            // dialogStyle is 0 when no package defines the style, and callers must treat 0 as
            // missing.
            dialogStyle = findIdentifier("QlSDKUnionDialog", "style");
            findIdentifier("QlSDKUnion.Divider", "style");
            findIdentifier("QlSDKUnion.Divider.Horizontal", "style");
            findIdentifier("QlSDKUnion.Divider.Vertical", "style");
            findIdentifier("QlSDKUnion.Permission", "style");
            findIdentifier("QlSDKUnion.TranslucentStatus", "style");
        }
    }

    private static Context  appContext;


    public static void init(Context context) {
        // Keeps the application context, which lives as long as the process, instead of the passed
        // context.
        appContext = context.getApplicationContext();
        // The list is built only on the first call. Later calls replace appContext but keep the
        // original package list. Ids already loaded by the holder classes are not looked up again.
        if (packageNames == null) {
            packageNames = new ArrayList<>();
            packageNames.add(context.getPackageName());
        }
    }
}
