// Stand-in for the start-up shell (packer/protection) SDK: keeps its configuration and state, does no work.
package shell;

import com.qd.smreader.util.ShellConfig;

public final class ShellManager {

    private static ShellManager instance;

    private final ShellConfig config;
    private boolean prepared;
    private boolean started;

    private ShellManager(ShellConfig config) {
        this.config = config;
    }

    public static synchronized void init(ShellConfig config) {
        if (instance == null) {
            instance = new ShellManager(config);
        }
    }

    public static synchronized ShellManager getInstance() {
        return instance;
    }

    public void prepare() {
        prepared = config != null;
    }

    public void start() {
        started = prepared;
    }
}
