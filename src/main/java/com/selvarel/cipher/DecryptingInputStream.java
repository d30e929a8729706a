/*
 * Yields the plaintext of a wrapped stream by decrypting it 8 bytes at a time with a round cipher
 * whose subkeys come from two key words and a salt. Every read, skip and available call goes
 * through fillBuffer, which reads one byte ahead to tell whether the current block is the last and
 * must lose its padding. In mode 3, iv carries chaining state between blocks, so blocks must be
 * decrypted strictly in stream order.
 */
package com.selvarel.cipher;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decrypts the wrapped stream in 8-byte blocks; in mode 3 each decrypted block is
 * also XORed with the previous cipher block.
 */
public final class DecryptingInputStream extends FilterInputStream {
    /**
     * (sqrt(5) - 1) * 2^15 is about 40503.07, truncated to 40503, which wraps in a short to
     * -25033.
     */
    private static final short DELTA = (short) (int) ((Math.sqrt(5.0) - 1.0) * Math.pow(2.0, 15.0));

    private int   block;
    private int   blockSize = Integer.MAX_VALUE;
    private byte[] buffer = new byte[8];
    private byte[] iv = new byte[8];
    private byte[] cipherBlock = new byte[8];
    private int   seed0;
    private int   mode;
    private int   offset = 8;
    private int   remain = 8;
    private int   rounds;
    private int   seed1;
    private int   seed2;

    public DecryptingInputStream(InputStream inputStream, int[] keys, int salt, byte[] iv, int rounds, int mode) throws IOException {
        super(new BufferedInputStream(inputStream, 4096));
        // For example, 3 becomes 5 and 20 becomes 16.
        this.rounds = Math.min(Math.max(rounds, 5), 16);
        this.mode = mode;
        if (mode == 3) {
            System.arraycopy(iv, 0, this.iv, 0, 8);
        }
        // The masks stop sign extension, so v2 holds keys[0] in its high word and keys[1] in its
        // low word.
        long v1 = 0x00000000FFFFFFFFL & keys[0];
        long v2 = (v1 << 32) | (0x00000000FFFFFFFFL & keys[1]);
        // In both branches block is keys[1]; a nonzero salt is mixed into seed0 and seed1.
        if (salt == 0) {
            this.block = (int) v2;
            long v6 = v2 >> 3;
            this.seed0 = (int) (DELTA * v6 >> 32);
            this.seed1 = (int) (v2 >> 32);
            this.seed2 = (int) (v6 + DELTA);
        } else {
            this.block = (int) v2;
            this.seed0 = this.block * salt;
            this.seed1 = salt ^ this.block;
            this.seed2 = (int) (v2 >> 32);
        }
    }

    /**
     * Reads the next byte from the decrypted buffer, refilling it from the stream when empty.
     *
     * @return 0 to 255, or -1 at the end of the stream
     *
     * @throws IOException IOException
     */
    @Override
    public final int read() throws IOException {
        fillBuffer();
        if (offset >= remain) {
            return -1;
        } else {
            return buffer[offset++] & 0xFF;
        }
    }

    @Override
    public final int read(byte[] buff, int off, int length) throws IOException {
        // The method returns -1 only if no byte was copied, and otherwise the count so far: a
        // request for 10 with 4 bytes left returns 4.
        int i = off + length;
        for (int j = off; j < i; j++) {
            fillBuffer();
            if (offset >= remain) {
                if (j == off) {
                    return -1;
                }
                return length - (i - j);
            } else {
                buff[j] = buffer[offset++];
            }
        }
        return length;
    }

    @Override
    public final long skip(long n) throws IOException {
        long i;
        // Bytes are decrypted and discarded one at a time.
        for (i = 0; i < n && read() != -1; i++) {
            ;
        }
        return i;
    }

    @Override
    public final int available() throws IOException {
        fillBuffer();
        // Only the bytes left in the current decrypted block are counted.
        return remain - offset;
    }

    @Override
    public final boolean markSupported() {
        return false;
    }

    /**
     * Decrypts the 8 bytes in buffer in place.
     */
    private void decryptBlock() {
        // The still-encrypted bytes are saved before buffer is overwritten, because they become
        // the chaining value for the next block.
        if (mode == 3) {
            System.arraycopy(buffer, 0, cipherBlock, 0, buffer.length);
        }

        // Big-endian packing; the masks drop the sign bits of negative bytes.
        int left = (buffer[0] << 24) & 0xff000000 | (buffer[1] << 16) & 0x00ff0000 | (buffer[2] << 8) & 0x0000ff00 | buffer[3] & 0x000000ff;
        int right = (buffer[4] << 24) & 0xff000000 | (buffer[5] << 16) & 0x00ff0000 | (buffer[6] << 8) & 0x0000ff00 | buffer[7] & 0x000000ff;

        int round = 0;
        while (round < rounds) {
            // Since + binds tighter than ^, this subtracts ((rounds-round)*DELTA + left) ^
            // ((left<<4) + seed1) ^ ((left>>>5) + seed2); the multiplier counts down from rounds
            // to 1.
            right -= (rounds - round) * DELTA + left ^ (left << 4) + seed1 ^ (left >>> 5) + seed2;
            left -= (right << 4) + block ^ DELTA * (rounds - round) + right ^ (right >>> 5) + seed0;
            round++;
        }

        buffer[0] = (byte) (left >> 24);
        buffer[1] = (byte) (left >> 16);
        buffer[2] = (byte) (left >> 8);
        buffer[3] = (byte) left;
        buffer[4] = (byte) (right >> 24);
        buffer[5] = (byte) (right >> 16);
        buffer[6] = (byte) (right >> 8);
        buffer[7] = (byte) right;

        if (mode == 3) {
            for (int i = 0; i < 8; i++) {
                buffer[i] = (byte) (buffer[i] ^ iv[i]);
            }
            // Skipping or reordering blocks would therefore corrupt every later block.
            System.arraycopy(cipherBlock, 0, iv, 0, cipherBlock.length);
        }
    }

    /**
     * Reads and decrypts the next block once the current one is used up; the last
     * byte of the final block gives its padding length.
     */
    private int fillBuffer() throws IOException {
        if (blockSize == Integer.MAX_VALUE) {
            // Integer.MAX_VALUE marks that the lookahead byte has not been read yet.
            blockSize = in.read();
        }
        if (offset == 8) {
            // The lookahead byte is the block's first byte, so only seven more are read. An empty
            // stream throws here instead of returning -1.
            buffer[0] = (byte) blockSize;
            if (blockSize < 0) {
                throw new IllegalStateException("unexpected block size");
            }

            int n = 1;
            // in.read may return fewer bytes than asked for, so the loop repeats until the block
            // is complete or the stream ends.
            do {
                int k = in.read(buffer, n, 8 - n);
                if (k <= 0) {
                    break;
                }
                n += k;
            } while (n < 8);

            if (n < 8) {
                throw new IllegalStateException("unexpected block size");
            }

            decryptBlock();

            blockSize = in.read();
            offset = 0;

            // A -1 lookahead marks the final block, whose last decrypted byte is its pad count:
            // for example, 3 leaves 5 usable bytes.
            remain = (blockSize < 0) ? 8 - (buffer[7] & 0x000000ff) : 8;
        }
        return remain;
    }
}
