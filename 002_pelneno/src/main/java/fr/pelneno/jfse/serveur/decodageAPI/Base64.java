/*
 * Converts between bytes and Base64 text using the standard alphabet held in table. encode cuts
 * the input into groups of three bytes and turns each group into four characters through
 * encodeProcessing, padding a short last group with '='. decode reads the text four characters at
 * a time; decodeProcessing maps them back to 6-bit values, records in longueur how many of its
 * three output bytes are real, and decode copies only that many.
 */
package fr.pelneno.jfse.serveur.decodageAPI;

import java.util.Vector;

/**
 * decode/encode
 */
public class Base64 {

    private byte[] table;

    public Base64() {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        table = alphabet.getBytes();
    }
    /**
     * Byte count of the last decoded group (1, 2 or 3); decode reads it right after each
     * decodeProcessing call, so the two calls must stay in that order.
     */
    private int longueur = 0;

    // Ascii to Base64 alphabet
    private byte convertAsciiToBase64Alphabet(byte valeur) {
        //1 A-Z
        //2 a-z
        //3 0-9
        //4 +/=

        //A-Z
        if ((valeur < 91) && (valeur > 64)) {
            // Maps the character code to its 6-bit value: 'A' (65) gives 0, 'a' (97) gives 97 - 71
            // = 26, '0' (48) gives 48 + 4 = 52; any other code, '=' included, falls through to 64.
            return (byte) (valeur - 65);
        } //a-z
        else if ((valeur < 123) && (valeur > 96)) {
            return (byte) (valeur - 71);
        } //0-9
        else if ((valeur < 58) && (valeur > 47))
        {
            return (byte) (valeur + 4);
        } //1: +
        else if (valeur == 43) // 62
        {
            return 62;
        } //2: /
        else if (valeur == 47) // 63
        {
            return 63;
        } //3: =
        else // 64
        {
            return 64;
        }
    }

    private byte[] encodeProcessing(byte[] input, int len) {
        byte[] output = new byte[4];
        // Splits the 24 bits of the group into four 6-bit indexes; with "Ma" (77, 97) they are 19,
        // 22 and 4, giving "TWE" followed by '=' since len is 2.
        output[0] = table[(input[0] & 0xFC) >>> 2];
        output[1] = table[((input[0] & 0x3) << 4) | ((input[1] & 0xF0) >>> 4)];
        output[2] = (len > 1) ? (table[((input[1] & 0x0F) << 2) | ((input[2] & 0xC0) >>> 6)]) : (new String("=").getBytes())[0];
        output[3] = (len > 2) ? (table[input[2] & 0x3F]) : (new String("=").getBytes())[0];
        return output;
    }

    private byte[] decodeProcessing(byte[] input) {
        byte[] output = new byte[3];
        input[0] = convertAsciiToBase64Alphabet(input[0]);
        input[1] = convertAsciiToBase64Alphabet(input[1]);
        input[2] = convertAsciiToBase64Alphabet(input[2]);
        input[3] = convertAsciiToBase64Alphabet(input[3]);

        // A '=' in third place means one real byte and in fourth place two; the padding slots are
        // zeroed so they add no bits to the output.
        if (input[2] == 64) {
            input[2] = 0;
            input[3] = 0;
            longueur = 1;
        } else if (input[3] == 64) {
            input[3] = 0;
            longueur = 2;
        } else {
            longueur = 3;
        }

        output[0] = (byte) ((input[0] & (byte) 0x3F) << 2 | (input[1] & (byte) 0x30) >>> 4);
        output[1] = (byte) ((input[1] & (byte) 0x0F) << 4 | (input[2] & (byte) 0x3C) >>> 2);
        output[2] = (byte) ((input[2] & (byte) 0x03) << 6 | (input[3] & (byte) 0x3F));
        return output;
    }

    public String encode(String input) {
        return encode(input.getBytes());
    }

    // Convert a binary string to base64 string
    public String encode(byte[] input) {
        byte[] inBuf = new byte[3];
        // Four characters for each started group of three bytes: 5 input bytes give 4 + 4 = 8.
        int tailleBufferFinal = (input.length / 3) * 4;
        if ((input.length % 3) > 0) {
            tailleBufferFinal += 4;
        }
        byte[] bufB = new byte[tailleBufferFinal];

        String retour = "";
        int sz = input.length;
        int len = 0;
        int decalage = 0;
        int compteur = 0;

        for (int i = 0; i < sz;) {
            inBuf[len++] = input[i++];

            // The i == sz test flushes a last group of one or two bytes.
            if (len == 3 || i == sz) {
                byte[] outBuf = encodeProcessing(inBuf, len);
                len = 0;
                // Bytes left over from this group must not leak into a shorter last group
                inBuf = new byte[3];
                //On rempli le bon nombre de case
                for (int j = 0; j < 4; j++) {
                    bufB[compteur] = outBuf[j];
                    compteur++;
                }
                decalage += 1;
            }
        }
        retour = new String(bufB);
        return retour;
    }

    public static void main(String[] params) {
        System.out.println("=" + new String(new Base64().decode("")) + "=");
    }

    // Convert a base64 string to byte-array
    public byte[] decode(String input) {
        byte[] inBuf = new byte[4];
        byte[] outBuf = new byte[3];
        byte[] buf;

        Vector occurence = new Vector();

        byte[] inputByte = input.getBytes();

        int sz = input.length();

        int compteur = 0;

        // Text whose length is not a multiple of four gets the bytes of "#ERREUR#" instead of an
        // exception; an empty string passes and yields an empty array.
        if ((sz % 4) == 0) {
            int tailleFinale = input.length() * 3 / 4;
            byte[] chaineBinB = new byte[tailleFinale];
            for (int i = 0; i < sz; i += 4) {
                for (int j = 0; j < 4; j++) {
                    inBuf[j] = inputByte[(i + j)];
                }

                longueur = 0;
                outBuf = decodeProcessing(inBuf);

                for (int j = 0; j < longueur; j++) {
                    chaineBinB[compteur] = outBuf[j];
                    compteur++;
                }
            }

            // chaineBinB was sized for three bytes per group, so the result is cut down to the
            // compteur bytes actually written.
            buf = new byte[compteur];

            for (int i = 0; i < compteur; i++) {
                buf[i] = (chaineBinB[i]);
            }

            return buf;
        } else {
            return (new String("#ERREUR#").getBytes());
        }
    }
}
