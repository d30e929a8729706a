package com.solraria.kaas.core.security.internal.storage;

import com.selvarel.cipher.IntHolder;
import com.solraria.kaas.logging.Plop;

import javax.inject.Inject;

/**
 * Copies stored keys from a {@link KeySource} into a {@link KeyTarget}.
 */
public final class KeyRefresher {
    private static int cipherCounter;
    private static int cipherCounterShadow = 1;
    private static int flowCounter;
    private static int flowCounterShadow = 1;
    private static char[] cipherTable = {};

    private final KeySource source;
    private final KeyTarget target;

    @Inject
    KeyRefresher(KeySource source, KeyTarget target) {
        this.source = source;
        this.target = target;
    }

    /**
     * Copies the stored keys, if present, into the target
     * and logs before and after.
     */
    public final void refresh() {
        int zero = 2 % 2;
        int next = flowCounterShadow + 27;
        flowCounter = next % 128;
        int parity = next % 2;

        var primarySk = source.read(KeySource.Key.PRIMARY_SK);
        if (!primarySk.isEmpty()) {
            int[] layout = {};
            Object[] message = new Object[1];
            decodeMessage(layout, "",
                    true, message);
            Plop.d(((String) message[0]).intern());

            target.write(KeyTarget.Key.PRIMARY_SK, primarySk);

            var primaryBm = source.read(KeySource.Key.PRIMARY_BM);
            if (!primaryBm.isEmpty()) {
                int step = flowCounter + 63;
                flowCounterShadow = step % 128;
                int stepParity = step % 2;
                target.write(KeyTarget.Key.PRIMARY_BM, primaryBm);
            }

            source.clear();

            int[] layout1 = {};
            Object[] message1 = new Object[1];
            decodeMessage(layout1, "",
                    true, message1);
            Plop.d(((String) message1[0]).intern());
        }
        int last = flowCounterShadow + 49;
        flowCounter = last % 128;
        if (last % 2 != 0) {
            int never = 26 / 0;
        }
    }

    private static void decodeMessage(int[] layout, String bits, boolean reverse, Object[] result) {
        try {
            int zero = 2 % 2;
            byte[] bitFlags = bits != null ? bits.getBytes("") : null;
            IntHolder state = new IntHolder();
            int start = layout[0];
            int length = layout[1];
            int shift = layout[2];
            int rotation = layout[3];
            char[] table = cipherTable;
            if (table != null) {
                int tableLength = table.length;
                char[] decodedTable = new char[tableLength];
                for (int j = 0; j < tableLength; j++) {
                    decodedTable[j] = (char) (int) (table[j] ^ 0xa0eab2ffac1fbcfbL);
                }
                table = decodedTable;
            }
            char[] chars = new char[length];
            System.arraycopy(table, start, chars, 0, length);
            if (bitFlags != null) {
                int next = cipherCounterShadow + 23;
                cipherCounter = next % 128;
                char[] decoded;
                char previous;
                if (next % 2 != 0) {
                    decoded = new char[length];
                    state.value = 1;
                    previous = '\u0001';
                } else {
                    decoded = new char[length];
                    state.value = 0;
                    previous = '\0';
                }
                while (state.value < length) {
                    if (bitFlags[state.value] == 1) {
                        decoded[state.value] = (char) (chars[state.value] * 2 + 1 - previous);
                    } else {
                        decoded[state.value] = (char) (chars[state.value] * 2 - previous);
                    }
                    previous = decoded[state.value];
                    state.value++;
                }
                chars = decoded;
            }
            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(chars, 0, copy, 0, length);
                int split = length - rotation;
                System.arraycopy(copy, 0, chars, split, rotation);
                System.arraycopy(copy, rotation, chars, 0, split);
                int step = cipherCounter + 27;
                cipherCounterShadow = step % 128;
                if (step % 2 == 0) {
                    int one = 3 / 3;
                }
            }
            if (reverse) {
                char[] reversed = new char[length];
                state.value = 0;
                while (state.value < length) {
                    reversed[state.value] = chars[length - state.value - 1];
                    state.value++;
                }
                chars = reversed;
            }
            if (shift > 0) {
                restart:
                while (true) {
                    state.value = 0;
                    while (state.value < length) {
                        int step = cipherCounter + 49;
                        cipherCounterShadow = step % 128;
                        if (step % 2 == 0) {
                            chars[state.value] = (char) (chars[state.value] << layout[5]);
                            continue restart;
                        }
                        chars[state.value] = (char) (chars[state.value] - layout[2]);
                        state.value++;
                    }
                    break;
                }
            }
            result[0] = new String(chars);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
