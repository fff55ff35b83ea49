/*
 * Converts between bytes and standard Base64 text with '=' padding and no line breaks, using
 * lookup tables filled once in a static block. Encoding turns each three input bytes into four
 * characters. Decoding needs a length divisible by four, drops trailing padding and rejects any
 * character outside the alphabet.
 */
package com.ixnolio.appnitpglibrary.util;

/**
 * Base64 encoder / decoder.
 */
public class Base64Codec {

    private static final char[] encodeTable = new char[64];
    private static final byte[] decodeTable = new byte[128]; // -1 = invalid

    static {
        int i = 0;
        for (char c = 'A'; c <= 'Z'; c++)
            encodeTable[i++] = c;
        for (char c = 'a'; c <= 'z'; c++)
            encodeTable[i++] = c;
        for (char c = '0'; c <= '9'; c++)
            encodeTable[i++] = c;
        encodeTable[i++] = '+';
        encodeTable[i++] = '/';
        // Every slot starts invalid, so only the 64 alphabet characters decode; '=' inside the
        // data is rejected.
        for (int j = 0; j < decodeTable.length; j++)
            decodeTable[j] = -1;
        for (int j = 0; j < 64; j++)
            decodeTable[encodeTable[j]] = (byte) j;
    }

    /**
     * Encode an array of bytes to produce an array of characters.
     * No line-separator characters are added.
     *
     * @param arr the array of bytes to encode
     * @return the resulting array of characters
     */
    public static char[] encode(byte[] arr) {
        return encodeRange(arr, 0, arr.length);
    }

    /**
     * Encode a range of bytes to produce an array of characters.
     * No line-separator characters are added.
     *
     * @param arr byte array to encode
     * @param start start position in the array
     * @param length number of bytes to encode
     * @return the resulting array of characters
     */
    public static char[] encodeRange(byte[] arr, int start, int length) {

        int endPos = start + length;
        // outLen counts the characters that carry data, and the array is rounded up to a multiple
        // of 4. For 1 byte, outLen is 2 and the array holds 4, so the last two characters are '='.
        // For 2 bytes, outLen is 3 and there is one '='.
        int outLen = ((length * 4) + 2) / 3;
        char[] out = new char[(length + 2) / 3 * 4];

        int pos, out_pos;
        for (pos = start, out_pos = 0; pos < endPos;) {
            int b0 = arr[pos++] & 0xff;
            // Bytes past the end are taken as 0, so the final partial group still yields valid
            // characters before padding is applied.
            int b1 = (pos < endPos) ? (arr[pos++] & 0xff) : 0;
            int b2 = (pos < endPos) ? (arr[pos++] & 0xff) : 0;

            int triad = (b0 >>> 2);
            out[out_pos++] = encodeTable[triad];
            triad = ((b0 & 3) << 4) | (b1 >>> 4);
            out[out_pos++] = encodeTable[triad];
            triad = ((b1 & 0xf) << 2) | (b2 >>> 6);
            // Positions at or beyond outLen only exist because of rounding, so they get '='
            // instead of a table character.
            out[out_pos] = (out_pos < outLen) ? encodeTable[triad] : '=';
            out_pos++;
            triad = b2 & 0x3f;
            out[out_pos] = (out_pos < outLen) ? encodeTable[triad] : '=';
            out_pos++;
        }

        return out;
    }

    /**
     * Base64-decode a string.
     *
     * @param str the string to decode
     * @return the decoded array of bytes
     */
    public static byte[] decode(String str) {
        return decodeChars(str.toCharArray());
    }

    /**
     * Base64-decode an array of chars.
     *
     * @param arr the array of chars to decode
     * @return the decoded array of bytes
     */
    public static byte[] decodeChars(char[] arr) {
        return decodeRange(arr, 0, arr.length);
    }

    /**
     * Base64-decode a range of chars.
     *
     * @param arr char array to decode
     * @param start start position in the array
     * @param length number of chars to decode
     * @return the decoded array of bytes
     */
    public static byte[] decodeRange(char[] arr, int start, int length) {
        // The check runs on the raw length including padding, so unpadded input such as "QQ" is
        // rejected. Empty input passes and returns an empty array.
        if (length % 4 != 0)
            throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
        // Drops trailing '=' so they are not looked up in the table. "QQ==" becomes length 2, and
        // oLen is 2*3/4 = 1 byte.
        while (length > 0 && arr[start + length - 1] == '=')
            length--;
        int oLen = (length * 3) / 4;
        byte[] out = new byte[oLen];

        int pos, out_pos;
        for (pos = start, out_pos = 0; pos < start + length;) {
            char ch0 = arr[pos++];
            char ch1 = arr[pos++];
            // Missing third or fourth characters are read as 'A', which decodes to 0 and fills out
            // the last group.
            char ch2 = (pos < start + length) ? arr[pos++] : 'A';
            char ch3 = (pos < start + length) ? arr[pos++] : 'A';
            // Checked before indexing because decodeTable only has 128 entries; a larger char
            // would index past its end.
            if (ch0 > 127 || ch1 > 127 || ch2 > 127 || ch3 > 127)
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            byte b0 = decodeTable[ch0];
            byte b1 = decodeTable[ch1];
            byte b2 = decodeTable[ch2];
            byte b3 = decodeTable[ch3];
            if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0)
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            int triad = (b0 << 2) | (b1 >>> 4);

            out[out_pos++] = (byte) triad;
            // out_pos is checked against oLen so a short final group writes only the bytes that
            // really exist.
            if (out_pos < oLen) {
                triad = ((b1 & 0xf) << 4) | (b2 >>> 2);
                out[out_pos++] = (byte) triad;
                if (out_pos < oLen) {
                    out[out_pos++] = (byte) (((b2 & 3) << 6) | b3);
                }
            }
        }
        return out;
    }

}
