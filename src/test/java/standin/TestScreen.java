/*
 * A BaseActivity whose hooks do nothing but record that getServiceData ran, so a run can check
 * that start-up reached the data step.
 */
package standin;

import android.os.Message;

import com.mirono.epg.corelib.ui.base.BaseActivity;

/** A bare screen on the app's BaseActivity, for trying start-up before a real screen. */
public class TestScreen extends BaseActivity {

    public boolean loaded = false;

    @Override
    protected void getServiceData() {
        loaded = true;
    }

    @Override
    protected void doHandleMessage(Message msg) {
    }

    @Override
    protected void execGC() {
    }
}
