/*
 * Stand-in for the maker's rma.util.ByteConversion, which no package registry serves: only the
 * members that hec.security calls. Shorts are stored high byte first.
 */
package rma.util;

public class ByteConversion
{
    public static void short2bytes(short value, byte[] bytes, int offset)
    {
        bytes[offset] = (byte) (value >> 8);
        bytes[offset + 1] = (byte) value;
    }

    public static short bytes2short(byte[] bytes, int offset)
    {
        return (short) (((bytes[offset] & 0xff) << 8) | (bytes[offset + 1] & 0xff));
    }
}
