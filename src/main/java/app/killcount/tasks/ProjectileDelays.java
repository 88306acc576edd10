/*
 * Builds a string-to-integer map from two static tables made at class load. initNumbers must run
 * before initKeys, because the key array's size and every slot index are read from numbers.
 * initKeys fills slots 0 to 30 once each, sending each one through one of three decoding helpers.
 * Every constructed instance then puts the same 31 key-value pairs, with the values also drawn
 * from numbers. A helper that throws prints the stack trace and yields null, which HashMap accepts
 * as a key, and equal decoded keys would leave only the later put.
 */
package app.killcount.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Fixed table of lookup keys to integer values; the keys are decoded when the class is loaded.
 */
class ProjectileDelays extends HashMap<String, Integer> {
	 // Base64-decodes the text, then XORs it with the repeated secret.
	 private static String decodeXor(String encoded, String secret) {
	        // The Base64 bytes are read back as UTF-8 text, so the XOR below works on chars rather
	        // than raw bytes and emits one char per input char.
	        String salted = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
	        StringBuilder decrypted = new StringBuilder();
	        char[] secretChars = secret.toCharArray();
	        // numbers[0] is 0, so the key index and the loop both start at the first char.
	        int keyIndex = numbers[0];
	        char[] saltedChars = salted.toCharArray();
	        int saltedLen = saltedChars.length;
	        for (int i = numbers[0]; isLess(i, saltedLen); i++) {
	            char x = saltedChars[i];
	            // The modulo cycles through the secret: with a three-char secret, input char 4 is
	            // XORed with secret char 1.
	            x ^= secretChars[keyIndex % secretChars.length];
	            decrypted.append(x);
	            keyIndex++;
	        }
	        return String.valueOf(decrypted);
	    }
	
	
	private static String decryptWithHashedKey(String salted, String secret) {
        try {
            // The secret's digest is used whole as the key bytes, unlike decryptDes, which cuts it
            // to eight.
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // numbers[3] is 2, the value of Cipher.DECRYPT_MODE, so the cipher decrypts the
            // Base64-decoded input.
            cipher.init(numbers[3], key);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(salted.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure, from algorithm lookup through decryption, is printed and becomes a null
            // result.
            e.printStackTrace();
        }
        return null;
    }

	private static int[] numbers;
	private static String[] keys;
	static {
		initNumbers();
		initKeys();
	}

	 private static void initKeys() {
		// numbers[47] is 31, one slot for each index from 0 to 30 assigned below.
		keys = new String[numbers[47]];
	        keys[numbers[0]] = decodeXor("", "");
	        keys[numbers[2]] = decodeXor("", "");
	        keys[numbers[3]] = decryptDes("", "");
	        keys[numbers[4]] = decryptDes("", "");
	        keys[numbers[5]] = decryptWithHashedKey("", "");
	        keys[numbers[7]] = decodeXor("", "");
	        keys[numbers[8]] = decryptWithHashedKey("", "");
	        keys[numbers[9]] = decodeXor("", "");
	        keys[numbers[10]] = decryptDes("", "");
	        keys[numbers[12]] = decodeXor("", "");
	        keys[numbers[14]] = decryptDes("", "");
	        keys[numbers[16]] = decryptDes("", "");
	        keys[numbers[18]] = decryptWithHashedKey("", "");
	        keys[numbers[20]] = decryptDes("", "");
	        keys[numbers[22]] = decryptDes("", "");
	        keys[numbers[24]] = decodeXor("", "");
	        keys[numbers[26]] = decodeXor("", "");
	        keys[numbers[28]] = decryptDes("", "");
	        keys[numbers[30]] = decryptWithHashedKey("", "");
	        keys[numbers[31]] = decodeXor("", "");
	        keys[numbers[32]] = decryptWithHashedKey("", "");
	        keys[numbers[33]] = decryptDes("", "");
	        keys[numbers[34]] = decodeXor("", "");
	        keys[numbers[35]] = decryptWithHashedKey("", "");
	        keys[numbers[36]] = decodeXor("", "");
	        keys[numbers[38]] = decryptWithHashedKey("", "");
	        keys[numbers[39]] = decryptWithHashedKey("", "");
	        keys[numbers[40]] = decodeXor("", "");
	        keys[numbers[42]] = decryptDes("", "");
	        keys[numbers[43]] = decodeXor("", "");
	        keys[numbers[45]] = decryptWithHashedKey("", "");
	    }
	 private static String decryptDes(String encoded, String key) {
	        try {
	            // Arrays.copyOf keeps numbers[10] = 8 bytes of the digest, the DES key length. A
	            // longer digest is cut and a shorter one is zero-padded.
	            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), numbers[10]), "DES");
	            Cipher cipher = Cipher.getInstance("DES");
	            // Same mode value 2 as in decryptWithHashedKey, so this also decrypts.
	            cipher.init(numbers[3], secretKeySpec);
	            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)));
	            return new String(decrypted, StandardCharsets.UTF_8);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return null;
	    }

	private static void initNumbers() {
	    // The table mixes the indexes 0 to 31, stored in rising order at the positions the other
	    // methods read, with the map values placed between them. numbers[1] is Integer.MAX_VALUE
	    // and numbers[6] is one below it.
	    numbers = new int[48];
	    numbers[0] = 0;
	    numbers[1] = 0x7fffffff;
	    numbers[2] = 1;
	    numbers[3] = 2;
	    numbers[4] = 3;
	    numbers[5] = 4;
	    numbers[6] = 0x7ffffffe;
	    numbers[7] = 5;
	    numbers[8] = 6;
	    numbers[9] = 7;
	    numbers[10] = 8;
	    numbers[11] = 1750;
	    numbers[12] = 9;
	    numbers[13] = 17500;
	    numbers[14] = 10;
	    numbers[15] = 118000;
	    numbers[16] = 11;
	    numbers[17] = 99000;
	    numbers[18] = 12;
	    numbers[19] = 75000;
	    numbers[20] = 13;
	    numbers[21] = 9999999;
	    numbers[22] = 14;
	    numbers[23] = 9999998;
	    numbers[24] = 15;
	    numbers[25] = 9999997;
	    numbers[26] = 16;
	    numbers[27] = 9999996;
	    numbers[28] = 17;
	    numbers[29] = 100000;
	    numbers[30] = 18;
	    numbers[31] = 19;
	    numbers[32] = 20;
	    numbers[33] = 21;
	    numbers[34] = 22;
	    numbers[35] = 23;
	    numbers[36] = 24;
	    numbers[37] = 130000;
	    numbers[38] = 25;
	    numbers[39] = 26;
	    numbers[40] = 27;
	    numbers[41] = 117000;
	    numbers[42] = 28;
	    numbers[43] = 29;
	    numbers[44] = 85000;
	    numbers[45] = 30;
	    numbers[46] = 20000;
	    numbers[47] = 31;
	}
	private static boolean isLess(int left, int right) {
	        return left < right;
	    }
	/**
	 * Each put resolves twice through numbers: keys[numbers[9]] is keys[7], mapped to numbers[2] =
	 * 1. Slots 0 to 3 map to Integer.MAX_VALUE and slots 4 to 6 to the value one below it.
	 */
	ProjectileDelays()
	{put(keys[numbers[0]], numbers[1]);
	put(keys[numbers[2]], numbers[1]);
	put(keys[numbers[3]], numbers[1]);
	put(keys[numbers[4]], numbers[1]);
	put(keys[numbers[5]], numbers[6]);
	put(keys[numbers[7]], numbers[6]);
	put(keys[numbers[8]], numbers[6]);
	put(keys[numbers[9]], numbers[2]);
	put(keys[numbers[10]], numbers[11]);
	put(keys[numbers[12]], numbers[13]);
	put(keys[numbers[14]], numbers[15]);
	put(keys[numbers[16]], numbers[17]);
	put(keys[numbers[18]], numbers[19]);
	put(keys[numbers[20]], numbers[21]);
	put(keys[numbers[22]], numbers[23]);
	put(keys[numbers[24]], numbers[25]);
	put(keys[numbers[26]], numbers[27]);
	// Slots 17 to 23 all share numbers[29] = 100000.
	put(keys[numbers[28]], numbers[29]);
	put(keys[numbers[30]], numbers[29]);
	put(keys[numbers[31]], numbers[29]);
	put(keys[numbers[32]], numbers[29]);
	put(keys[numbers[33]], numbers[29]);
	put(keys[numbers[34]], numbers[29]);
	put(keys[numbers[35]], numbers[29]);
	// Slots 24 to 26 share numbers[37] = 130000.
	put(keys[numbers[36]], numbers[37]);
	put(keys[numbers[38]], numbers[37]);
	put(keys[numbers[39]], numbers[37]);
	put(keys[numbers[40]], numbers[41]);
	// Slot 28 reuses numbers[17], so it maps to 99000 like slot 11.
	put(keys[numbers[42]], numbers[17]);
	put(keys[numbers[43]], numbers[44]);
	// The last put fills slot 30 with numbers[46] = 20000.
	put(keys[numbers[45]], numbers[46]);
}
}
