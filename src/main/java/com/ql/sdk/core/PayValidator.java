/*
 * Checks PayInfo and RoleInfo fields before use, toasting the first problem found and returning
 * false. Each check can be switched off through a static flag, after which it returns true for any
 * input, including null.
 */
package com.ql.sdk.core;

import android.text.TextUtils;

import com.ql.sdk.union.api.PayInfo;
import com.ql.sdk.union.api.RoleInfo;
import com.ql.sdk.util.ToastUtils;

public class PayValidator {

    /**
     * Both flags start false, so validation runs until a setter turns it off.
     */
    private static boolean roleCheckDisabled;
    private static boolean payCheckDisabled;

    public static void setPayCheckDisabled(boolean payCheckDisabled){
        PayValidator.payCheckDisabled = payCheckDisabled;
    }

    public static void setRoleCheckDisabled(boolean roleCheckDisabled){
        PayValidator.roleCheckDisabled = roleCheckDisabled;
    }

    public static boolean validatePayInfo(PayInfo payInfo){
        if(payCheckDisabled){
            return true;
        }

        // The branches are exclusive, so only the first failing field is reported, in order:
        // server id, server name, role id, role name, then role level.
        boolean ok = true;
        if(payInfo == null){
            ToastUtils.showShortToast(String.format("（pay）PayInfo不能为null"));
            ok = false;
        } else if (TextUtils.isEmpty(payInfo.getServerId())) {
            ToastUtils.showShortToast(String.format("（pay）区服ID不能为空"));
            ok = false;
        } else if (TextUtils.isEmpty(payInfo.getServerName())) {
            ToastUtils.showShortToast(String.format("（pay）区服名不能为空"));
            ok = false;
        } else if (TextUtils.isEmpty(payInfo.getRoleId())) {
            ToastUtils.showShortToast(String.format("（pay）角色ID不能为空"));
            ok = false;
        } else if (TextUtils.isEmpty(payInfo.getRoleName())) {
            ToastUtils.showShortToast(String.format("（pay）角色名不能为空"));
            ok = false;
        } else if (TextUtils.isEmpty(payInfo.getRoleLevel())) {
            ToastUtils.showShortToast(String.format("（pay）角色等级不能为空"));
            ok = false;
        } else {
            try{
                // The role level must parse as a base-10 int: "12" passes, while "12a" or
                // "99999999999" (past the int range) fails.
                Integer.parseInt(payInfo.getRoleLevel());
            }catch(NumberFormatException e){
                e.printStackTrace();
                ToastUtils.showShortToast("（pay）角色等级类型错误->" + payInfo.getRoleLevel());
                ok = false;
            }
        }

        return ok;
    }

    public static boolean validateRoleInfo(RoleInfo roleInfo){
        if(roleCheckDisabled){
            return true;
        }

        // Same field order and rules as validatePayInfo; the role's type fills the %s in each
        // message.
        boolean ok = true;
        if(roleInfo == null){
            ToastUtils.showShortToast(String.format("（commitRoleInfo）RoleInfo不能为null"));
            ok = false;
        } else if (TextUtils.isEmpty(roleInfo.getServerId())) {
            ToastUtils.showShortToast(String.format("（commitRoleInfo-%s）区服ID不能为空", roleInfo.getType()));
            ok = false;
        } else if (TextUtils.isEmpty(roleInfo.getServerName())) {
            ToastUtils.showShortToast(String.format("（commitRoleInfo-%s）区服名不能为空", roleInfo.getType()));
            ok = false;
        } else if (TextUtils.isEmpty(roleInfo.getRoleId())) {
            ToastUtils.showShortToast(String.format("（commitRoleInfo-%s）角色ID不能为空", roleInfo.getType()));
            ok = false;
        } else if (TextUtils.isEmpty(roleInfo.getRoleName())) {
            ToastUtils.showShortToast(String.format("（commitRoleInfo-%s）角色名不能为空", roleInfo.getType()));
            ok = false;
        } else if (TextUtils.isEmpty(roleInfo.getRoleLevel())) {
            ToastUtils.showShortToast(String.format("（commitRoleInfo-%s）角色等级不能为空", roleInfo.getType()));
            ok = false;
        } else {
            try{
                // Same int rule for the role level as in validatePayInfo.
                Integer.parseInt(roleInfo.getRoleLevel());
            }catch(NumberFormatException e){
                e.printStackTrace();
                ToastUtils.showShortToast(String.format("（commitRoleInfo-%s）角色等级类型错误->" + roleInfo.getRoleLevel(), roleInfo.getType()));
                ok = false;
            }
        }

        return ok;
    }
}
