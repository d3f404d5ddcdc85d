/*
 * Shows a map where the user picks a delivery location, which is stored in the BookAServiceModel
 * received by intent. After onConnected, the map loads asynchronously, and onMapReady places one
 * draggable marker at the model's saved address or else at the last known location. Each marker
 * placement and each drag end geocodes the point and replaces the model's address. The model,
 * changed in place, is then sent to ProviderpackageslotActivity from the options menu.
 */
package com.app.shbik;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;

import com.app.shbik.baseclasses.BaseActivityforLocations;
import com.app.shbik.models.AddressModel;
import com.app.shbik.models.BookAServiceModel;
import com.app.shbik.others.IntentController;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;

public class MapsActivity extends BaseActivityforLocations implements OnMapReadyCallback {

    private GoogleMap mMap;
    BookAServiceModel bookaserviceModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // The model arrives under the key BookAServiceModel and is dereferenced later without a
        // null check, so the launching screen must supply it.
        bookaserviceModel = (BookAServiceModel) IntentController.receiveIntent(getIntent(),"BookAServiceModel");

    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {
        super.onConnected(bundle);
        // The map is requested only after connection, so onMapReady, and with it
        // getLastKnownLocation, runs once the base class reports it is connected.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Add a marker at the saved delivery address or the last known location, once there is one
        LatLng position;
        if(bookaserviceModel.getSetDeliveryAddress()!=null) {
           // The saved coordinates are strings. Double.parseDouble throws NumberFormatException if
           // either one is not numeric. A saved address always takes precedence over the device
           // location.
           position = new LatLng(Double.parseDouble(bookaserviceModel.getSetDeliveryAddress().getLatitude()), Double.parseDouble(bookaserviceModel.getSetDeliveryAddress().getLongitude()));
        }
        else{
            Location location = getLastKnownLocation();
            if (location == null) {
                // With no fix yet, this sets the inherited flag and returns without a marker. mMap
                // is already stored at this point.
                waitingForFix = true;
                return;
            }
            position = new LatLng(location.getLatitude(), location.getLongitude());
        }
        setMarker(position);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.setaddressmenu,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled =false;
        if(item.getItemId()==R.id.action_setaddress){
            // The model carries whatever address the marker last stored. If no marker was placed,
            // it keeps the address it arrived with.
            IntentController.sendIntent(this,ProviderpackageslotActivity.class,
                    new IntentController.CustomHashMap()
                            .put("BookAServiceModel",bookaserviceModel));

            isHandled =true;

        }
        else{
            isHandled = super.onOptionsItemSelected(item);
        }
        return isHandled;
    }

    private void setMarker(LatLng position){
        // The address is null when the geocoder finds nothing or fails, and the marker title and
        // stored address are then null too.
        String address = getAddress(position);
        //Save address and coordinates in bookaserviceModel
        AddressModel addressModel = new AddressModel();
        addressModel.setAddress(address);
        addressModel.setLatitude(Double.toString(position.latitude));
        addressModel.setLongitude(Double.toString(position.longitude));
        // This replaces any earlier address, so even a saved address is stored again as a freshly
        // geocoded copy.
        bookaserviceModel.setSetDeliveryAddress(addressModel);
        mMap.addMarker(new MarkerOptions().position(position).title(address).draggable(true));
        // Centers the camera on the point at zoom level 15.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position,15));

        mMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {

            }

            @Override
            public void onMarkerDrag(Marker marker) {

            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                LatLng position = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
                String address = getAddress(position);

                AddressModel addressModel = new AddressModel();
                addressModel.setAddress(address);
                addressModel.setLatitude(Double.toString(position.latitude));
                addressModel.setLongitude(Double.toString(position.longitude));
                // The title is updated so the marker's info window shows the address of the new
                // position.
                marker.setTitle(address);
                bookaserviceModel.setSetDeliveryAddress(addressModel);


            }
        });
    }

    private String getAddress(LatLng ltlng){
        String address= null;
        Geocoder gc = new Geocoder(MapsActivity.this);
        try {
            // Asks for at most one result, and only its first address line is used.
            List<Address> addressList =gc.getFromLocation(ltlng.latitude,ltlng.longitude,1);
            // the geocoder may find no address for the position
            if (addressList != null && !addressList.isEmpty()) {
                Address add  = addressList.get(0);
                address =add.getAddressLine(0);
            }
        } catch (IOException e) {
            // On IOException the method returns null, the same result as when no address is found.
            e.printStackTrace();
        }


        return address;
    }
}
