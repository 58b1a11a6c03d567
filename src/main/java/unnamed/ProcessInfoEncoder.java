/*
 * Writes a process's details into a value writer as four keyed fields: the name as a value, pid
 * and importance as ints, and the default-process flag as a boolean. The encoder holds no state
 * and is shared through INSTANCE.
 */
package unnamed;

import java.io.IOException;

public final class ProcessInfoEncoder implements ObjectEncoder
{
    public static final ProcessInfoEncoder INSTANCE = new ProcessInfoEncoder();

    public static final ConfigKey PROCESS_NAME = ConfigKey.of( "processName" );
    public static final ConfigKey PID = ConfigKey.of( "pid" );
    public static final ConfigKey IMPORTANCE = ConfigKey.of( "importance" );
    public static final ConfigKey DEFAULT_PROCESS = ConfigKey.of( "defaultProcess" );

    @Override
    public final void encode( Object obj, Object ctx ) throws IOException
    {
        // Callers must pass a ProcessDetails, because each field read casts down to it; any other
        // source throws ClassCastException.
        ProcessDetailsSource info = (ProcessDetailsSource) obj;
        ValueWriter writer = (ValueWriter) ctx;

        String processName = ((ProcessDetails) info).processName;
        writer.add( PROCESS_NAME, processName );

        int pid = ((ProcessDetails) info).pid;
        writer.addInt( PID, pid );

        writer.addInt( IMPORTANCE, ((ProcessDetails) info).importance );

        boolean defaultProcess = ((ProcessDetails) info).defaultProcess;
        writer.addBoolean( DEFAULT_PROCESS, defaultProcess );
    }
}
