/*
 * A fixed 24-byte header of version, flags, creation time and size. It is read from and written to
 * a file with big-endian Data streams, and its equality covers all four fields.
 */
package unnamed;

import j$.util.Objects;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class CacheHeader
{
    public final int version;
    public final int flags;
    public final long createdAt;
    public final long sizeBytes;

    public CacheHeader( int version, int flags, long createdAt, long sizeBytes )
    {
        this.version = version;
        this.flags = flags;
        this.createdAt = createdAt;
        this.sizeBytes = sizeBytes;
    }

    public static CacheHeader read( File file ) throws IOException
    {
        // Fields are read in the same order they are written: two ints, then two longs. A file
        // shorter than 24 bytes throws EOFException, and try-with-resources closes the stream even
        // when reading fails.
        try( DataInputStream stream = new DataInputStream( new FileInputStream( file ) ) )
        {
            int version = stream.readInt();
            int flags = stream.readInt();
            long createdAt = stream.readLong();
            long sizeBytes = stream.readLong();
            return new CacheHeader( version, flags, createdAt, sizeBytes );
        }
    }

    public final void write( File file ) throws IOException
    {
        // The old file is deleted before writing and the delete result is ignored.
        // FileOutputStream would also truncate an existing file.
        file.delete();
        try( DataOutputStream stream = new DataOutputStream( new FileOutputStream( file ) ) )
        {
            stream.writeInt( this.version );
            stream.writeInt( this.flags );
            stream.writeLong( this.createdAt );
            stream.writeLong( this.sizeBytes );
        }
    }

    @Override
    public final boolean equals( Object other )
    {
        if( this == other )
            return true;
        if( other == null || !(other instanceof CacheHeader) )
            return false;
        CacheHeader rhs = (CacheHeader) other;
        return this.flags == rhs.flags
            && this.createdAt == rhs.createdAt
            && this.version == rhs.version
            && this.sizeBytes == rhs.sizeBytes;
    }

    @Override
    public final int hashCode()
    {
        // Hashes the same four fields that equals compares, so equal headers always hash equally;
        // the values are boxed for Objects.hash.
        return Objects.hash( this.flags, this.createdAt, this.version, this.sizeBytes );
    }
}
