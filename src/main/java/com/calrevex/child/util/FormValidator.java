package com.calrevex.child.util;

import android.content.Context;
import android.text.TextUtils;

import yuerhelper.com.R;

/**
 * Checks of form input that show a toast when the input is refused, and display helpers. validate
 * and isValidPhone(Context, String) are other names of checkPhone, stripUnit of removeUnit.
 */
public class FormValidator {

    /**
     * Only the first failing check shows its toast, so an empty number and an invalid one get
     * different messages.
     */
    public static boolean checkPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(context, R.string.error_update_tel_msg33);
            return false;
        }
        if (!PhoneUtils.isValidPhone(phone)) {
            ToastUtil.show(context, R.string.error_update_tel_msg4);
            return false;
        }
        return true;
    }

    public static boolean validate(Context context, String phone) {
        return checkPhone(context, phone);
    }

    public static boolean isValidPhone(Context context, String phone) {
        return checkPhone(context, phone);
    }

    /**
     * Unlike the overloads taking a Context, this one shows no toast.
     */
    public static boolean isValidPhone(String phone) {
        return PhoneUtils.isValidPhone(phone);
    }

    public static boolean checkCode(Context context, String code) {
        // Only emptiness is checked; any non-empty code passes.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(context, R.string.error_update_tel_msg6);
            return false;
        }
        return true;
    }

    public static boolean checkPassword(Context context, String password) {
        if (!PhoneUtils.isValidPassword(password)) {
            ToastUtil.show(context, R.string.pwd_input_hint);
            return false;
        }
        return true;
    }

    /**
     * The number with its middle four digits hidden, for example 138****5678.
     */
    public static String formatTelephone(String telephone) {
        // Null and anything shorter than 11 characters come back unchanged. Longer text keeps
        // everything from index 7, so 13812345678 gives 138****5678.
        if (telephone == null || telephone.length() < 11) {
            return telephone;
        }
        return telephone.substring(0, 3) + "****" + telephone.substring(7);
    }

    /**
     * The address with the name part hidden after its first character, for example a***@mail.com.
     */
    public static String formatEmail(String email) {
        int at = email == null ? -1 : email.indexOf('@');
        if (at <= 1) {
            return email;
        }
        return email.charAt(0) + "***" + email.substring(at);
    }

    /**
     * Age in whole years and remaining months for a yyyy-MM-dd birthday, null when there is none.
     */
    public static String[] parseAge(Context context, String birthday) {
        // A birthday that DateUtil.splitDate cannot split also gives null.
        if (TextUtils.isEmpty(birthday) || DateUtil.splitDate(birthday) == null) {
            return null;
        }
        int months = DateUtil.getAgeInMonths(birthday);
        // For example, 29 months give {"2", "5"}.
        return new String[]{String.valueOf(months / 12), String.valueOf(months % 12)};
    }

    /**
     * The value without its unit, for example "105cm" gives "105".
     */
    public static String removeUnit(String value, String unit) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        // Every occurrence of the unit is removed, not only a trailing one. The unit must not be
        // null.
        return value.replace(unit, "").trim();
    }

    public static String stripUnit(String value, String unit) {
        return removeUnit(value, unit);
    }
}
