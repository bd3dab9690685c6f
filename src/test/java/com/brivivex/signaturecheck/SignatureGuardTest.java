/*
 * Tests under Robolectric that the guard posts nothing to the main looper for the app as installed
 * by default. It then checks that the guard posts a delayed task once the package manager reports
 * an unfamiliar signing certificate.
 */
package com.brivivex.signaturecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignatureGuardTest {
    @Test
    public void schedulesExitOnlyForForeignCertificate() {
        var app = RuntimeEnvironment.getApplication();
        var looper = shadowOf(Looper.getMainLooper());
        SignatureGuard.checkSignature(app);
        // Duration.ZERO here means the main looper has no pending task.
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());

        PackageInfo info = new PackageInfo();
        info.packageName = app.getPackageName();
        info.signatures = new Signature[] {new Signature("0badcafe")};
        // Installing this entry for the app's own package makes later signature lookups see only
        // this certificate.
        shadowOf(app.getPackageManager()).installPackage(info);
        SignatureGuard.checkSignature(app);
        long delay = looper.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        // The delay must be a whole number of seconds from two to six, for example 3000 ms.
        assertTrue(delay >= 2000 && delay <= 6000 && delay % 1000 == 0);
    }
}
