/*
 * Spring service that makes random codes of a requested length. Each character is drawn on its own
 * from 36 upper case letters and digits, using one SecureRandom shared by all calls.
 */
package com.wellevex.service;

import java.security.SecureRandom;

import org.springframework.stereotype.Service;

@Service
public class CryptographyService {
    // upper case letters and digits: printable ASCII that a CODE_128 barcode carries
    private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private final SecureRandom random = new SecureRandom();

    /**
     * A length of 0 gives an empty string. A negative length makes the StringBuilder constructor
     * throw NegativeArraySizeException.
     */
    public String generateRandomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(CHARACTERS.charAt(random.nextInt(CHARACTERS.length())));
        }
        return builder.toString();
    }
}
