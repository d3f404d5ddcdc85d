/*
 * Drives the booking flow against the API server: the slot screen with its date picker, the
 * redirect to login and back, the missing-address check, the submitted booking and the history
 * that lists it. A second test swaps the device geocoder for one that names a position after its
 * coordinates, so the address the map screen derives from a marker can be predicted exactly. The
 * remaining tests log in as seekers with bookings on the server, check the history rows and the
 * status stages the history adapter draws, and pay an accepted booking.
 */
package com.app.shbik;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.shbik.adapters.BookhistoryAdapter;
import com.app.shbik.models.AddressModel;
import com.app.shbik.models.BookAServiceModel;
import com.app.shbik.models.BookedpackagehistoryModel;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BookingTest extends AppTestBase {

    /** The device's geocoder, which names each position by its coordinates. */
    @Implements(Geocoder.class)
    public static class CoordinateGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            // Locale.US keeps a dot as the decimal mark whatever the default locale is.
            address.setAddressLine(0, String.format(Locale.US, "Street at %.4f,%.4f", latitude, longitude));
            return Collections.singletonList(address);
        }
    }

    ListView slotsOf(ProviderpackageslotActivity slot) {
        // The slot list gets its adapter only after the server has answered, so the list is read
        // after this wait.
        waitFor(() -> slot.lv_slotlist.getAdapter() != null);
        return slot.lv_slotlist;
    }

    static void bookSlot(ListView slots, int position) {
        // getView builds a new row that is not attached to the list; clicking its button runs the
        // listener the adapter set for that position.
        slots.getAdapter().getView(position, null, slots).findViewById(R.id.btn_bookpackagenow).performClick();
    }

    @Test
    public void slotIsBookedAfterLoginAndAddressThenHistoryOpens() throws Exception {
        ProviderpackageslotActivity slot = start(ProviderpackageslotActivity.class, "BookAServiceModel", twoRoomsBooking());
        // The date label starts on the current day, formatted as day, full month name and year.
        assertEquals(new SimpleDateFormat("dd MMMM,yyyy", Locale.US).format(new Date()), text(slot.tv_selectdate));
        ListView slots = slotsOf(slot);
        assertEquals(3, slots.getAdapter().getCount());
        View row = slots.getAdapter().getView(1, null, slots);
        // Row 1 is the middle of the three slots.
        assertEquals("12:00 PM", text(row.findViewById(R.id.tv_packagetime)));
        assertEquals("Standard", text(row.findViewById(R.id.tv_servicename)));
        assertEquals("Two rooms", text(row.findViewById(R.id.tv_packagename)));

        slot.ll_selectdatelayout.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month passed to updateDate counts from zero, so 0 means January.
        picker.updateDate(2027, 0, 15);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // The label changes through the dialog's callback, so the test polls for it rather than
        // reading it at once.
        waitFor(() -> "15 January,2027".equals(text(slot.tv_selectdate)));

        bookSlot(slots, 1);
        // Booking while logged out opens the login screen with redirectto naming the slot screen,
        // so login returns there.
        CustomerloginActivity login = next(slot, CustomerloginActivity.class);
        assertEquals("ProviderpackageslotActivity", login.redirectto);
        login.et_emaillogin.setText("maha@example.com");
        login.et_passwordlogin.setText("secret5");
        login.iv_submitlogin.performClick();
        ProviderpackageslotActivity back = next(login, ProviderpackageslotActivity.class);
        // The chosen date survives the trip through login and back.
        assertEquals("15 January,2027", text(back.tv_selectdate));
        bookSlot(slotsOf(back), 1);
        // Now logged in, booking still stops with this toast because no delivery address is set
        // yet.
        waitForToast(app.getString(R.string.enter_address));

        // Takes the model the slot screen holds, adds an address and restarts the screen with it,
        // the way the map screen hands the model back.
        BookAServiceModel model = back.bookaserviceModel;
        AddressModel address = new AddressModel();
        address.setAddress("Olaya Street, Riyadh");
        model.setSetDeliveryAddress(address);
        ProviderpackageslotActivity withAddress = start(ProviderpackageslotActivity.class, "BookAServiceModel", model);
        assertEquals("Olaya Street, Riyadh", text(withAddress.tv_address));
        bookSlot(slotsOf(withAddress), 1);
        BookhistoryActivity history = next(withAddress, BookhistoryActivity.class);
        // The server receives the date as month-day-year, while the screens show it as day, month
        // name and year.
        assertEquals("01-15-2027", api.received.get("BookPackage").get("ServiceRequiredDate"));
        waitFor(() -> history.lv_bookhistory.getAdapter() != null);
        // The test takes the last history row as the booking just made.
        View booked = history.lv_bookhistory.getAdapter().getView(history.lv_bookhistory.getAdapter().getCount() - 1, null, null);
        assertEquals("15 January,2027", text(booked.findViewById(R.id.tv_bookingdate)));
        assertEquals("12:00 PM", text(booked.findViewById(R.id.tv_bookingtime)));
        assertEquals("PENDING", text(booked.findViewById(R.id.tv_bookstatus)));
    }

    @Test
    @Config(shadows = CoordinateGeocoder.class)
    public void mapStoresTheMarkersAddressAndReturnsItToTheSlotScreen() throws Exception {
        ProviderpackageslotActivity slot = start(ProviderpackageslotActivity.class, "BookAServiceModel", twoRoomsBooking());
        // The address line stays hidden until an address is set.
        assertEquals(View.GONE, slot.tv_address.getVisibility());
        slot.ll_addresslayout.performClick();
        MapsActivity maps = next(slot, MapsActivity.class);
        // The map screen fills the address from the device location through the shadowed geocoder.
        waitFor(() -> maps.bookaserviceModel.getSetDeliveryAddress() != null);
        assertEquals("Street at 24.7136,46.6753", maps.bookaserviceModel.getSetDeliveryAddress().getAddress());

        GoogleMap map = ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        Marker marker = map.getMarkers().get(0);
        assertEquals(46.6753, marker.getPosition().longitude, 1e-9);
        // Dragging the marker renames the address and the marker title and stores the new
        // latitude.
        map.dragMarker(marker, new LatLng(24.7, 46.68));
        assertEquals("Street at 24.7000,46.6800", maps.bookaserviceModel.getSetDeliveryAddress().getAddress());
        // The latitude is stored as the plain text of the number, "24.7", not with four decimals
        // like the address.
        assertEquals("24.7", maps.bookaserviceModel.getSetDeliveryAddress().getLatitude());
        assertEquals("Street at 24.7000,46.6800", marker.getTitle());

        // The set-address menu item sends the model with the new address back to the slot screen.
        AccountTest.clickMenu(maps, R.id.action_setaddress);
        ProviderpackageslotActivity back = next(maps, ProviderpackageslotActivity.class);
        assertEquals("Street at 24.7000,46.6800", text(back.tv_address));
        // Once an address exists, the link next to it reads the change string.
        assertEquals(app.getString(R.string.change), text(back.tv_setorchange));
    }

    @Test
    public void historyShowsTheSeekersBookingsAndAnAcceptedOneOpensPayment() throws Exception {
        logIn("omar@example.com", "secret2");
        HomeActivity home = start(HomeActivity.class);
        home.ll_mybookings.performClick();
        BookhistoryActivity history = next(home, BookhistoryActivity.class);
        waitFor(() -> history.lv_bookhistory.getAdapter() != null);
        // This seeker has four bookings; row 0 is pending and row 1 is accepted.
        assertEquals(4, history.lv_bookhistory.getAdapter().getCount());
        View pending = history.lv_bookhistory.getAdapter().getView(0, null, null);
        assertEquals("20 December,2026", text(pending.findViewById(R.id.tv_bookingdate)));
        assertEquals("09:00 AM", text(pending.findViewById(R.id.tv_bookingtime)));
        assertEquals("Two rooms", text(pending.findViewById(R.id.tv_packagename)));
        assertEquals("Sparkle Cleaners", text(pending.findViewById(R.id.tv_providername)));
        assertEquals("King Fahd Road, Riyadh", text(pending.findViewById(R.id.tv_address)));
        // The amount is shown as a plain number with no currency prefix.
        assertEquals("150", text(pending.findViewById(R.id.tv_bookingamount)));

        // Tapping the status area of an accepted booking opens the payment screen for it.
        history.lv_bookhistory.getAdapter().getView(1, null, null).findViewById(R.id.ll_bookstatuslayout).performClick();
        PaymentpageActivity payment = next(history, PaymentpageActivity.class);
        assertEquals("Split AC service", text(payment.tv_packagename));
    }

    /**
     * Only the date and the status are set, which is all the history adapter needs to draw a row.
     */
    static BookedpackagehistoryModel booking(String status) {
        BookedpackagehistoryModel model = new BookedpackagehistoryModel();
        model.setServiceRequiredDate("2026-12-20");
        model.setRequestStatus(status);
        return model;
    }

    @Test
    public void historyShowsTheStagesAndIconOfEachStatus() {
        ArrayList<BookedpackagehistoryModel> bookings = new ArrayList<>();
        // Statuses are lower case here; the status text shows them upper-cased.
        for (String status : new String[]{"pending", "accepted", "rejected", "completed"}) {
            bookings.add(booking(status));
        }
        BookhistoryAdapter adapter = new BookhistoryAdapter(app, bookings);
        // One row per status and one column per stage; null means the stage is hidden, so a
        // rejected booking shows only the Pending and Rejected stages.
        String[][] labels = {{"Pending", null, null}, {"Pending", "Accepted", null}, {"Pending", "Rejected", null}, {"Pending", "Accepted", "Completed"}};
        int[] stages = {R.id.view_pending, R.id.view_acceptedorrejected, R.id.view_completed};
        int[] texts = {R.id.tv_textfirstlabel, R.id.tv_textsecondlabel, R.id.tv_textthirdlabel};
        // Of the four statuses, only rejected uses the cancel icon.
        int[] icons = {R.mipmap.icon_delivered, R.mipmap.icon_delivered, R.mipmap.icon_cancel2, R.mipmap.icon_delivered};
        for (int i = 0; i < 4; i++) {
            View row = adapter.getView(i, null, null);
            assertEquals(bookings.get(i).getRequestStatus().toUpperCase(), text(row.findViewById(R.id.tv_bookstatus)));
            // The drawable is identified by the resource id it was created from, not by comparing
            // pixels.
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.iv_booksymbol)).getDrawable()).getCreatedFromResId());
            for (int stage = 0; stage < 3; stage++) {
                String label = labels[i][stage];
                // A stage without a label must be GONE, so hidden stages take no space in the row.
                assertEquals(label == null ? View.GONE : View.VISIBLE, row.findViewById(stages[stage]).getVisibility());
                if (label != null) {
                    assertEquals(label, text(row.findViewById(texts[stage])));
                }
            }
        }
    }

    @Test
    public void paymentPaysTheAcceptedBookingThenGoesHome() throws Exception {
        logIn("huda@example.com", "secret4");
        BookhistoryActivity history = start(BookhistoryActivity.class);
        waitFor(() -> history.lv_bookhistory.getAdapter() != null);
        // Row 0 of this seeker's history is an accepted booking, so its status area leads to
        // payment.
        history.lv_bookhistory.getAdapter().getView(0, null, null).findViewById(R.id.ll_bookstatuslayout).performClick();
        PaymentpageActivity payment = next(history, PaymentpageActivity.class);
        assertEquals("Sparkle Cleaners", text(payment.tv_providername));
        assertEquals("Whole villa", text(payment.tv_packagename));
        assertEquals("22 December,2026", text(payment.tv_paymentdate));
        assertEquals("01:00 PM", text(payment.tv_paymenttime));
        assertEquals("600", text(payment.tv_totalamount));

        payment.btn_paynow.performClick();
        // A successful payment shows an alert with this message and stays on the payment screen
        // until the alert is confirmed.
        AlertDialog paid = AccountTest.dialog();
        assertEquals("Thank you, your payment is received", AccountTest.message(paid));
        // Paying again while the alert is still open is refused by the server, which the screen
        // reports with this toast.
        payment.btn_paynow.performClick();
        waitForToast("This booking cannot be paid");
        paid.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the alert returns to the home screen.
        next(payment, HomeActivity.class);

        BookhistoryActivity after = start(BookhistoryActivity.class);
        waitFor(() -> after.lv_bookhistory.getAdapter() != null);
        // A fresh history screen shows that the paid booking is now completed.
        assertEquals("COMPLETED", text(after.lv_bookhistory.getAdapter().getView(0, null, null).findViewById(R.id.tv_bookstatus)));
    }
}
