/*
 * Reads the running package's first signing signature and compares the String.hashCode of its
 * character form with a fixed value. On a mismatch it schedules System.exit on the main looper
 * after a random delay. If the package lookup fails or no signature is present, it returns without
 * acting.
 */
package com.brivivex.signaturecheck;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

public class SignatureGuard {
    public static void checkSignature(final Context context) {
        PackageInfo packageInfo = null;
        Signature[] signatures = null;
        try {
            //获取当前签名
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            signatures = packageInfo.signatures;
        } catch (Exception e) {

        }
        if (signatures == null) {
            return;
        }
        Signature signature = signatures[0];
        if (signature == null) {
            return;
        }
        String signCode = signature.toCharsString();

        if (signCode != null) {
            // Only the 32-bit String hash is compared, not the full signature text.
            if (signCode.hashCode() != Integer.valueOf("1064545897").intValue())
            {
                //签名不正确
                Handler handler = new Handler(Looper.getMainLooper());
                Random random = new Random();
                // nextInt(5) yields 0 to 4, so the delay is 2 to 6 seconds; for example, 3 becomes
                // 5 and then 5000 ms.
                int time = random.nextInt(5) + 2;// 2 - 6
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.exit(0);
                    }
                }, time * 1000);
            }
        }

    }
}
