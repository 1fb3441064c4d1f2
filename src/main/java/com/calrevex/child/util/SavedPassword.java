package com.calrevex.child.util;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * The login password that the app keeps in "MyLog" ("Pwd") for the next start, sealed with an AES
 * key that the Android Keystore holds and never hands out, so the preferences hold no readable
 * password. The value kept is the IV followed by the sealed text, in Base64.
 */
public final class SavedPassword {
    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String KEY_ALIAS = "saved_password";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private SavedPassword() {
    }

    /**
     * The password sealed for the preferences; null (nothing is kept) for none, or where the device
     * can't seal it.
     */
    public static String seal(String password) {
        if (password == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key());
            byte[] iv = cipher.getIV();
            byte[] sealed = cipher.doFinal(password.getBytes("UTF-8"));
            byte[] saved = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, saved, 0, iv.length);
            System.arraycopy(sealed, 0, saved, iv.length, sealed.length);
            return Base64.encodeToString(saved, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.logException(e);
            return null;
        }
    }

    /**
     * The password of a kept value, or null for none. A value that is not sealed, as a password kept
     * before sealing was, reads as it is.
     */
    public static String open(String saved) {
        if (TextUtils.isEmpty(saved)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(saved, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(TAG_BITS, bytes, 0, IV_LENGTH));
            return new String(cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH), "UTF-8");
        } catch (Exception e) {
            return saved;
        }
    }

    /** The Keystore's key, made on first use. */
    private static SecretKey key() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        keyStore.load(null);
        if (keyStore.containsAlias(KEY_ALIAS)) {
            return (SecretKey) keyStore.getKey(KEY_ALIAS, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
        generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }
}
