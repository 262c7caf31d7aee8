package standin.phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/** The start command's session: the app on the phone, driven by commands typed on standard input. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PhoneSession {
    @Test
    public void run() throws Exception {
        Phone phone = Phone.boot(new File(System.getProperty("phone.storage", "target/phone-storage")));
        phone.run(new BufferedReader(new InputStreamReader(System.in, "UTF-8")));
    }
}
