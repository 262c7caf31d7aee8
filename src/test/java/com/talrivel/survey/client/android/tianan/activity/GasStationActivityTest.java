/*
 * Tests the map screen that the service tab opens for gas stations and for vehicle offices: the
 * markers, the detail overlay of a tapped marker with its call and navigate buttons, keyword
 * search and the numbered list. The map view's child count is read as the number of markers plus
 * one for the zoom buttons. Calls and map launches are seen only as lines the phone prints,
 * captured by pointing Phone.out at a buffer for the tap.
 */
package com.talrivel.survey.client.android.tianan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import com.talrivel.survey.c.android.tianan.model.service.fragment.ServiceTabTest;
import standin.phone.Phone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GasStationActivityTest {
    /** From a fresh start, logged in with the map test account, on the service tab. */
    private static Phone loggedIn() throws Exception {
        // Both tests use one account, so the expected places and their nearest-first order are the
        // same for each.
        return ServiceTabTest.loggedIn("13900009001");
    }

    /** What the phone prints (the outside apps it plays) while tapping the view. */
    public static String printedOnTap(Phone phone, String id) {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The finally block sets Phone.out back to System.out, whatever it held before the call.
        Phone.out = new PrintStream(printed, true, StandardCharsets.UTF_8);
        try {
            phone.tap(id);
        } finally {
            Phone.out = System.out;
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    /**
     * Opens the list, reads it as screen text and backs out, so the map screen is on top again for
     * the next step.
     */
    private static String listed(Phone phone) {
        phone.tap("gas_list_btn");
        String list = phone.screen();
        phone.back();
        return list;
    }

    @Test
    public void gasStationsNearMeAreMarkedCalledNavigatedSearchedAndChosenFromTheList() throws Exception {
        Phone phone = loggedIn();
        phone.tap("serviceJiaYouZhan");
        assertTrue(phone.screen(), phone.screen().contains("gas_title TextView \"加油站\""));
        ViewGroup map = (ViewGroup) phone.find("baiDuMap");
        // The children are the markers plus one for the zoom buttons: 8 stations give 9.
        assertEquals(8 + 1, map.getChildCount()); // the 8 stations and the zoom buttons

        // Item 1 of the map is a marker. Tapping it fills the overlay with that station's name,
        // address and phone.
        phone.item("baiDuMap", 1);
        assertTrue(phone.screen(), phone.screen().contains("gas_poi_name TextView \"畅行加油站(西单站)\"\n"
                + "    gas_poi_address TextView \"北京市西城区槐花北巷9号\"\n    gas_poi_phone TextView \"010-55510058\""));
        // Only what the call button prints is checked: the dialer line with the number shown in
        // the overlay.
        assertTrue(printedOnTap(phone, "gas_poi_call").contains("[phone] dialer: calling tel:010-55510058"));
        phone.tap("gas_poi_go");
        assertTrue(phone.screen(), phone.screen().contains("DialogTitle \"开启地图\""));
        // The first choice of the open-map dialog launches a map app with a directions link. The
        // check covers the origin prefix and the destination's coordinates.
        String opened = printedOnTap(phone, "map_select1");
        assertTrue(opened, opened.contains("[phone] com.baidu.BaiduMap: opening baidumap://map/direction?origin=name:"));
        assertTrue(opened, opened.contains("destination=latlng:39.9072,116.387|name:"));

        phone.type("gas_search_edit", "华通");
        phone.tap("gas_search_btn");
        // Search replaces the markers: two matches plus the zoom buttons give 3.
        assertEquals(2 + 1, map.getChildCount());
        phone.tap("gas_list_btn");
        assertTrue(phone.screen(), phone.screen().contains("2.华通加油站(广渠门站)"));
        // Tapping the position entry in the list returns to the map with an overlay open. The
        // first marker must then be centred horizontally with its bottom on the map's vertical
        // middle.
        phone.tap("rl_mypostion");
        assertEquals(GasStationActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("gas_poi_name TextView \"华通加油站(东单站)\""));
        View marker = map.getChildAt(0);
        // Both sides use integer halves. The marker's horizontal midpoint must equal half the map
        // width, and its bottom edge half the map height, so the pin's point sits on the centre.
        assertEquals(map.getWidth() / 2, (marker.getLeft() + marker.getRight()) / 2);
        assertEquals(map.getHeight() / 2, marker.getBottom());
    }

    @Test
    public void searchFindsTheKeywordInNameAddressOrTypeNearestFirstAndClearsTheMapWhenNoneIsFound() throws Exception {
        Phone phone = loggedIn();
        phone.tap("serviceCheGuanSuo");
        assertTrue(phone.screen(), phone.screen().contains("gas_title TextView \"车管所\""));
        // Before any search the office screen lists only offices, nearest first and numbered from
        // 1.
        String offices = listed(phone);
        // (?s) lets .* run across lines, so the pattern checks only the order of the three entries
        // anywhere in the dump.
        assertTrue(offices, offices.matches("(?s).*1\\.北京市车辆管理所\\(东城分所\\).*2\\.北京市车辆管理所\\(西城分所\\)"
                + ".*3\\.北京市车辆管理所\\(丰台分所\\).*"));
        assertFalse(offices, offices.contains("加油站"));

        phone.type("gas_search_edit", "西城");
        phone.tap("gas_search_btn");
        // A search covers both kinds of place: two stations and one office match the keyword,
        // still nearest first.
        String west = listed(phone);
        assertTrue(west, west.matches("(?s).*1\\.畅行加油站\\(西单站\\).*2\\.顺达加油站\\(宣武门站\\)"
                + ".*3\\.北京市车辆管理所\\(西城分所\\).*"));
        // No fourth entry, so exactly three places matched.
        assertFalse(west, west.contains("4."));

        // A marker is tapped first, so its overlay is open when the search that finds nothing
        // clears the map.
        phone.item("baiDuMap", 1);
        phone.type("gas_search_edit", "无此处");
        phone.tap("gas_search_btn");
        assertEquals(1, ((ViewGroup) phone.find("baiDuMap")).getChildCount()); // the zoom buttons only
        assertFalse(phone.screen(), phone.screen().contains("gas_poi_name")); // the overlay of a marker that went
        // The list is empty as well, with no entry numbered 1.
        assertFalse(listed(phone).contains("1."));
    }
}
