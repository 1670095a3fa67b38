/*
 * Builds a random phrase of two to four words drawn, with repetition allowed, from a fixed word
 * list and joined by single spaces.
 */
package com.jalralor.netservice.services.udp.megafirmwares.u653.testfields;

import java.util.Random;
import java.util.stream.Collectors;

/**
 * Случайная фраза из 2-4 слов для проверки строк табло
 */
class RandomPhraseGenerator {
    private static final String[] WORDS = {"табло", "счёт", "время", "период", "команда", "гол", "матч", "игра"};
    private static final Random RANDOM = new Random();

    static String generateRandomPhrase() {
        // nextInt(3) gives 0..2, so the stream holds 2..4 indexes, each in 0..WORDS.length-1.
        return RANDOM.ints(2 + RANDOM.nextInt(3), 0, WORDS.length)
                .mapToObj(i -> WORDS[i])
                .collect(Collectors.joining(" "));
    }
}
