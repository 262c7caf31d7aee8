/*
 * Robolectric tests of a case's hub for account 13900011001, whose cases RD1100110001 to
 * RD1100110005 are in different survey states on the servers. Each test logs in a fresh phone,
 * opens a case from the service tab and drives the hub's buttons: transfer to a human surveyor,
 * the loss sheets with the accept answer, and the call-log notice. The helpers sleep two seconds
 * of the JVM's clock before taps that the double-tap guard would drop. They also poll the screen
 * while the app's threads talk to the servers, so each check waits on what is shown rather than on
 * a fixed delay.
 */
package com.talrivel.survey.android.tianan.model.service.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talrivel.survey.c.android.tianan.entity.RegistInfoEntity;
import com.talrivel.survey.c.android.tianan.model.service.ServiceDialog;
import com.talrivel.survey.c.android.tianan.model.service.dialog.ConfirmCancelDialog;
import com.talrivel.survey.client.android.tianan.activity.CarLossActivity;
import com.talrivel.survey.client.android.tianan.model.TabActivity2;
import com.talrivel.survey.client.android.tianan.net.UrlConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

import com.talrivel.survey.c.android.tianan.model.service.fragment.ServiceTabTest;
import standin.phone.Phone;
import standin.servers.Servers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LossTest {
    /** A fresh phone past the guide, logged in as issue 11's account: the service tab. */
    private static Phone loggedIn() throws Exception {
        Phone phone = ServiceTabTest.loggedIn("13900011001");
        // Waits until the service tab shows a case number, so its list has loaded before a test
        // reads it.
        until(phone, "serviceCaseNo");
        return phone;
    }

    /** The case numbers the service tab lists, in order (a row is its place in the list, after the list's header). */
    private static List<String> cases(Phone phone) {
        ListView list = (ListView) phone.find("service_list");
        List<String> shown = new ArrayList<>();
        // Positions before the header count and from the footers on are not cases, so only the
        // adapter rows between them are read.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            shown.add(((RegistInfoEntity) list.getItemAtPosition(i)).getCaseNo());
        }
        return shown;
    }

    /** Opens the case's hub from the service tab (a waiting case through its notice). */
    private static void open(Phone phone, String caseNo) throws Exception {
        Thread.sleep(2000);
        // The list position is the case's index plus one for the header. A case that is not listed
        // gives -1, which taps position 0, the header, and the screen check below then fails.
        phone.item("service_list", cases(phone).indexOf(caseNo) + 1);
        // Only a waiting case puts up the notice dialog; other cases go straight to the hub.
        if (phone.dialog() instanceof ServiceDialog) {
            phone.tap("serviceDialogBtn");
        }
        assertTrue(phone.screen(), phone.screen().contains("explore_case_no TextView \"" + caseNo + "\""));
    }

    /** Taps (past the app's double-tap guard, two seconds of the JVM's clock), then settles until the screen shows the text: the app's threads talk to the servers meanwhile. */
    private static String tap(Phone phone, String id, String shown) throws Exception {
        Thread.sleep(2000);
        phone.tap(id);
        return until(phone, shown);
    }

    private static String until(Phone phone, String shown) throws InterruptedException {
        // Checks before sleeping, so text already shown returns at once. Otherwise it runs at most
        // 50 rounds of 200 ms plus a settle, about ten seconds, and returns the screen whether or
        // not it matched, leaving the check to the caller.
        for (int i = 0; i < 50 && !phone.screen().contains(shown); i++) {
            Thread.sleep(200);
            phone.settle();
        }
        return phone.screen();
    }

    @Test
    public void aWaitingCaseHandedToAHumanSurveyorLeavesTheServiceTab() throws Exception {
        Phone phone = loggedIn();
        open(phone, "RD1100110001");
        // the platform cannot be reached: the transfer fails and says so
        String url = UrlConfig.turnPersonSurveyUrl;
        // Port 1 on the loopback address refuses the connection, so the transfer request fails.
        // The static is put back in finally because later tests in the same JVM read it.
        UrlConfig.turnPersonSurveyUrl = "https://127.0.0.1:1/msplatform/mobile/turnPersonSurvey.action?jsonstr=";
        try {
            tap(phone, "servicRenGong", "确认转人工查勘？");
            String screen = tap(phone, "rightBtn", "toast: 转人工失败");
            assertTrue(screen, screen.contains("toast: 转人工失败"));
        } finally {
            UrlConfig.turnPersonSurveyUrl = url;
        }
        // A failed transfer keeps the hub open.
        assertEquals(ExploreActivity.class, phone.top().getClass());
        String screen = tap(phone, "servicRenGong", "确认转人工查勘？");
        // The confirm prompt is a ConfirmCancelDialog, and its right button sends the transfer.
        assertTrue(screen, phone.dialog() instanceof ConfirmCancelDialog);
        screen = tap(phone, "rightBtn", "toast: 案件已转入人工查勘");
        assertTrue(screen, screen.contains("toast: 案件已转入人工查勘，请保持手机信号畅通"));
        assertEquals(TabActivity2.class, phone.top().getClass());
        // The tab drops the case at once; the pull below refreshes from the servers and shows the
        // case stays gone while another case is still listed.
        assertFalse(screen, cases(phone).contains("RD1100110001"));
        phone.pull("service_list");
        assertTrue(phone.screen(), cases(phone).contains("RD1100110002"));
        assertFalse(phone.screen(), cases(phone).contains("RD1100110001"));
    }

    @Test
    public void aSurveyingCaseOffersTheTransferButNotTheLossAndTheRefusedTransferShowsAToast() throws Exception {
        Phone phone = loggedIn();
        open(phone, "RD1100110002");
        // A case under survey answers the loss button with a toast and does not open the sheets.
        assertTrue(tap(phone, "serviceLiPei", "toast: 请等待查勘结果").contains("toast: 请等待查勘结果"));
        tap(phone, "servicRenGong", "确认转人工查勘？");
        // its assessment has begun: the platform refuses
        String screen = tap(phone, "rightBtn", "toast: 转人工失败");
        assertTrue(screen, screen.contains("toast: 转人工失败"));
        assertEquals(ExploreActivity.class, phone.top().getClass());

        // Back to the service tab, whose list open() reads.
        phone.back();
        open(phone, "RD1100110004");
        // A surveyed case answers the transfer button with a toast alone, with no confirm dialog.
        screen = tap(phone, "servicRenGong", "toast: 已查勘完成");
        assertTrue(screen, screen.contains("toast: 已查勘完成,请等待查勘结果"));
        assertNull(phone.dialog());
    }

    @Test
    public void theLossSheetsOfASurveyedCaseShowTheirStatementAndAnAcceptedAssessmentIsKept() throws Exception {
        Phone phone = loggedIn();
        open(phone, "RD1100110003");
        // dingSundanRight is the accept button on the sheet list; waiting for it means the list
        // has loaded with an answer still asked for.
        String screen = tap(phone, "serviceLiPei", "dingSundanRight");
        assertEquals(BillListActivity.class, phone.top().getClass());
        assertTrue(screen, screen.contains("secondTitleTxt TextView \"案件编号:RD1100110003\""));
        assertTrue(screen, screen.contains("carNoTxt TextView \"标的车 京N11001\"") && screen.contains("carNoTxt TextView \"三者车 京P22002\""));

        // Row 0 of the sheet list opens the first vehicle's loss sheet.
        phone.item("listView", 0);
        assertEquals(CarLossActivity.class, phone.top().getClass());
        screen = phone.screen();
        assertTrue(screen, screen.contains("billsName TextView \"零部件修理项目清单\""));
        assertTrue(screen, screen.contains("body_number_objectName TextView \"左前大灯\""));
        assertTrue(screen, screen.contains("bottom_cost TextView \"辅料总计金额:\"\n    bottom_costdetail TextView \"60元\""));
        // 1660 is the sheet's total, also shown in Chinese financial numerals.
        assertTrue(screen, screen.contains("item_totalLoss TextView \"1660元\"") && screen.contains("\"壹仟陆佰陆拾整\""));

        phone.back();
        // Taps accept on the assessment; the prompt's right button confirms the answer.
        phone.tap("dingSundanRight");
        screen = tap(phone, "rightBtn", "toast: 认可成功");
        assertTrue(screen, screen.contains("toast: 认可成功"));
        assertEquals(ExploreActivity.class, phone.top().getClass());
        // the platform keeps the answer: the assessment no longer asks for one
        tap(phone, "serviceLiPei", "carNoTxt");
        assertEquals(BillListActivity.class, phone.top().getClass());
        assertFalse(phone.screen(), phone.screen().contains("dingSundanRight"));
    }

    @Test
    public void anAnsweredAssessmentOffersNoAnswerAndAnEmptyOneIsStillBeingAssessed() throws Exception {
        Phone phone = loggedIn();
        open(phone, "RD1100110004");
        String screen = tap(phone, "serviceLiPei", "carNoTxt");
        assertTrue(screen, screen.contains("carNoTxt TextView \"标的车 京N11001\""));
        assertFalse(screen, screen.contains("dingSundanRight"));

        // Two backs, past the sheet list and then the hub, return to the service tab for open().
        phone.back();
        phone.back();
        open(phone, "RD1100110005");
        // A case whose assessment has no sheets yet answers with a toast and stays on the hub.
        screen = tap(phone, "serviceLiPei", "toast: 正在定损中");
        assertTrue(screen, screen.contains("toast: 正在定损中"));
        assertEquals(ExploreActivity.class, phone.top().getClass());
    }

    @Test
    public void theCallLogNoticeIsKeptForTheAccount() throws Exception {
        Phone phone = loggedIn();
        open(phone, "RD1100110005");
        // textView1 on the hub sends the call-log notice to the servers from the app's own thread,
        // so the loop polls the account for up to about ten seconds.
        phone.tap("textView1");
        for (int i = 0; i < 50 && !Servers.account("13900011001").has("notices"); i++) {
            Thread.sleep(200);
        }
        JsonObject notice = Servers.account("13900011001").getAsJsonArray("notices").get(0).getAsJsonObject();
        assertEquals("ez08.config.app.vcalllog.q", notice.get("action").getAsString());
        assertEquals("RD1100110005", notice.get("caseno").getAsString());
        assertEquals("13900011001", notice.get("phoneno").getAsString());
    }
}
