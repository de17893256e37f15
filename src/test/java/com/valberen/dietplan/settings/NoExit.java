package com.valberen.dietplan.settings;

import java.security.Permission;

/** Lets everything through but System.exit, which the restart paths (language, template) call after restarting. */
final class NoExit extends SecurityManager {

    static final class Trapped extends SecurityException {
    }

    /** Runs the action with System.exit turned into a Trapped exception, which is swallowed. */
    static void run(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new NoExit());
        try {
            action.run();
        } catch (Trapped expected) {
            // the process would end here
        } finally {
            System.setSecurityManager(previous);
        }
    }

    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkPermission(Permission perm, Object context) {
    }

    @Override
    public void checkExit(int status) {
        throw new Trapped();
    }
}
