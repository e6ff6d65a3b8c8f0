/*
 * Edits a list of destination alerts, one card per alert, with a name, a city/street/house
 * address, an enter-destination toggle and a distance slider. Binding a card fills the address
 * fields by geocoding the alert's saved address or coordinates. It then syncs the slider to the
 * stored radius once the card has been laid out. Typing in the address fields is debounced, then
 * geocoded on a background thread, and the result is written back to the alert's region info on
 * the UI thread. Slider moves become a temporary radius on the alert and a distance label. Every
 * edit writes straight into the DestAlert objects of the list passed in, which the caller keeps.
 */
package com.evlavo.champion.adapters;

import android.location.Address;
import android.location.Geocoder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.evlavo.champion.App;
import com.evlavo.champion.R;
import com.evlavo.champion.data.alerts.DestAlert;
import com.evlavo.champion.databinding.ItemAlertVehicleLocationBinding;
import com.evlavo.champion.enums.PredictionType;
import com.evlavo.weblib.network.responseModel.evlavo_models.ituranalertdata.AppRegionInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AlertLocationAdapter extends RecyclerView.Adapter<AlertLocationAdapter.VH> {

    /**
     * The caller's list, kept by reference. Edits on the cards change its DestAlert objects in
     * place.
     */
    private final ArrayList<DestAlert> alertsList;
    private boolean aa = true;

    public AlertLocationAdapter(ArrayList<DestAlert> alertsList) {
        this.alertsList = alertsList;
    }

    /**
     * Maps the alert's radius in metres to a slider step: steps 0 to 8 are 100 to 900 m and steps
     * 9 to 18 are 1000 to 10000 m. For example "3000" gives step 11. A radius not in the table
     * leaves the index at 0.
     */
    private void convertDistRadiusToSeekBarIndex(ItemAlertVehicleLocationBinding dataBinding) {
        if (dataBinding.getAlert()==null)
            return;
        if (dataBinding.getAlert().getRegionInfo()==null)
            return;

        // A radius the user picked but has not saved yet (tmpRadius) wins over the saved region
        // radius.
        String radius = dataBinding.getAlert().getTmpRadius();
        if (radius==null)
            radius = dataBinding.getAlert().getRegionInfo().Radius;

        float index = 0;

        switch (radius) {
            case "100": index = 0; break;
            case "200": index = 1; break;
            case "300": index = 2; break;
            case "400": index = 3; break;
            case "500": index = 4; break;
            case "600": index = 5; break;
            case "700": index = 6; break;
            case "800": index = 7; break;
            case "900": index = 8; break;
            case "1000": index = 9; break;
            case "2000": index = 10; break;
            case "3000": index = 11; break;
            case "4000": index = 12; break;
            case "5000": index = 13; break;
            case "6000": index = 14; break;
            case "7000": index = 15; break;
            case "8000": index = 16; break;
            case "9000": index = 17; break;
            case "10000": index = 18; break;
        }

        Log.d("juda_555", "convertDistRadiusToSeekBarIndex : index = "+index);
        Log.d("juda_555", "convertDistRadiusToSeekBarIndex : binding.distanceRangeSlider.getValue() = "+dataBinding.distanceRangeSlider.getValue());
        dataBinding.distanceRangeSlider.setValue(index);
    }

    /**
     * Reverse of convertDistRadiusToSeekBarIndex. It stores the chosen radius in metres as the
     * alert's tmpRadius and shows a short number with a metre or km unit. For example step 11
     * stores "3000" and shows "3" with km.
     */
    private void convertSeekerIndexToDistRadius(ItemAlertVehicleLocationBinding binding, float v) {
        Log.d("juda_555", "convertSeekerIndexToDistRadius start");
        Log.d("juda_555", "seekerIndex "+v);
        String radiusToSet = "900";
        String distDisplayed = "0";
        // Makes sure region info exists before the alert is changed, since later steps read and
        // write it.
        binding.getAlert().initRegionInfoIfNull();
        DestAlert alert = binding.getAlert();

        switch ((int)v) {
            case 0: binding.distanceRangeTitle4.setText(App.instance.getText(R.string.meter)); radiusToSet = "100"; distDisplayed = "100"; break;
            case 1: binding.distanceRangeTitle4.setText(App.instance.getText(R.string.meter)); radiusToSet = "200"; distDisplayed = "200"; break;
            case 2: binding.distanceRangeTitle4.setText(App.instance.getText(R.string.meter)); radiusToSet = "300"; distDisplayed = "300"; break;
            case 3: binding.distanceRangeTitle4.setText(App.instance.getText(R.string.meter)); radiusToSet = "400"; distDisplayed = "400"; break;
            case 4: binding.distanceRangeTitle4.setText(App.instance.getText(R.string.meter)); radiusToSet = "500"; distDisplayed = "500"; break;
            case 5: binding.distanceRangeTitle4.setText(App.instance.getText(R.string.meter)); radiusToSet = "600"; distDisplayed = "600"; break;
            case 6: binding.distanceRangeTitle4.setText(App.instance.getText(R.string.meter)); radiusToSet = "700"; distDisplayed = "700"; break;
            case 7: binding.distanceRangeTitle4.setText(App.instance.getText(R.string.meter)); radiusToSet = "800"; distDisplayed = "800"; break;
            case 8: binding.distanceRangeTitle4.setText(App.instance.getText(R.string.meter)); radiusToSet = "900"; distDisplayed = "900"; break;
            case 9: binding.distanceRangeTitle4.setText(App.instance.getText(R.string.km)); radiusToSet = "1000"; distDisplayed = "1"; break;
            case 10: binding.distanceRangeTitle4.setText(App.instance.getText(R.string.km)); radiusToSet = "2000"; distDisplayed = "2"; break;
            case 11: binding.distanceRangeTitle4.setText(App.instance.getText(R.string.km)); radiusToSet = "3000"; distDisplayed = "3"; break;
            case 12: binding.distanceRangeTitle4.setText(App.instance.getText(R.string.km)); radiusToSet = "4000"; distDisplayed = "4"; break;
            case 13: binding.distanceRangeTitle4.setText(App.instance.getText(R.string.km)); radiusToSet = "5000"; distDisplayed = "5"; break;
            case 14: binding.distanceRangeTitle4.setText(App.instance.getText(R.string.km)); radiusToSet = "6000"; distDisplayed = "6"; break;
            case 15: binding.distanceRangeTitle4.setText(App.instance.getText(R.string.km)); radiusToSet = "7000"; distDisplayed = "7"; break;
            case 16: binding.distanceRangeTitle4.setText(App.instance.getText(R.string.km)); radiusToSet = "8000"; distDisplayed = "8"; break;
            case 17: binding.distanceRangeTitle4.setText(App.instance.getText(R.string.km)); radiusToSet = "9000"; distDisplayed = "9"; break;
            case 18: binding.distanceRangeTitle4.setText(App.instance.getText(R.string.km)); radiusToSet = "10000"; distDisplayed = "10"; break;
            // An index outside 0 to 18 stores radius "0" and leaves the unit label as it was.
            default: radiusToSet = "0"; distDisplayed = "0"; break;
        }

        Log.d("juda_555", "convertSeekerIndexToDistRadius : radiusToSet = "+radiusToSet+" distDisplayed = "+distDisplayed);
        alert.setTmpRadius(radiusToSet);
        // Changing this label fires its text watcher, which calls convertDistRadiusToSeekBarIndex
        // and resyncs the slider from the radius just stored.
        binding.distanceRangeTitle3.setText(distDisplayed);

    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemAlertVehicleLocationBinding binding = ItemAlertVehicleLocationBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        // Either toggle label flips the enter-destination state. The new state is copied into the
        // alert, and executePendingBindings redraws the card at once instead of on the next frame.
        binding.setListener(v -> {
            switch (v.getId()) {
                case R.id.switchOnTxt:
                case R.id.switchOffTxt:
                    binding.setIsEnterDest(!binding.getIsEnterDest());
                    binding.getAlert().setEnterDestAlert(binding.getIsEnterDest());
                    binding.executePendingBindings();
                    break;
                default:
                    break;
            }
        });

        binding.distanceRangeSlider.addOnChangeListener((slider, value, fromUser) -> {
            Log.d("juda_555", "addOnChangeListener value = "+value);
            // Slider changes are ignored until onBindViewHolder's posted task sets
            // destConvertionCompleted. Until then the slider can be moved from code without
            // writing a tmpRadius.
            if (!binding.getDestConvertionCompleted())
                return;

            convertSeekerIndexToDistRadius(binding, value);
        });

        binding.alertNameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The name is kept both on the alert and in its region info (when present), so
                // both copies stay equal.
                binding.getAlert().setAlertName(editable.toString());
                if (binding.getAlert().getRegionInfo()!=null)
                    binding.getAlert().getRegionInfo().Name = editable.toString();
            }
        });

        AutoCompleteAdapter cityAdapter = new AutoCompleteAdapter(parent.getContext(), android.R.layout.simple_list_item_1, PredictionType.City, null);
        // The street adapter gets a lambda that reads the city field's text at the moment it is
        // called, not when the card is created.
        AutoCompleteAdapter streetAdapter = new AutoCompleteAdapter(parent.getContext(), android.R.layout.simple_list_item_1, PredictionType.Street, () -> binding.cityInput.getText().toString());
        Runnable runnable = () -> updateLatLng(binding);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Debounce: each edit cancels the pending geocode and schedules a new one 250 ms
                // later. Fast typing therefore runs updateLatLng once, after the user pauses.
                binding.getRoot().removeCallbacks(runnable);
                binding.getRoot().postDelayed(runnable, 250);
            }
        };
        binding.cityInput.addTextChangedListener(textWatcher);
        binding.streetAddressInput.addTextChangedListener(textWatcher);
        binding.houseAddressInput.addTextChangedListener(textWatcher);
        binding.cityInput.setAdapter(cityAdapter);
        binding.streetAddressInput.setAdapter(streetAdapter);
        // The distance label is also set from the slider listener, so this watcher ties the label
        // and the slider together in both directions.
        binding.distanceRangeTitle3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                convertDistRadiusToSeekBarIndex(binding);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        return new VH(binding);
    }

    private void updateLatLng(ItemAlertVehicleLocationBinding binding) {
        Log.d("juda_555", "updateLatLng");
        // Builds "street house" and adds ", city" only if street or house has text. For example
        // street Main, house 5 and city Town give "Main 5, Town". Empty street and house give a
        // single space with no city.
        String addressString = binding.streetAddressInput.getText() + " " + binding.houseAddressInput.getText();

        if (!addressString.trim().isEmpty())
            addressString += ", " + binding.cityInput.getText();

        // The address is saved on the alert right away, before geocoding. The result check below
        // compares against this value.
        binding.getAlert().initRegionInfoIfNull();
        binding.getAlert().setAddress(addressString);

        Geocoder geocoder = new Geocoder(binding.getRoot().getContext());
        final DestAlert alert = binding.getAlert();
        final String query = addressString;
        final String street = binding.streetAddressInput.getText().toString();
        final String city = binding.cityInput.getText().toString();
        final String house = binding.houseAddressInput.getText().toString();
        // Geocoding blocks, so it runs on a new thread. Only the first match is asked for.
        new Thread(() -> {
            List<Address> addresses;
            try {
                addresses = geocoder.getFromLocationName(query, 1);
            } catch (IOException e) {
                e.printStackTrace();
                // A geocoder I/O error leaves the alert's temporary address fields and coordinates
                // unchanged.
                return;
            }
            final List<Address> found = addresses;
            // Results are applied on the view's UI thread.
            binding.getRoot().post(() -> {
                // Drops a stale result: if the user has typed again since, the alert's address no
                // longer equals this query and only the newest lookup is applied.
                if (alert == null || !query.equals(alert.getAddress()))
                    return;

                alert.setTmpStreet(street);
                alert.setTmpCity(city);
                alert.setTmpHouseNumber(house);

                // Coordinates are updated only when a match is found. With no match the old
                // lat/lon stay, but the temporary street, city and house are still stored.
                if (found != null && found.size() > 0) {
                    alert.getRegionInfo().Lat = String.valueOf(found.get(0).getLatitude());
                    alert.getRegionInfo().Lon = String.valueOf(found.get(0).getLongitude());
                }
            });
        }).start();

    }

    /**
     * Fills the address fields for a newly bound card. It needs region info with both lat and lon
     * set, and it runs the geocoder on the calling thread.
     */
    private void initAddress(ItemAlertVehicleLocationBinding binding) {
        Log.d("juda_555", "initAddress");
        Geocoder geocoder = new Geocoder(binding.getRoot().getContext(), Locale.getDefault());
        AppRegionInfo info = binding.getAlert().getRegionInfo();
        if (info == null) return;
        String lat = info.getLat();
        String lon = info.getLon();
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) return;
        // Lat and lon are stored as strings and parsed here into doubles.
        LatLng vehicleLocation = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));

        List<Address> addresses = null;
        try {
            // A saved address text is preferred and geocoded forward. Otherwise the stored
            // coordinates are reverse-geocoded.
            if(binding.getAlert() != null && binding.getAlert().getAddress() != null && !binding.getAlert().getAddress().isEmpty())
                addresses = geocoder.getFromLocationName(binding.getAlert().getAddress(), 1);
            else
                addresses = geocoder.getFromLocation(vehicleLocation.latitude, vehicleLocation.longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (addresses != null && !addresses.isEmpty()) {
            String city = addresses.get(0).getLocality();
            String addressLine1 = addresses.get(0).getThoroughfare();
            String addressLine2 = addresses.get(0).getSubThoroughfare();

            // These setText calls fire the shared address text watcher, so updateLatLng runs about
            // 250 ms later with the filled-in address.
            binding.cityInput.setText(city);
            binding.streetAddressInput.setText(addressLine1);
            if (addressLine2 != null)
                binding.houseAddressInput.setText(addressLine2);

            if (binding.getAlert()!=null) {
                final DestAlert tmpAlert = binding.getAlert();
                tmpAlert.setTmpStreet(addressLine1);
                tmpAlert.setTmpCity(city);
                tmpAlert.setTmpHouseNumber(addressLine2);
            }

            // Syncs the slider here only when an address was found. The task posted in
            // onBindViewHolder syncs it in every case.
            convertDistRadiusToSeekBarIndex(binding);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        Log.d("juda_555", "onBindViewHolder");
        // Guards against positions outside the list.
        if (position < 0 || position >= alertsList.size()) return;
        final DestAlert alert = alertsList.get(position);
        if (alert != null) {
            holder.dataBinding.setAlert(alert);
            // The first card is marked new.
            holder.dataBinding.setIsNew(position == 0);
            // Only alerts whose type is exactly "0_6" start with the enter-destination toggle on.
            boolean isDest = "0_6".equals(alert.getAlertType());
            holder.dataBinding.setIsEnterDest(isDest);
            initAddress(holder.dataBinding);

            // Setting the name field fires its watcher, which writes the same name back into the
            // alert and its region info.
            if (holder.dataBinding.getAlert()!=null && holder.dataBinding.getAlert().getRegionInfo()!=null)
                holder.dataBinding.alertNameField.setText(holder.dataBinding.getAlert().getRegionInfo().Name);

            // Posting waits until after the current layout pass. Only then is the slider listener
            // enabled and the slider set from the stored radius. That setValue can then write
            // tmpRadius and the distance label through the listener.
            holder.dataBinding.getRoot().post(new Runnable() {
                @Override
                public void run() {
                    holder.dataBinding.setDestConvertionCompleted(true);
                    convertDistRadiusToSeekBarIndex(holder.dataBinding);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return alertsList.size();
    }

    /**
     * Holds the card's data binding so onBindViewHolder can rebind the same views to a different
     * alert.
     */
    public static class VH extends RecyclerView.ViewHolder {
        public final ItemAlertVehicleLocationBinding dataBinding;

        public VH(ItemAlertVehicleLocationBinding dataBinding) {
            super(dataBinding.getRoot());
            this.dataBinding = dataBinding;
        }
    }
}
