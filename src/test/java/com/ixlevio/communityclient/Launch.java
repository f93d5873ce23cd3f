/*
 * Runs MainActivity under Robolectric against an in-process ApiServer and lets its startup
 * requests finish. It then prints each tab, marking whether it is selected, followed by the client
 * phone and city id that came back.
 */
package com.ixlevio.communityclient;

import android.widget.TextView;

import com.ixlevio.communityclient.utils.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.ApiServer;

/** The start, not a test: MainActivity against ApiServer, as Android would start it. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        // The phone system property, when given, becomes the service phone that the server
        // returns; otherwise the server uses its default.
        Global.server = new ApiServer(System.getProperty("phone")).url();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs at least 20 rounds of about 10 ms each, then stops once clientPhone arrives, or
        // after 500 rounds.
        for (int i = 0; i < 500 && (i < 20 || Global.clientPhone == null); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        for (int id : new int[]{R.id.txt_home, R.id.txt_order, R.id.txt_mine}) {
            TextView tab = activity.findViewById(id);
            boolean selected = tab.getCurrentTextColor() == activity.getResources().getColor(R.color.themecolor);
            System.out.println("tab " + tab.getText() + (selected ? " (selected)" : ""));
        }
        System.out.println("clientPhone=" + Global.clientPhone + " city_id=" + Global.city_id);
    }
}
