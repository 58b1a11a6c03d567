/*
 * Provides MemoryAccessor's boolean, byte, float and double reads and writes on top of
 * sun.misc.Unsafe, at raw offsets into a target object. Floats and doubles move as their int or
 * long bit patterns. Booleans and bytes go through UnsafeAccess helpers picked by the static
 * bigEndian flag. A little-endian boolean read extracts one byte from the enclosing 4-byte-aligned
 * int. The kind byte picks a switch branch, but every branch here does the same work, and
 * supportsFastAccess always reports false.
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends MemoryAccessor {
    public final byte kind;

    public UnsafeMemoryAccessor(Unsafe unsafe, byte b) {
        super(unsafe);
        this.kind = b;
    }

    @Override
    public final boolean getBoolean(long offset, Object target) {
        switch (this.kind) {
            // For a little-endian read at offset 13, ~3L & 13 gives the aligned offset 12 and (13
            // & 3) << 3 gives a shift of 8. The int's second-lowest byte is then masked with 0xff,
            // and any nonzero value reads as true.
            case 0:
                if (UnsafeAccess.bigEndian) {
                    return UnsafeAccess.getBooleanBigEndian(offset, target);
                }
                // Little-endian: read the aligned int and pick out the addressed byte
                return (byte) (UnsafeAccess.getIntAt(~3L & offset, target) >>> (int) ((offset & 3L) << 3) & 0xff) != 0;
            default:
                if (UnsafeAccess.bigEndian) {
                    return UnsafeAccess.getBooleanBigEndian(offset, target);
                }
                return (byte) (UnsafeAccess.getIntAt(~3L & offset, target) >>> (int) ((offset & 3L) << 3) & 0xff) != 0;
        }
    }

    @Override
    public final void putBoolean(Object target, long offset, boolean value) {
        byte b = this.kind;
        switch (b) {
            case 0:
                if (UnsafeAccess.bigEndian) {
                    // A boolean is stored as byte 1 or 0, which is what getBoolean's != 0 test
                    // expects.
                    UnsafeAccess.putByteBigEndian(target, offset, (byte) (value ? 1 : 0));
                    return;
                } else {
                    UnsafeAccess.putByteLittleEndian(target, offset, (byte) (value ? 1 : 0));
                    return;
                }
            default:
                if (UnsafeAccess.bigEndian) {
                    UnsafeAccess.putByteBigEndian(target, offset, (byte) (value ? 1 : 0));
                    return;
                } else {
                    UnsafeAccess.putByteLittleEndian(target, offset, (byte) (value ? 1 : 0));
                    return;
                }
        }
    }

    @Override
    public final float getFloat(long offset, Object target) {
        switch (this.kind) {
            case 0:
                // intBitsToFloat reinterprets the 32 bits rather than converting a number, so a
                // stored int 1065353216 reads back as 1.0f.
                return Float.intBitsToFloat(unsafe.getInt(target, offset));
            default:
                return Float.intBitsToFloat(unsafe.getInt(target, offset));
        }
    }

    @Override
    public final boolean supportsFastAccess() {
        byte b = this.kind;
        return false;
    }

    @Override
    public final void putByte(Object target, long offset, byte value) {
        byte b = this.kind;
        switch (b) {
            case 0:
                if (UnsafeAccess.bigEndian) {
                    UnsafeAccess.putByteBigEndian(target, offset, value);
                    return;
                } else {
                    UnsafeAccess.putByteLittleEndian(target, offset, value);
                    return;
                }
            default:
                if (UnsafeAccess.bigEndian) {
                    UnsafeAccess.putByteBigEndian(target, offset, value);
                    return;
                } else {
                    UnsafeAccess.putByteLittleEndian(target, offset, value);
                    return;
                }
        }
    }

    @Override
    public final double getDouble(long offset, Object target) {
        switch (this.kind) {
            case 0:
                // The 64-bit long is reinterpreted the same way, so a value written by putDouble
                // reads back with the same bits.
                return Double.longBitsToDouble(unsafe.getLong(target, offset));
            default:
                return Double.longBitsToDouble(unsafe.getLong(target, offset));
        }
    }

    @Override
    public final void putFloat(Object target, long offset, float value) {
        byte b = this.kind;
        switch (b) {
            case 0:
                unsafe.putInt(target, offset, Float.floatToIntBits(value));
                return;
            default:
                unsafe.putInt(target, offset, Float.floatToIntBits(value));
                return;
        }
    }

    @Override
    public final void putDouble(Object target, long offset, double value) {
        byte b = this.kind;
        switch (b) {
            case 0:
                unsafe.putLong(target, offset, Double.doubleToLongBits(value));
                return;
            default:
                unsafe.putLong(target, offset, Double.doubleToLongBits(value));
                return;
        }
    }
}
