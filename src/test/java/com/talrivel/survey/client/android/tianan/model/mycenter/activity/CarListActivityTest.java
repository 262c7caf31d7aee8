/*
 * Tests the car list for a logged-in seed account. Cars are added through the car form and its
 * input dialogs, then reopened from the list to be edited or deleted, and the list and the service
 * tab are checked as this goes on. A second case checks the form's plate and licence checks and
 * that a plate the account already has is not added again. Login and the row-input helper are
 * shared from TeceasyModifyInfoActivityTest.
 */
package com.talrivel.survey.client.android.tianan.model.mycenter.activity;

import static com.talrivel.survey.client.android.tianan.model.mycenter.activity.TeceasyModifyInfoActivityTest.input;
import static com.talrivel.survey.client.android.tianan.model.mycenter.activity.TeceasyModifyInfoActivityTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.phone.Phone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CarListActivityTest {
    @Test
    public void carsAreAddedEditedAndDeletedAndACompleteCarLetsTheServiceCallTheInsurers() throws Exception {
        Phone phone = logIn("13900014003");
        phone.tap("serviceKeFuLayout");
        // ll_car_null in the screen dump marks the empty list this account starts with.
        assertTrue(phone.screen(), phone.screen().contains("ll_car_null"));
        phone.tap("btn_add_car");
        phone.tap("rl_car_name");
        phone.item("lv_car_name", 1);
        input(phone, "rl_car_num", "京A12345");
        input(phone, "rl_jiashi_num", "11010119900101123X");
        phone.tap("rl_toubao");
        // Picks the first entry of the list that the rl_toubao row opens.
        phone.item("ListView", 0);
        input(phone, "rl_toubao_order", "P0001");
        input(phone, "rl_engineno", "E01");
        input(phone, "rl_classno", "C01");
        phone.tap("btn_sumbmit");
        // The second car has only a plate entered, and the list check below shows that this is
        // enough for it to be saved.
        phone.tap("btn_add_car");
        input(phone, "rl_car_num", "京B54321");
        phone.tap("btn_sumbmit");
        assertEquals(CarListActivity.class, phone.top().getClass());
        // (?s) lets .* cross line breaks, so the pattern needs both quoted plates, in this order,
        // anywhere in the dump.
        assertTrue(phone.screen(), phone.screen().matches("(?s).*\"京A12345\".*\"京B54321\".*"));

        // Opens car 1 and changes its engine number, then saves it with titlebar_action; reopening
        // the same row must show E02.
        phone.item("lv_car_list", 1);
        input(phone, "rl_engineno", "E02");
        phone.tap("titlebar_action");
        phone.item("lv_car_list", 1);
        assertTrue(phone.screen(), phone.screen().contains("tv_engineno TextView \"E02\""));
        // On an existing car's form btn_sumbmit deletes the car: after back, 京B54321 is no longer
        // listed.
        phone.tap("btn_sumbmit");
        phone.item("lv_car_list", 0);
        // Car 0 still has the brand picked at lv_car_name index 1 and engine E01, so the edit of
        // car 1 did not reach it.
        assertTrue(phone.screen(), phone.screen().contains("\"宝马\"") && phone.screen().contains("\"E01\""));
        phone.back();
        assertFalse(phone.screen(), phone.screen().contains("京B54321"));

        phone.back();
        phone.tap("serviceKeFuLayout");
        // With a complete car on file, serviceKeFuLayout now shows the insurer picked on the form
        // instead of the empty-list view.
        assertTrue(phone.screen(), phone.screen().contains("示例财产保险"));
    }

    @Test
    public void aBadPlateOrLicenceIsRefusedAndSoIsAPlateAlreadyAdded() throws Exception {
        Phone phone = logIn("13900014004");
        phone.tap("serviceKeFuLayout");
        phone.tap("btn_add_car");
        // A plate of only six characters is refused first.
        input(phone, "rl_car_num", "京A1234");
        phone.tap("btn_sumbmit");
        assertTrue(phone.screen(), phone.screen().contains("toast: 请输入正确的车牌号"));
        input(phone, "rl_car_num", "京C11111");
        // A 16-digit licence is refused, because only 15 or 18 characters pass.
        input(phone, "rl_jiashi_num", "1101011990010112");
        phone.tap("btn_sumbmit");
        assertTrue(phone.screen(), phone.screen().contains("toast: 请输入正确的驾驶证号(15或18位)"));
        input(phone, "rl_jiashi_num", "110101900101123");
        phone.tap("btn_sumbmit");
        // With a valid 15-digit licence the form still stays open, and the list afterwards holds a
        // single car, so this plate counts as one the account already has.
        assertEquals(CarInfoManageActivity.class, phone.top().getClass());
        phone.back();
        assertEquals(1, ((CarListActivity) phone.top()).carInfos.size());
    }
}
