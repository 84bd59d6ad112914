/*
 * Checks that UninstallFailedRunnable, given no first argument and only the Application as
 * context, still starts the system uninstall screen for the package. It also checks that an
 * uninstall result without success output counts as failed.
 */
package com.selvobex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.melviren.root.command.ResultBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UninstallFailedRunnableTest {

    @Test
    public void opensTheSystemUninstallInANewTaskFromTheApplication() {
        Application app = RuntimeEnvironment.getApplication();
        // The null and the Application context model a call with no Activity; Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context, hence the flag check
        // below.
        new UninstallFailedRunnable(null, app, "com.example.game").run();
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.game", uninstall.getDataString());
        // Only the NEW_TASK bit is compared, so any other flags the runnable adds do not break the
        // test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, uninstall.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void anUninstallWhoseOutputLacksSuccessIsNoSuccess() {
        // what the uninstall output handler records for "Failure [DELETE_FAILED_INTERNAL_ERROR]" or no output
        assertFalse(new ResultBuilder().withUninstallUnknown().build().isSuccess());
    }
}
