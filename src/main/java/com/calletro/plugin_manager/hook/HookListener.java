/*
 * A hook plugin calls this once its launch work is finished.
 */
package com.calletro.plugin_manager.hook;

public interface HookListener {

    void onHookFinished();
}
