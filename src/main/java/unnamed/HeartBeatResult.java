/*
 * Immutable value pair of a user agent and its list of used dates, compared by both fields. The
 * constructor rejects a null user agent.
 */
package unnamed;

import java.util.ArrayList;

public final class HeartBeatResult
{
    public final String userAgent;
    public final ArrayList usedDates;

    public HeartBeatResult( String userAgent, ArrayList usedDates )
    {
        // reportNull runs first so the null is recorded; throw null then raises a
        // NullPointerException, so no instance is ever built with a null userAgent.
        if( userAgent == null )
        {
            Reporter.reportNull( "Null userAgent" );
            throw null;
        }
        this.userAgent = userAgent;
        this.usedDates = usedDates;
    }

    public final boolean equals( Object obj )
    {
        if( obj == this )
            return true;
        if( obj instanceof HeartBeatResult )
        {
            HeartBeatResult other = (HeartBeatResult) obj;
            return this.userAgent.equals( other.userAgent ) && this.usedDates.equals( other.usedDates );
        }
        return false;
    }

    public final int hashCode()
    {
        // Seeds the hash with the user agent's hash, then mixes in the date list by multiplying by
        // 1000003 and XORing, which matches the two fields that equals compares.
        int hash = (this.userAgent.hashCode() ^ 1000003) * 1000003;
        hash ^= this.usedDates.hashCode();
        return hash;
    }

    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append( "HeartBeatResult{userAgent=" );
        sb.append( this.userAgent );
        sb.append( ", usedDates=" );
        sb.append( this.usedDates );
        sb.append( "}" );
        return sb.toString();
    }
}
