/*
 * Reads a channel name from the APK installed for the given context. readChannelBlock finds the
 * end-of-central-directory record, follows it to the signing block just before the central
 * directory, and returns the value of the pair with the channel id as text. getChannel then parses
 * that text as JSON. Any missing step or any exception gives null.
 */
package com.norvivel.jinniu.union.walle;

import android.content.Context;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads the channel that Walle writes into the APK signing block (id 0x71777777, JSON
 * {"channel": …}). null when the APK has none.
 */
public class WalleChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;

    public static String getChannel(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            String json = readChannelBlock(file);
            if (json == null) {
                return null;
            }
            // JSON parsing failures, like I/O errors, are caught below and return null.
            return com.alibaba.fastjson.JSONObject.parseObject(json).getString("channel");
        } catch (Exception e) {
            return null;
        }
    }

    private static String readChannelBlock(RandomAccessFile file) throws IOException {
        long length = file.length();
        // end of central directory: at least 22 bytes from the end, comment up to 64 KiB
        for (long eocd = length - 22; eocd >= Math.max(0, length - 22 - 0xffff); eocd--) {
            file.seek(eocd);
            // readInt reads big-endian, so reverseBytes flips the little-endian ZIP field before
            // the comparison.
            if (Integer.reverseBytes(file.readInt()) != 0x06054b50) {
                continue;
            }
            file.seek(eocd + 16);
            // Offset 16 of the record holds the start of the central directory; the mask reads it
            // as an unsigned 32-bit value.
            long centralDir = Integer.reverseBytes(file.readInt()) & 0xffffffffL;
            file.seek(centralDir - 24);
            ByteBuffer footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
            file.readFully(footer.array());
            // Only the first signature match is tried; if the 24 bytes before the central
            // directory lack the magic, there is no signing block and the method returns null.
            if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI) {
                return null;
            }
            long blockSize = footer.getLong(0);
            // The footer's size counts everything after the block's leading 8-byte size field, so
            // the pairs start at centralDir - blockSize and fill blockSize - 24 bytes up to the
            // footer.
            ByteBuffer block = ByteBuffer.allocate((int) (blockSize - 24)).order(ByteOrder.LITTLE_ENDIAN);
            file.seek(centralDir - blockSize);
            file.readFully(block.array());
            while (block.remaining() >= 12) {
                long pairLength = block.getLong();
                int id = block.getInt();
                // Each pair is an 8-byte length covering the 4-byte id plus the value; a length of
                // 20, for example, means a 16-byte value, which is skipped when the id does not
                // match.
                int valueLength = (int) (pairLength - 4);
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[valueLength];
                    block.get(value);
                    return new String(value, StandardCharsets.UTF_8);
                }
                block.position(block.position() + valueLength);
            }
            return null;
        }
        return null;
    }
}
