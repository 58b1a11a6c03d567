/*
 * Immutable value record that describes a loaded binary image by base address, size, name and an
 * optional uuid. It provides value equality, a matching hash and a readable string form.
 */
package unnamed;

public final class BinaryImage extends ImageRecord
{
    public final long baseAddress;
    public final long size;
    public final String name;
    public final String uuid;

    public BinaryImage( long baseAddress, long size, String name, String uuid )
    {
        this.baseAddress = baseAddress;
        this.size = size;
        this.name = name;
        this.uuid = uuid;
    }

    public final boolean equals( Object o )
    {
        if( o == this )
            return true;
        if( !(o instanceof ImageRecord) )
            return false;
        BinaryImage other = (BinaryImage) (ImageRecord) o;
        if( this.baseAddress == other.baseAddress && this.size == other.size )
        {
            String otherName = other.name;
            if( !this.name.equals( otherName ) )
                return false;
            String otherUuid = other.uuid;
            String uuid = this.uuid;
            // The uuid may be null, and two null uuids count as equal; the name is compared with
            // equals, so it must be non-null.
            if( uuid != null ? uuid.equals( otherUuid ) : otherUuid == null )
                return true;
            return false;
        }
        return false;
    }

    public final int hashCode()
    {
        long base = this.baseAddress;
        long size = this.size;
        // Each long is folded to an int by XORing its high and low halves. The fields are then
        // mixed in order by multiplying by 1000003 and XORing, so records that are equal always
        // hash the same.
        int h = (int) (base ^ base >>> 32);
        int h2 = h ^ 1000003;
        int h3 = (int) (size ^ size >>> 32);
        int h4 = (h2 * 1000003 ^ h3) * 1000003;
        h4 ^= this.name.hashCode();
        h4 = h4 * 1000003;
        String uuid = this.uuid;
        // A null uuid adds 0 to the hash, matching equals, which treats two null uuids as equal.
        return h4 ^ (uuid == null ? 0 : uuid.hashCode());
    }

    public final String toString()
    {
        StringBuilder sb = new StringBuilder( "BinaryImage{baseAddress=" );
        sb.append( this.baseAddress );
        sb.append( ", size=" );
        sb.append( this.size );
        sb.append( ", name=" );
        sb.append( this.name );
        sb.append( ", uuid=" );
        return CommonUtils.appendAll( sb, this.uuid, "}" );
    }
}
