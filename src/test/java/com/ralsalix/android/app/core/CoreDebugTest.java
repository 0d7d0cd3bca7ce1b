package com.ralsalix.android.app.core;

import android.widget.EditText;
import com.ralsalix.android.app.R;
import com.ralsalix.android.app.TestSupport;
import com.ralsalix.android.app.presentation.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h731dp-xhdpi")
public class CoreDebugTest {
    @Test
    public void dbg() {
        TestSupport.freshStart();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_email)).setText("free@example.com");
        login.findViewById(R.id.btn_login).performClick();
        System.out.println("DBG toast=" + ShadowToast.getTextOfLatestToast() + " count=" + ShadowToast.shownToastCount()
            + " latest=" + ShadowToast.getLatestToast());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("DBG toast=" + ShadowToast.getTextOfLatestToast() + " count=" + ShadowToast.shownToastCount());
    }
}
