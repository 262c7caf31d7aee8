package standin.phone;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The phone's geocoder: the place of the device (settings phone.city, phone.address) for any point. */
@Implements(Geocoder.class)
public class PhoneGeocoder {
    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    /**
     * Ignores maxResults and gives the same single settings-based address for any point, without
     * the latitude and longitude range checks of Android's geocoder.
     */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Address address = new Address(Locale.CHINA);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setCountryName("中国");
        address.setLocality(System.getProperty("phone.city", "北京市"));
        address.setAdminArea(System.getProperty("phone.city", "北京市"));
        address.setAddressLine(0, System.getProperty("phone.address", "北京市东城区东长安街1号"));
        return Collections.singletonList(address);
    }
}
