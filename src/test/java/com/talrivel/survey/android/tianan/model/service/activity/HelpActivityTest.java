/*
 * Robolectric tests of the rescue screens on a freshly logged-in phone. The first test walks the
 * help screen: the shown address, the marker over the map, the submit toast and a call to an
 * insurer from the list. The second gives the location service a newer network fix than its GPS
 * one and starts the rescue SMS screen directly. After leaving that screen it feeds a fresh GPS
 * fix and checks the address the screen still holds.
 */
package com.talrivel.survey.android.tianan.model.service.activity;

import static com.talrivel.survey.client.android.tianan.activity.GasStationActivityTest.printedOnTap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import com.talrivel.survey.c.android.tianan.model.service.fragment.ServiceTabTest;
import com.talrivel.survey.client.android.tianan.activity.ForRescueActivity;
import standin.phone.Phone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HelpActivityTest {
    @Test
    public void rescueShowsMyPlaceSubmitsItAndCallsAnInsurer() throws Exception {
        Phone phone = ServiceTabTest.loggedIn("13900009001");
        phone.tap("serviceJiuYuan");
        assertEquals(HelpActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("tv_address TextView \"北京市东城区东长安街1号\""));
        ViewGroup map = (ViewGroup) phone.find("baiDuMap");
        View marker = map.getChildAt(0);
        // The marker is centred across the map and its bottom edge sits on the map's vertical
        // centre, so its tip points at the middle.
        assertEquals(map.getWidth() / 2, (marker.getLeft() + marker.getRight()) / 2);
        assertEquals(map.getHeight() / 2, marker.getBottom());

        phone.tap("comment");
        assertTrue(phone.screen(), phone.screen().contains("toast: 已收到您的位置：北京市东城区东长安街1号，救援人员将尽快与您联系"));

        phone.tap("serviceJiuYuan");
        phone.tap("btn_call");
        // Row 1 of the insurer list; the confirm dialog names that insurer, and its positive
        // button dials.
        phone.item("list", 1);
        assertTrue(phone.screen(), phone.screen().contains("是否拨打示例人寿财险?"));
        // printedOnTap gives what is printed when the view is tapped; the dialer's line carries
        // the insurer's number.
        assertTrue(printedOnTap(phone, "android:button1").contains("[phone] dialer: calling tel:95511"));
    }

    /** The rescue SMS screen (no tab opens it): the address of a network fix, and no more fixes once it is left. */
    @Test
    public void rescueSmsScreenShowsTheAddressOfANetworkFixAndStopsLocatingWhenLeft() throws Exception {
        Phone phone = ServiceTabTest.loggedIn("13900009001");
        LocationManager lm = (LocationManager) phone.app.getSystemService(Context.LOCATION_SERVICE);
        // Copies the last GPS fix and turns it into a network fix one second newer, so the two
        // providers hold the same place at different times.
        Location fix = new Location(lm.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        fix.setProvider(LocationManager.NETWORK_PROVIDER);
        fix.setTime(fix.getTime() + 1000);
        // A copy is stored because fix is changed again after the screen is left.
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, new Location(fix));
        phone.top().startActivity(new Intent(phone.top(), ForRescueActivity.class));
        phone.settle();
        // Kept so its location field can be read after it has left the top.
        ForRescueActivity rescue = (ForRescueActivity) phone.top();
        assertTrue(phone.screen(), phone.screen().contains("rescue_location_tv TextView \"地址 : 北京市东城区东长安街1号\""));

        phone.tap("img_back");
        fix.setProvider(LocationManager.GPS_PROVIDER);
        fix.setTime(fix.getTime() + 1000);
        // waitSeconds(2) gives any location listener still registered a chance to see this fix;
        // the field must still hold the text from the network fix.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        phone.waitSeconds(2);
        assertEquals("地址 : 北京市东城区东长安街1号", rescue.location);
    }
}
