package com.talrivel.survey.android.tianan.model.service.activity;

import static com.talrivel.survey.client.android.tianan.activity.GasStationActivityTest.printedOnTap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import com.talrivel.survey.c.android.tianan.model.service.fragment.ServiceTabTest;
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
        assertEquals(map.getWidth() / 2, (marker.getLeft() + marker.getRight()) / 2);
        assertEquals(map.getHeight() / 2, marker.getBottom());

        phone.tap("comment");
        assertTrue(phone.screen(), phone.screen().contains("toast: 已收到您的位置：北京市东城区东长安街1号，救援人员将尽快与您联系"));

        phone.tap("serviceJiuYuan");
        phone.tap("btn_call");
        phone.item("list", 1);
        assertTrue(phone.screen(), phone.screen().contains("是否拨打示例人寿财险?"));
        assertTrue(printedOnTap(phone, "android:button1").contains("[phone] dialer: calling tel:95511"));
    }
}
