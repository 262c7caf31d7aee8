package standin.phone;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import standin.servers.Servers;

import java.io.File;

/** Start command: starts the stand-in servers, then runs the app on the phone stand-in. */
public class PhoneMain {
    public static void main(String[] args) throws Exception {
        Servers.startAll(new File(System.getProperty("servers.state", "target/servers-state")));
        Result result = new JUnitCore().run(PhoneSession.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
