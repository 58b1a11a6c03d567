/*
 * A pair of callbacks fired when a task starts and when it finishes, each given the menu and the
 * task state.
 */
package unnamed;

public interface TaskListener
{
    void onStarted( GroupDividerMenu menu, TaskState state );

    void onFinished( GroupDividerMenu menu, TaskState state );
}
