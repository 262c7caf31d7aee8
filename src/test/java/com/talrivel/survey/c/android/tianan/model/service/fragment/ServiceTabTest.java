/*
 * Tests the service tab after login: the date, city and weather, the case list and its
 * pull-to-reload, the notice that a waiting case opens, and the call-my-insurer flow for a
 * complete car and an incomplete one. loggedIn and waitFor are the entry points that other test
 * classes build on. The screen is read as text from phone.screen() and matched with contains or
 * regular expressions. Server or phone output is captured by swapping System.out or Phone.out for
 * the length of an action.
 */
package com.talrivel.survey.c.android.tianan.model.service.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talrivel.survey.android.tianan.model.service.activity.ExploreActivity;
import com.talrivel.survey.c.android.tianan.model.service.ServiceDialog;
import com.talrivel.survey.client.android.tianan.model.TabActivity2;
import com.talrivel.survey.client.android.tianan.model.mycenter.activity.CarListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.phone.Phone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ServiceTabTest {
    /** Lets the phone run until its screen shows the text (replies come late on a busy machine). */
    public static void waitFor(Phone phone, String text) {
        // At most 50 polls of 0.2 s, about 10 s. It returns quietly on timeout, so the caller's
        // own assertion prints the failing screen.
        for (int i = 0; i < 50 && !phone.screen().contains(text); i++) {
            phone.waitSeconds(0.2);
        }
    }

    /** A fresh phone past the guide, logged in with the mobile (password abc123): the service tab. */
    public static Phone loggedIn(String mobile) throws Exception {
        Phone phone = Phone.fresh();
        phone.waitSeconds(1);
        // Opens the third guide page, whose checkClick leads to the login screen, as AccountTest
        // asserts.
        phone.item("viewpager", 2);
        phone.tap("checkClick");
        phone.type("et_mobile", mobile);
        phone.type("et_pwd", "abc123");
        phone.tap("txt_complete");
        // The nav button's id appearing in the screen text is the sign that the tabs have loaded.
        // The class check after it fails at once if login went elsewhere.
        waitFor(phone, "rbt_nav_2");
        assertEquals(TabActivity2.class, phone.top().getClass());
        return phone;
    }

    /** The case rows shown: "caseNo state" a line. */
    private static String cases(Phone phone) {
        // Each match is one row: the case number as word characters and the state as the next run
        // of non-space characters, with only whitespace between the two views. A number whose
        // state view does not follow it directly is not matched.
        Matcher row = Pattern.compile("serviceCaseNo TextView \"(\\w+)\"\\s+serviceCaseState TextView \"(\\S+)\"")
                .matcher(phone.screen());
        StringBuilder shown = new StringBuilder();
        while (row.find()) {
            shown.append(row.group(1)).append(' ').append(row.group(2)).append('\n');
        }
        // Returns an empty string when no row is shown, which the no-cases test compares against.
        return shown.toString();
    }

    /** What is printed to the phone's or the servers' output while the action runs, and until the text shows. */
    private static String printed(Phone phone, boolean phoneOut, String until, Runnable action) throws Exception {
        // Keeps the current stream so that the finally block can put it back even if the action or
        // the wait throws. Without that, later output would keep going into this buffer.
        PrintStream before = phoneOut ? Phone.out : System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on, so each println reaches the buffer at once and the polling loop can see
        // it.
        PrintStream capture = new PrintStream(printed, true, "UTF-8");
        if (phoneOut) Phone.out = capture; else System.setOut(capture);
        try {
            action.run();
            // The buffer is decoded again on each of up to 50 polls of 0.2 s. The output is
            // returned whether or not the text came, and callers assert on it.
            for (int i = 0; i < 50 && !printed.toString("UTF-8").contains(until); i++) {
                phone.waitSeconds(0.2);
            }
        } finally {
            if (phoneOut) Phone.out = before; else System.setOut(before);
        }
        return printed.toString("UTF-8");
    }

    @Test
    public void showsTheDateTheWeatherAndTheCasesInTheStatesItServesAndPullingReloadsThem() throws Exception {
        Phone phone = loggedIn("13900008001");
        waitFor(phone, "serviceCaseNo");
        String screen = phone.screen();
        // The expected date is built from today's clock in MM/dd form, so the check holds on any
        // day.
        assertTrue(screen, screen.contains("riqi TextView \"" + new SimpleDateFormat("MM/dd").format(new Date()) + "\""));
        assertTrue(screen, screen.contains("btn_city_select Button \"北京市\""));
        assertTrue(screen, screen.contains("wenDuTxt TextView \"6°\"") && screen.contains("qualityTxt TextView \"良\""));
        assertTrue(screen, screen.contains("xianXinOne TextView \"3\"") && screen.contains("xianXinTwo TextView \"8\""));
        // the case in state 3 is not shown
        String shown = "RA2026121108001 等待查勘\nRA2026120908002 查勘中\nRA2026110108003 查勘完成\nRA2026100108004 查勘完成\n";
        // Comparing the whole string checks the order of the rows and also that there is no fifth
        // row.
        assertEquals(shown, cases(phone));

        // This is the request line the server prints when the list reloads. It is looked for in
        // System.out, the servers' output, not in Phone.out.
        String reload = "getRegistInfo {\"phoneNo\":\"13900008001\"}";
        String log = printed(phone, false, reload, () -> phone.pull("service_list"));
        assertTrue(log, log.contains(reload));
        // The rows after the pull equal those before, so reloading neither drops nor duplicates a
        // case.
        assertEquals(shown, cases(phone));
    }

    @Test
    public void aWaitingCaseShowsTheNoticeWhoseButtonOpensTheCaseAndOtherCasesOpenDirectly() throws Exception {
        Phone phone = loggedIn("13900008001");
        waitFor(phone, "serviceCaseNo");
        // Item 1 is the waiting case, which opens a ServiceDialog before its case screen.
        phone.item("service_list", 1);
        assertTrue(phone.dialog() instanceof ServiceDialog);
        assertTrue(phone.screen(), phone.screen().contains("报案号：RA2026121108001"));
        phone.tap("serviceDialogBtn");
        assertEquals(ExploreActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("explore_case_no TextView \"RA2026121108001\""));

        phone.back();
        // Item 3 is a finished case and opens the explore screen with no dialog in between.
        phone.item("service_list", 3);
        assertNull(phone.dialog());
        assertEquals(ExploreActivity.class, phone.top().getClass());
        String screen = phone.screen();
        assertTrue(screen, screen.contains("explore_case_no TextView \"RA2026110108003\""));
        assertTrue(screen, screen.contains("explore_licenceno TextView \"京B80001\""));
    }

    @Test
    public void callMyInsurerWithACompleteCarPicksAnInsurerAndDialsIt() throws Exception {
        Phone phone = loggedIn("13900008001");
        phone.tap("serviceKeFuLayout");
        waitFor(phone, "投保公司");
        assertTrue(phone.screen(), phone.screen().contains("投保公司"));
        phone.item("list", 1);
        assertTrue(phone.screen(), phone.screen().contains("是否拨打示例人寿财险?"));
        // android:button1 is the dialog's positive button. Phone.out is captured here because the
        // dialling is printed by the phone, not by a server.
        String dialed = printed(phone, true, "dialer: calling", () -> phone.tap("android:button1"));
        assertTrue(dialed, dialed.contains("dialer: calling tel:95511"));
        // The dialog is gone once the call has been placed.
        assertNull(phone.dialog());
    }

    @Test
    public void aMobileWithoutCasesIsRefusedAndAnIncompleteCarLeadsToMyCars() throws Exception {
        // This mobile has no cases and an incomplete car, so the same insurer tap ends in the car
        // list instead of the insurer choice.
        Phone phone = loggedIn("13900008002");
        assertEquals("", cases(phone));
        phone.tap("serviceKeFuLayout");
        waitFor(phone, "toast: 请先完善车辆信息");
        assertTrue(phone.screen(), phone.screen().contains("toast: 请先完善车辆信息"));
        assertEquals(CarListActivity.class, phone.top().getClass());
    }
}
