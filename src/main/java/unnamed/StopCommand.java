package unnamed;

import java.util.Collections;
import java.util.List;

public final class StopCommand extends SvgElement implements ElementContainer {
    public Float value;

    @Override
    public final List children() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public final void accept(SvgNode child) {
    }

    @Override
    public final String kind() {
        return "stop";
    }
}
