/*
 * Static helpers for reading a text asset and building byte arrays. readAsset opens the named
 * asset through a reflectively looked-up method, reads it line by line and returns the text.
 * encodeBytes writes an int as 1, 2 or 4 big-endian bytes, and concat joins any number of arrays
 * in order.
 */
package com.solraria.kaas.library;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.loader.runtime.ClassResolver;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public final class KaasUtils {
    // Counters only updated while reading; their values are not used otherwise.
    private static int lineCounter = 0;
    private static int readCounter = 1;

    public static String readAsset(Context context, String str) throws IOException {
        try {
            int i = 2 % 2;
            AssetManager assets = context.getResources().getAssets();
            InputStream inputStream;
            try {
                Object[] objArr = new Object[2];
                objArr[1] = str;
                objArr[0] = assets;
                // Stream opening method is resolved reflectively and cached
                Object method = ClassResolver.methodCache.get(-1622394145);
                // Only the first call resolves the Method. Later calls reuse the one stored under
                // the same key in ClassResolver.methodCache.
                if (method == null) {
                    method = ((Class) ClassResolver.resolveClass(TextUtils.getOffsetBefore("", 0), (char) TextUtils.getOffsetAfter("", 0), 19 - (ViewConfiguration.getDoubleTapTimeout() >> 16))).getMethod("reactivex", AssetManager.class, String.class);
                    ClassResolver.methodCache.put(-1622394145, method);
                }
                // invoke gets a null receiver, so the looked-up method has to be static. Its
                // result is cast to InputStream.
                inputStream = (InputStream) ((Method) method).invoke(null, objArr);
            } catch (Throwable th) {
                // Reflection wraps a failure of the invoked method in another throwable.
                // Unwrapping the cause lets callers see the original exception rather than the
                // reflective wrapper.
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            int i1 = readCounter + 121;
            lineCounter = i1 % 128;
            int i2 = i1 % 2;
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine != null) {
                    int i3 = lineCounter + 117;
                    readCounter = i3 % 128;
                    int i4 = i3 % 2;
                    // Each line gets a trailing \n, so \r\n endings become \n and a non-empty
                    // asset always comes back ending in a newline. An empty asset returns an empty
                    // string.
                    sb.append(readLine).append("\n");
                } else {
                    bufferedReader.close();
                    String sb2 = sb.toString();
                    inputStream.close();
                    return sb2;
                }
            }
        } catch (Throwable th2) {
            // rethrow's erased cast lets a checked throwable escape unwrapped. Its
            // RuntimeException return type lets this line be written as a throw.
            throw rethrow(th2);
        }
    }

    public static byte[] encodeBytes(int number, int size) {
        switch (size) {
            case 1: {
                // Higher bits are dropped. For example, 300 with size 1 gives (byte)44, and 0x1234
                // with size 2 gives {0x12, 0x34}.
                return new byte[]{(byte)number};
            }
            case 2: {
                return new byte[]{(byte)(number >> 8), (byte)number};
            }
            case 4: {
                return new byte[]{(byte)(number>>24), (byte)(number>>16),
                        (byte) (number >> 8), (byte) number};
            }
            // Any size other than 1, 2 or 4, such as 3 or 0, yields null rather than an array, so
            // callers must check.
            default:
                return null;
        }
    }

    public static byte[] concat(byte[]... source) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        for (byte[] sourceArray : source) {
            try {
                outputStream.write(sourceArray);
            } catch (IOException ex) {
                // An IOException discards everything written so far and returns an empty array,
                // not a partial result. With no arguments the result is also empty.
                return new byte[0];
            }
        }
        return outputStream.toByteArray();
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
