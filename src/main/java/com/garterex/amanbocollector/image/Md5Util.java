/*
 * Turns a string into its MD5 digest written as 32 uppercase hex characters.
 */
package com.garterex.amanbocollector.image;

import java.security.MessageDigest;

/**
 * md5计算工具
 * 
 */
public final class Md5Util
{
    public static String md5(String targetString)
    {
        // Null, empty or all-whitespace input returns null without hashing.
        boolean isEmpty = targetString == null || "".equals(targetString.trim())
                || targetString.length() == 0;
        if (!isEmpty)
        {
            String str = null;
            char hexDigits[] =
            {
                    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
            };
            try
            {
                // getBytes() uses the platform default charset, so non-ASCII text is hashed as
                // that charset encodes it.
                byte[] strTemp = targetString.getBytes();
                MessageDigest mdTemp = MessageDigest.getInstance("MD5");
                mdTemp.update(strTemp);
                byte[] md = mdTemp.digest();
                int j = md.length;
                char hexChars[] = new char[j * 2];
                int k = 0;
                for (int i = 0; i < j; i++)
                {
                    byte b = md[i];
                    // Writes the high nibble, then the low nibble, of each byte. The mask removes
                    // the sign bits that >>> keeps after the byte is widened to int, so byte 0x9C
                    // gives '9' then 'C'.
                    hexChars[(k++)] = hexDigits[(b >>> 4 & 0xf)];
                    hexChars[(k++)] = hexDigits[(b & 0xf)];
                }
                str = new String(hexChars);
                return str;
            }
            catch (Exception e)
            {
                // str is still null here, so any failure returns null.
                return str;
            }
        }
        else
        {
            return null;
        }
    }
}
