// Stand-in for DCloud's uni-app SDK (the host, served by no registry): the host app's entry
// activity, whose lifecycle the map plugin follows.
package io.dcloud;

import android.app.Activity;

public class PandoraEntryActivity extends Activity {
}
