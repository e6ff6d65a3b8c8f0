/*
 * Hashes a file's contents with MD5 by streaming it through a MessageDigest in 8 KB chunks, then
 * formats the digest as lowercase hex.
 */
package com.evlavo.champion.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    /**
     * Calculates md5 for existing file.
     *
     * @param file -  input file.
     * @return the md5 as a 32 character hex string, or null if the file can't be opened
     */
    public static String calculateMD5(File file) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e("Exception while getting digest" + e);
            // Setup failures, either no MD5 provider or a file that cannot be opened, return null.
            // A read error later on is rethrown as a RuntimeException.
            return null;
        }

        InputStream is;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            LogUtil.e("Exception while getting FileInputStream"+e);
            return null;
        }

        byte[] buffer = new byte[8192];
        int read;
        try {
            // read returns -1 at the end of the stream, which ends the loop.
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] md5sum = digest.digest();
            BigInteger bigInt = new BigInteger(1, md5sum);

            // BigInteger drops leading zero digits, so the hex is right-aligned to 32 places and
            // the padding spaces become zeros. A digest whose first byte is 0x0a gives 31 digits
            // and gains one leading 0.
            final String stringMD5 = String.format(
                    "%32s", bigInt.toString(16)).replace(
                    ' ', '0');
            LogUtil.i("md5: " + stringMD5 );
            return stringMD5;
        } catch (IOException e) {
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                LogUtil.e("Exception on closing MD5 input stream"+ e);
            }
        }
    }
}
