/*
 * Builds a fixed map of ten decoded item names to small integer values. The static initializer
 * fills constants first and then the name strings. Each constructor call puts the same entries:
 * values 22, 22 and 22, then 20, 18, 16, 14 and 11, then 8 and 8. If two slots decode to the same
 * name, the later put overwrites the earlier one and the map holds fewer than ten keys.
 */
package app.killcount.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class PriceTable extends HashMap<String, Integer>
{
    final ItemPriorityPicker source;

    /**
     * Ten decoded names; slot k is the key of the k-th put in the constructor.
     */
    private static String[] strings;
    /**
     * Holds slot indexes 0 to 9 and the map values, all mixed in one array.
     */
    private static int[] constants;

    static
    {
        // Order matters: initStrings sizes its array with constants[16] and indexes it through
        // constants, and the decoders also read constants.
        PriceTable.initConstants();
        PriceTable.initStrings();
    }

    // Base64 text decrypted with DES, keyed by the first bytes of a digest of keyText
    private static String decodeDesKeyed(String cipherText, String keyText) {
        try {
            // The digest is cut or zero-padded to constants[14] = 8 bytes, the key size DES needs.
            SecretKeySpec key = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8)), PriceTable.constants[14]),
                    "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // constants[3] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(PriceTable.constants[3], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null result here becomes a null key in the constructor, which HashMap accepts.
        return null;
    }

    private static void initStrings() {
        // The length is constants[16] = 10, and the ten calls fill slots 0 through 9 once each,
        // through constants 0, 2, 3, 4, 6, 8, 10, 12, 14 and 15.
        PriceTable.strings = new String[PriceTable.constants[16]];
        PriceTable.strings[PriceTable.constants[0]] = PriceTable.decodeCipher("", "");
        PriceTable.strings[PriceTable.constants[2]] = PriceTable.decodeCipher("", "");
        PriceTable.strings[PriceTable.constants[3]] = PriceTable.decodeCipher("", "");
        PriceTable.strings[PriceTable.constants[4]] = PriceTable.decodeCipher("", "");
        PriceTable.strings[PriceTable.constants[6]] = PriceTable.decodeCipher("", "");
        PriceTable.strings[PriceTable.constants[8]] = PriceTable.xorDecode("", "");
        PriceTable.strings[PriceTable.constants[10]] = PriceTable.decodeCipher("", "");
        PriceTable.strings[PriceTable.constants[12]] = PriceTable.xorDecode("", "");
        PriceTable.strings[PriceTable.constants[14]] = PriceTable.decodeDesKeyed("", "");
        PriceTable.strings[PriceTable.constants[15]] = PriceTable.decodeDesKeyed("", "");
    }

    PriceTable(ItemPriorityPicker source)
    {
        this.source = source;

        // Slots 0 to 2 get constants[1] = 22, and slot 3 gets constants[5] = 20.
        put(PriceTable.strings[PriceTable.constants[0]], PriceTable.constants[1]);
        put(PriceTable.strings[PriceTable.constants[2]], PriceTable.constants[1]);
        put(PriceTable.strings[PriceTable.constants[3]], PriceTable.constants[1]);
        put(PriceTable.strings[PriceTable.constants[4]], PriceTable.constants[5]);
        // Slots 4 to 7 get 18, 16, 14 and 11, taken from constants 7, 9, 11 and 13.
        put(PriceTable.strings[PriceTable.constants[6]], PriceTable.constants[7]);
        put(PriceTable.strings[PriceTable.constants[8]], PriceTable.constants[9]);
        put(PriceTable.strings[PriceTable.constants[10]], PriceTable.constants[11]);
        put(PriceTable.strings[PriceTable.constants[12]], PriceTable.constants[13]);
        // constants[14] serves here as both slot index and value, so slots 8 and 9 both map to 8.
        put(PriceTable.strings[PriceTable.constants[14]], PriceTable.constants[14]);
        put(PriceTable.strings[PriceTable.constants[15]], PriceTable.constants[14]);
    }

    private static boolean isLess(int left, int right) {
        return left < right;
    }

    // Base64 text decrypted with a cipher keyed by a digest of keyText
    private static String decodeCipher(String cipherText, String keyText) {
        try {
            // The whole digest becomes the key; any exception is printed, and the method returns
            // null.
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(PriceTable.constants[3], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Base64 text XORed character by character with the repeating key c
    private static String xorDecode(String s, String c) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder runes = new StringBuilder();
        char[] pass = c.toCharArray();
        int y = PriceTable.constants[0];
        for (char rune : s.toCharArray())
        {
            // The key index wraps modulo its length, so a 2-char key is applied as 0,1,0,1 across
            // the decoded text.
            runes.append((char) (rune ^ pass[(y++) % pass.length]));
        }
        return String.valueOf(runes);
    }

    private static void initConstants() {
        // Seventeen entries; the values double as slot indexes 0 to 9 and as the map values 22,
        // 20, 18, 16, 14, 11 and 8.
        PriceTable.constants = new int[17];
        PriceTable.constants[0] = 0;
        PriceTable.constants[1] = 22;
        PriceTable.constants[2] = " ".length();
        PriceTable.constants[3] = "  ".length();
        PriceTable.constants[4] = "   ".length();
        PriceTable.constants[5] = 20;
        PriceTable.constants[6] = 4;
        PriceTable.constants[7] = 18;
        PriceTable.constants[8] = 5;
        PriceTable.constants[9] = 16;
        PriceTable.constants[10] = 6;
        PriceTable.constants[11] = 14;
        PriceTable.constants[12] = 7;
        PriceTable.constants[13] = 11;
        PriceTable.constants[14] = 8;
        PriceTable.constants[15] = 9;
        PriceTable.constants[16] = 10;
    }
}
