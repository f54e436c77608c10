/*
 * Opens EmailInterceptDialog in the activity that Game.init is expected to have placed in
 * UnityPlayer.currentActivity. It checks the email text and the single event recorded once the
 * dialog shows. It then clicks the settings link and the close button in that order, so both
 * clicks run while the dialog is showing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.etools.R;
import com.melnetro.bridge.Game;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmailInterceptDialogTest {

    @Test
    public void dialogOpensAndGoSettingStartsTheMailIntent() throws Exception {
        Game.init();
        Activity activity = com.unity3d.player.UnityPlayer.currentActivity;
        EmailInterceptDialog dialog = new EmailInterceptDialog(activity);
        dialog.show();
        assertTrue(dialog.isShowing());
        TextView email = dialog.findViewById(R.id.tv_email);
        assertTrue(email.getText().toString().startsWith("We could not reach you"));
        List<JSONObject> events = Game.events(1);
        assertEquals(1, events.size());

        dialog.findViewById(R.id.tv_go_setting).performClick();
        // The click must have started an activity; getNextStartedActivity returns that intent, and
        // a null here would fail the next line.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue(intent.getStringExtra("").contains("Melnetro Bridge"));

        // Close comes last because the earlier finds and clicks need the dialog still showing.
        dialog.findViewById(R.id.img_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
