/*
 * Declares the store of ServiceCenterItem rows: batch writes that report ids or counts, a
 * single-row update, lookup by id, and the full list either as LiveData or read once.
 */
package com.evlavo.champion.database.dao;

import androidx.lifecycle.LiveData;

import com.evlavo.champion.data.ServiceCenterItem;

import java.util.List;

/**
 * Access to the ServiceCenterItem table, implemented by ServicesCentersDao_Impl.
 */
public interface ServicesCentersDao {

    long[] insert(ServiceCenterItem... items);

    int deleteServiceCenter(ServiceCenterItem... items);

    void updateServiceCenter(ServiceCenterItem item);

    void deleteAllServiceCenter();

    LiveData<List<ServiceCenterItem>> getServiceCenters();

    ServiceCenterItem getServiceCenterById(int id);

    List<ServiceCenterItem> getServiceCentersList();
}
