/*
 * Shows the car book web page for the driver's current car inside a template screen. The outer
 * fragment supplies an image and creates the inner web view fragment, keeping a reference so back
 * presses can walk the web view's history first. The inner fragment builds its address from the
 * driver held in the view model. It falls back to a default page when the driver, the current car
 * or a car model id is unavailable.
 */
package com.evlavo.champion.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evlavo.champion.Constant;
import com.evlavo.champion.R;
import com.evlavo.champion.data.Car;
import com.evlavo.champion.data.Driver;
import com.evlavo.champion.fragments.parents.BaseTemplateFragment;
import com.evlavo.champion.fragments.parents.WebViewParentFragment;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.SharedPrefsUtil;
import com.evlavo.champion.utils.UiUtil;

public class CarBookFragment extends BaseTemplateFragment {

    public static String WINDOW_NAME = "ספר רכב";
    CarBookWebViewTemplateFragment frag;

    @Override
    public int getImageSource() {
        return R.drawable.inner_mobile_car_book;
    }

    @Override
    public Fragment getFragment() {
        frag = new CarBookWebViewTemplateFragment();
        return frag;
    }

    @Override
    public boolean onBackPressed() {

        if (frag.getWebView().canGoBack()) {
            LogUtil.i("wv can go back");
            frag.getWebView().goBack();
            return false;
        }

        LogUtil.i("wv can not go back");

        return true;
    }

    @Override
    public void hasArguments(Bundle args) {

    }

    @Override
    public int getMainContent() {
        return 0;
    }

    public static class CarBookWebViewTemplateFragment extends WebViewParentFragment {

        private final String DEFAULT_CAR_BOOK_TYPE = "5";

        public CarBookWebViewTemplateFragment() {
        }

        @Override
        public String getTitle() {
            return UiUtil.getStringSafe(R.string.car_book);
        }

        @Override
        public String getUrl() {

            // Each missing piece (driver, current car, or model id) ends in the same default
            // address: the base URL with DEFAULT_CAR_BOOK_TYPE appended.
            Driver driver = ViewModelManager.instance.getDriverViewModel().getDriver().getValue();
            if (driver == null) {
                return Constant.CAR_BOOK_URL + DEFAULT_CAR_BOOK_TYPE;
            }

            Car currentCar = driver.getCurrentCar();
            if (currentCar == null) {
                return Constant.CAR_BOOK_URL + DEFAULT_CAR_BOOK_TYPE;
            }

            String carModel = driver.getCurrentCar().modelForCarbook;
            // When the car has no model id, the value saved in preferences under "currentbookid_"
            // plus the driver's license is tried; the default is used only if that is also null or
            // empty.
            if (carModel == null || "".equals(carModel)) {
                carModel = SharedPrefsUtil.getSavedString("currentbookid_" + driver.getLicense());
                if (carModel == null || "".equals(carModel)) {
                    return Constant.CAR_BOOK_URL + DEFAULT_CAR_BOOK_TYPE;
                }
            }

            LogUtil.i("Car ModelGroup = " + carModel);

            String soldTo = "3";
            // The model id, the car's type and the fixed soldTo value fill the three placeholders
            // of the query template in that order.
            String url = String.format(Constant.CAR_BOOK_URL_NEW_QUERY, carModel, currentCar.type, soldTo);
            LogUtil.w("crabook url: " + url);
            return url;
        }


        @Override
        public void setMainBackgroundColor() {
        }

        @Override
        public float getRoundCorners() {
            return getResources().getDimension(R.dimen.background_corners_radius);
        }

        @Override
        public void afterViewsFound(Bundle savedState) {
            super.afterViewsFound(savedState);
            // Hides the hamburger menu after the parent's own setup has run.
            toggleHamburgerMenu(false);
        }
    }
}
